package com.daldatix.eztrans;

final class EZTransActivity$23$4 implements Runnable {
    final EZTransActivity$23 outer;

    EZTransActivity$23$4(EZTransActivity$23 outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        // Once speech begins, the progress dialog gives way to dialog 7; dialogShown records that
        // it needs dismissing.
        if (this.outer.progressDialog != null && this.outer.progressDialog.isShowing()) {
            this.outer.progressDialog.dismiss();
        }
        System.out.println("shodialog");
        this.outer.activity.showDialog(7);
        this.outer.dialogShown = true;
    }
}
