package com.daldatix.eztrans;

import android.app.ProgressDialog;

final class EZTransActivity$26$3 implements Runnable {
    final EZTransActivity$26 outer;

    EZTransActivity$26$3(EZTransActivity$26 outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        // Kept on the listener so the completion or error callback can dismiss it.
        this.outer.progressDialog = ProgressDialog.show(this.outer.activity, "", "Translating. Please wait...", true);
    }
}
