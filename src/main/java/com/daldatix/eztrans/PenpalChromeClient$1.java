package com.daldatix.eztrans;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * OK button of the confirm dialog. It resolves the page's confirm() call as accepted.
 */
final class PenpalChromeClient$1 implements DialogInterface.OnClickListener {
    final PenpalChromeClient outer;
    private final JsResult result;

    PenpalChromeClient$1(PenpalChromeClient penpalChromeClient, JsResult jsResult) {
        outer = penpalChromeClient;
        result = jsResult;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        result.confirm();
    }
}
