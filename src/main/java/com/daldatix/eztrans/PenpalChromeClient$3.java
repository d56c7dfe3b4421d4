package com.daldatix.eztrans;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * OK button of the alert dialog. Confirming releases the page waiting on alert().
 */
final class PenpalChromeClient$3 implements DialogInterface.OnClickListener {
    final PenpalChromeClient outer;
    private final JsResult result;

    PenpalChromeClient$3(PenpalChromeClient penpalChromeClient, JsResult jsResult) {
        outer = penpalChromeClient;
        result = jsResult;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        result.confirm();
    }
}
