package com.daldatix.eztrans;

import android.widget.Toast;

final class EZTransActivity$26$1 implements Runnable {
    private final int error;
    final EZTransActivity$26 outer;

    EZTransActivity$26$1(EZTransActivity$26 outer, int error) {
        this.outer = outer;
        this.error = error;
    }

    @Override
    public final void run() {
        // Expects translationBefore to have created progressDialog; the toast appends the code,
        // e.g. "error:-1".
        this.outer.progressDialog.dismiss();
        String msg = new StringBuilder(String.valueOf(this.outer.activity.getResources().getString(R.string.trans_retrial_info))).append(" error:").append(this.error).toString();
        Toast.makeText(this.outer.activity, msg, 0).show();
    }
}
