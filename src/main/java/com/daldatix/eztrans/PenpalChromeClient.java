package com.daldatix.eztrans;

import android.app.AlertDialog;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * <p>WebChromeClient for showing Javascript Dialogs</p>
 * 
 *
 */
final class PenpalChromeClient extends WebChromeClient {

    final PenpalActivity activity;
    
    PenpalChromeClient(PenpalActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // Returning true means this client handles the dialog, and the page waits until the
        // JsResult is resolved. The dialog is not cancelable, so only OK releases it.
        new AlertDialog.Builder(activity).setTitle(activity.getString(R.string.main_msg_9)).setMessage(message).setPositiveButton(android.R.string.ok, new PenpalChromeClient$3(this, result)).setCancelable(false).create().show();
        return true;
    }
    
    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        // OK confirms the JsResult; Cancel, the back key or a touch outside cancels it.
        PenpalChromeClient$2 cancel = new PenpalChromeClient$2(this, result);
        new AlertDialog.Builder(activity).setTitle(activity.getString(R.string.main_msg_8)).setMessage(message).setPositiveButton(android.R.string.ok, new PenpalChromeClient$1(this, result)).setNegativeButton(android.R.string.cancel, cancel).setOnCancelListener(cancel).create().show();
        return true;
    }
}
