package com.daldatix.eztrans;

final class EZTransActivity$27$3 implements Runnable {
    final EZTransActivity$27 listener;

    EZTransActivity$27$3(EZTransActivity$27 eztransactivity$27) {
        this.listener = eztransactivity$27;
    }

    @Override
	public final void run() {
        this.listener.progressDialog.dismiss();
        this.listener.progressDialog = null;
        this.listener.activity.showDialog(7);
        this.listener.dialogShown = true;
    }
}
