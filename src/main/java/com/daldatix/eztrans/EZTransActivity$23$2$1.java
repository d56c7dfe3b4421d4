package com.daldatix.eztrans;

import android.widget.Toast;

final class EZTransActivity$23$2$1 implements Runnable {
    private final int error;
    final EZTransActivity$23$2 outer;

    EZTransActivity$23$2$1(EZTransActivity$23$2 outer, int error) {
        this.outer = outer;
        this.error = error;
    }

    /**
     * Closes the dialog shown with id 7 and the progress dialog, then reports the error code as a
     * toast.
     */
    @Override
    public final void run() {
        // Reset as on a normal end, so the next session starts with dialog 7 not shown.
        if (this.outer.outer.dialogShown) {
            this.outer.outer.dialogShown = false;
            this.outer.outer.activity.dismissDialog(7);
        }
        // Set to null after dismissal so a later callback does not dismiss it again.
        if (this.outer.outer.progressDialog != null) {
            this.outer.outer.progressDialog.dismiss();
            this.outer.outer.progressDialog = null;
        }
        // A code other than -9999 or 2 to 8 leaves msg empty, and the toast still appears with no
        // text.
        String msg = "";
        switch (this.error) {
            case -9999:
                msg = this.outer.outer.activity.getString(R.string.str_server_error_9999);
                break;
            case 2:
                msg = this.outer.outer.activity.getString(R.string.str_speech_error_1004);
                break;
            case 3:
                msg = this.outer.outer.activity.getString(R.string.str_speech_error_1001);
                break;
            case 4:
                msg = this.outer.outer.activity.getString(R.string.str_speech_error_1007);
                break;
            case 5:
                msg = this.outer.outer.activity.getString(R.string.str_speech_error_1002);
                break;
            case 6:
                msg = this.outer.outer.activity.getString(R.string.str_speech_error_1011);
                break;
            case 7:
                msg = this.outer.outer.activity.getString(R.string.str_speech_error_1005);
                break;
            case 8:
                msg = this.outer.outer.activity.getString(R.string.str_speech_error_1006);
                break;
        }
        Toast.makeText(this.outer.outer.activity, msg, 0).show();
    }
}
