package com.daldatix.eztrans;

final class EZTransActivity$23$3 implements Runnable {
    private final String msg;
    final EZTransActivity$23 outer;

    EZTransActivity$23$3(EZTransActivity$23 outer, String msg) {
        this.outer = outer;
        this.msg = msg;
    }

    @Override
    public final void run() {
        // Clears both dialogs and the busy flag before the recognized text goes to processVRUI.
        if (this.outer.progressDialog != null) {
            this.outer.progressDialog.dismiss();
            this.outer.progressDialog = null;
        }
        this.outer.activity.processiongVoiceRecog = false;
        // Reset so later callbacks will not dismiss dialog 7 again.
        if (this.outer.dialogShown) {
            this.outer.dialogShown = false;
            this.outer.activity.dismissDialog(7);
        }
        this.outer.activity.processVRUI(this.msg.toString());
    }
}
