package com.daldatix.eztrans;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * Cancel button of the confirm dialog. It resolves the page's confirm() call as declined.
 */
final class PenpalChromeClient$2 implements DialogInterface.OnClickListener {
    final PenpalChromeClient outer;
    private final JsResult result;

    PenpalChromeClient$2(PenpalChromeClient penpalChromeClient, JsResult jsResult) {
        outer = penpalChromeClient;
        result = jsResult;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        result.cancel();
    }
}
