package com.daldatix.eztrans;

import android.app.ProgressDialog;

final class EZTransActivity$23$1 implements Runnable {
    final EZTransActivity$23 outer;

    EZTransActivity$23$1(EZTransActivity$23 outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        // Stored so later callbacks can dismiss the progress dialog.
        this.outer.progressDialog = ProgressDialog.show(this.outer.activity, "", "Translating. Please wait...", true);
    }
}
