/*
 * Shows two panels that each open the phone dialer with a fixed number, and a title that closes
 * the screen.
 */
package com.syrelio.client;

import app.booking.BookingActivity;
import app.ui.binding.TwoColumnBinding;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

public class EvacActivity extends BookingActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TwoColumnBinding binding = TwoColumnBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeScreen();
            }
        });
        binding.leftPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialPrimary();
            }
        });
        binding.rightPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialSecondary();
            }
        });
    }

    private void closeScreen() {
        finish();
    }

    private void dialPrimary() {
        try {
            // ACTION_DIAL only puts the number into the dialer, and the user still places the
            // call. If no app handles the intent, the exception is caught and the tap does
            // nothing.
            Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:000000001"));
            startActivity(dial);
        } catch (ActivityNotFoundException ignored) {}
    }

    private void dialSecondary() {
        try {
            // Works like the primary panel, with the second number.
            Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:000000002"));
            startActivity(dial);
        } catch (ActivityNotFoundException ignored) {}
    }
}
