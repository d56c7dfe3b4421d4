/*
 * Shows a WebView page's JavaScript alert and confirm calls as native AlertDialogs on the
 * PenpalActivity, and settles each JsResult from the dialog's buttons. Both handlers return true,
 * which tells WebView the dialog is handled here and the page waits for the result. The button
 * listeners are static nested classes that each hold the client and the JsResult they settle.
 */
package com.daldatix.eztrans;

import android.app.AlertDialog;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.content.DialogInterface;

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
        // The dialog is not cancelable, so OK is the only way to settle the alert and let the
        // page's script go on.
        new AlertDialog.Builder(activity).setTitle(activity.getString(R.string.main_msg_9)).setMessage(message).setPositiveButton(android.R.string.ok, new AlertOkListener(this, result)).setCancelable(false).create().show();
        return true;
    }
    
    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        // OK confirms the JsResult; Cancel, the back key or a touch outside cancels it.
        ConfirmCancelListener cancel = new ConfirmCancelListener(this, result);
        new AlertDialog.Builder(activity).setTitle(activity.getString(R.string.main_msg_8)).setMessage(message).setPositiveButton(android.R.string.ok, new ConfirmOkListener(this, result)).setNegativeButton(android.R.string.cancel, cancel).setOnCancelListener(cancel).create().show();
        return true;
    }

    /**
     * OK button of the confirm dialog; it makes the page's confirm() return true.
     */
    static final class ConfirmOkListener implements DialogInterface.OnClickListener {
        final PenpalChromeClient outer;
        private final JsResult result;

        ConfirmOkListener(PenpalChromeClient penpalChromeClient, JsResult jsResult) {
            outer = penpalChromeClient;
            result = jsResult;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            result.confirm();
        }
    }

    /**
     * Cancel button of the confirm dialog, and its cancel by the back key or a touch outside. Either
     * resolves the page's confirm() call as declined.
     */
    static final class ConfirmCancelListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
        final PenpalChromeClient outer;
        private final JsResult result;

        ConfirmCancelListener(PenpalChromeClient penpalChromeClient, JsResult jsResult) {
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

    /**
     * Sole button of the alert dialog; confirming it releases the page's alert() call.
     */
    static final class AlertOkListener implements DialogInterface.OnClickListener {
        final PenpalChromeClient outer;
        private final JsResult result;

        AlertOkListener(PenpalChromeClient penpalChromeClient, JsResult jsResult) {
            outer = penpalChromeClient;
            result = jsResult;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            result.confirm();
        }
    }
}
