package com.daldatix.eztrans;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * Cancel button of the confirm dialog, and its cancel by the back key or a touch outside. Either
 * resolves the page's confirm() call as declined.
 */
final class PenpalChromeClient$2 implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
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

    @Override
    public void onCancel(DialogInterface dialog) {
        result.cancel();
    }
}
