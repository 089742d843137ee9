/*
 * A contact screen whose buttons each start an external app or the dialer through an implicit
 * ACTION_VIEW or ACTION_DIAL intent built from a fixed URI, while the close button just finishes.
 * When no app can handle an intent, the Telegram, WhatsApp, Instagram and dialer actions catch
 * ActivityNotFoundException and do nothing. Viber instead falls back to store pages.
 */
package com.syrelio.client;

import app.booking.BookingActivity;
import ui.RentBinding;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

public class RentActivity extends BookingActivity {

    private void closeScreen() {
        finish();
    }

    /**
     * Three attempts in order: the Viber chat URI, then the store listing through the market
     * scheme, then the store web page in a browser.
     */
    private void openViber() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("viber://chat?number=37300000001")));
        } catch (ActivityNotFoundException e) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.viber.voip")));
            } catch (ActivityNotFoundException e2) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.viber.voip")));
            }
        }
    }

    /**
     * If no app handles the tg scheme, the exception is ignored and the tap has no visible effect;
     * the WhatsApp and Instagram handlers below work the same way.
     */
    private void openTelegram() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("tg://resolve?domain=37300000001")));
        } catch (ActivityNotFoundException e) {
        }
    }

    private void openWhatsapp() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("whatsapp://send?phone=37300000001")));
        } catch (ActivityNotFoundException e) {
        }
    }

    private void openInstagram() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("instagram://user?username=example_account")));
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in, so the user still has to place
     * the call, and the CALL_PHONE permission is not needed.
     */
    private void callOffice() {
        try {
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:000000002")));
        } catch (ActivityNotFoundException e) {
        }
    }

    private void callMobile() {
        try {
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:000000001")));
        } catch (ActivityNotFoundException e) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The binding is a local variable: its views are reached only through the listeners
        // attached here, and the root is set as content only after all of them are wired.
        RentBinding binding = RentBinding.inflate(getLayoutInflater());

        binding.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeScreen();
            }
        });

        binding.viberButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openViber();
            }
        });

        binding.telegramButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTelegram();
            }
        });

        binding.whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWhatsapp();
            }
        });

        binding.instagramButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openInstagram();
            }
        });

        binding.officePhoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callOffice();
            }
        });

        binding.mobilePhoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callMobile();
            }
        });

        setContentView(binding.getRoot());
    }
}
