package com.daldatix.eztrans;

import android.app.ProgressDialog;

final class EZTransActivity$16$1 implements Runnable {
    final EZTransActivity$16 outer;

    EZTransActivity$16$1(EZTransActivity$16 outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        // Stored on the listener so ttsPlayed can dismiss it later.
        this.outer.progressDialog = ProgressDialog.show(this.outer.activity, "", "Please wait...", true);
        this.outer.progressDialog.show();
    }
}
