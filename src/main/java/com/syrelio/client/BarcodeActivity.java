/*
 * Adds fade animations to the inherited scan screen: regular fades after a transition with a
 * non-null result, and fast fades whenever the screen finishes.
 */
package com.syrelio.client;

import app.barcode.QrResult;
import app.scan.ScanExtras;

public class BarcodeActivity extends ScanExtras {

    @Override
    public void onTransitionState(QrResult result) {
        super.onTransitionState(result);
        if (result != null) {
            overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.fadeinfast, R.anim.fadeoutfast);
    }

}
