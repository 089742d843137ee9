/*
 * Menu screen whose rows open RentActivity, EvacActivity, WashActivity or a partner web page
 * through ACTION_VIEW, alongside a close button and a scan button. Scanning starts BarcodeActivity
 * for a result and forwards the scanned value to QrCodeActivity in the code extra. When appState
 * requires authorization, AuthActivity opens instead of the scanner.
 */
package com.syrelio.client;

import app.booking.BookingActivity;

import app.ui.binding.CardRowBinding;

import app.scan.ScanExtras;

import app.barcode.QrResult;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

public class PartnersActivity extends BookingActivity {

    private void closeScreen() {
        finish();
    }

    private void openScanner() {
        // No scan starts while authorization is required; after AuthActivity the user has to tap
        // scan again.
        if (appState.isAuthRequired()) {
            startActivity(new Intent(this, AuthActivity.class));
            return;
        }
        Intent intent = new Intent(this, BarcodeActivity.class);
        // The scanner is asked to autofocus with the flash off.
        intent.putExtra("key_auto_focus", true);
        intent.putExtra("key_use_flash", false);
        // Request code 1010 must match the check in onActivityResult, or the scan result is
        // dropped.
        startActivityForResult(intent, 1010);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled scans and results without an Intent are ignored, while super still runs first
        // for every result.
        if (requestCode == 1010 && resultCode == RESULT_OK && data != null) {
            QrResult result = data.getParcelableExtra(ScanExtras.EXTRA_RESULT);
            Intent intent = new Intent(this, QrCodeActivity.class);
            // A result Intent lacking a QrResult still opens QrCodeActivity, with a null code
            // extra.
            intent.putExtra("code", result != null ? result.value : null);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        CardRowBinding binding = CardRowBinding.inflate(getLayoutInflater());
        binding.scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openScanner();
            }
        });
        binding.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeScreen();
            }
        });
        binding.rowThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PartnersActivity.this, RentActivity.class);
                PartnersActivity.this.startActivity(intent);
            }
        });
        binding.rowOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PartnersActivity.this, EvacActivity.class);
                PartnersActivity.this.startActivity(intent);
            }
        });
        binding.rowFive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PartnersActivity.this, WashActivity.class);
                PartnersActivity.this.startActivity(intent);
            }
        });
        binding.rowFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The page opens in whichever app handles this https link.
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("https://partner.example/"));
                PartnersActivity.this.startActivity(intent);
            }
        });
        // The inflated root becomes the content only after all listeners are attached.
        setContentView(binding.getRoot());
    }
}
