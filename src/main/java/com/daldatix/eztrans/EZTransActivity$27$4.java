package com.daldatix.eztrans;

import android.app.ProgressDialog;

final class EZTransActivity$27$4 implements Runnable {
    final EZTransActivity$27 listener;

    EZTransActivity$27$4(EZTransActivity$27 eztransactivity$27) {
        this.listener = eztransactivity$27;
    }

    @Override
	public final void run() {
        this.listener.progressDialog = ProgressDialog.show(this.listener.activity, "", "Please wait ...", true);
    }
}
