package com.daldatix.eztrans;

import android.widget.Toast;

final class EZTransActivity$16$2 implements Runnable {
    private final int result;
    final EZTransActivity$16 outer;

    EZTransActivity$16$2(EZTransActivity$16 outer, int result) {
        this.outer = outer;
        this.result = result;
    }

    @Override
    public final void run() {
        // The null check covers a finish with no prior start; only result 0 shows the message.
        if (this.outer.progressDialog != null) {
            this.outer.progressDialog.dismiss();
            this.outer.progressDialog = null;
        }
        if (this.result == 0) {
            Toast.makeText(this.outer.activity, this.outer.activity.getString(R.string.update_msg_1), 0).show();
        }
    }
}
