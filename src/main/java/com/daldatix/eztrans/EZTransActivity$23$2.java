package com.daldatix.eztrans;

final class EZTransActivity$23$2 implements Runnable {
    private final int errorCode;
    final EZTransActivity$23 outer;

    EZTransActivity$23$2(EZTransActivity$23 outer, int errorCode) {
        this.outer = outer;
        this.errorCode = errorCode;
    }

    @Override
    public final void run() {
        // Hands the error code on to the UI thread for display.
        this.outer.activity.runOnUiThread(new EZTransActivity$23$2$1(this, this.errorCode));
    }
}
