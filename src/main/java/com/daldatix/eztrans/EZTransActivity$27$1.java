package com.daldatix.eztrans;

import android.widget.Toast;

final class EZTransActivity$27$1 implements Runnable {
    private final int errorCode;
    final EZTransActivity$27 outer;

    EZTransActivity$27$1(EZTransActivity$27 outer, int errorCode) {
        this.outer = outer;
        this.errorCode = errorCode;
    }

    @Override
    public final void run() {
        // Only one dialog is closed: the progress dialog when present, otherwise dialog 7.
        if (this.outer.progressDialog != null) {
            this.outer.progressDialog.dismiss();
            this.outer.progressDialog = null;
        } else {
            if (this.outer.dialogShown) {
                this.outer.activity.dismissDialog(7);
            }
            this.outer.dialogShown = false;
        }
        // No error toast is shown once the translation was cancelled.
        if (!this.outer.activity.tsManager.isCanceled()) {
            Toast.makeText(this.outer.activity, new StringBuilder(String.valueOf(this.outer.activity.getResources().getString(R.string.trans_retrial_info))).append(" error:").append(this.errorCode).toString(), 0).show();
        }
    }
}
