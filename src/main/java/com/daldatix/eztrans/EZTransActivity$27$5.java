package com.daldatix.eztrans;

import android.app.ProgressDialog;

final class EZTransActivity$27$5 implements Runnable {
    final EZTransActivity$27 listener;

    EZTransActivity$27$5(EZTransActivity$27 eztransactivity$27) {
        this.listener = eztransactivity$27;
    }

    @Override
	public final void run() {
        // dismissDialog throws when dialog 7 was never shown, hence the check. The flag is reset
        // either way.
        if (this.listener.dialogShown)
            this.listener.activity.dismissDialog(7);
        this.listener.dialogShown = false;
        // The plain wait message appears only when the checkbox exists and is unchecked. A null
        // checkbox counts as auto.
        if (this.listener.activity.autoCheckBox != null && !this.listener.activity.autoCheckBox.isChecked())
            this.listener.progressDialog = ProgressDialog.show(this.listener.activity, "", "Please wait...", true);
        else
            this.listener.progressDialog = ProgressDialog.show(this.listener.activity, "", "Translating. Please wait...", true);
    }
}
