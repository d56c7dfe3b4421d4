/*
 * Shows an indeterminate progress dialog while the speech engine prepares playback and removes it
 * when playback ends. ttsBeforePlaying and ttsPlayed are expected in that order. Each posts a
 * small runnable, so the dialog is touched only on the UI thread. A result of 0 from the engine
 * adds the update_msg_1 toast after dismissal.
 */
package com.daldatix.eztrans;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.daldatix.eztrans.tts.TTSEngine;
import com.daldatix.eztrans.tts.TTSPlayerListener;

/**
 * Both callbacks post their dialog work to the UI thread; progressDialog is shared between them.
 */
final class TTSProgressListener implements TTSPlayerListener {
    final EZTransActivity activity;
    /**
     * Null when no dialog is open; set by ShowProgress and cleared by DismissProgress.
     */
    ProgressDialog progressDialog;

    TTSProgressListener(EZTransActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void ttsBeforePlaying(TTSEngine source) {
        this.activity.runOnUiThread(new ShowProgress(this));
    }

    @Override
    public final void ttsPlayed(TTSEngine source, int result) {
        this.activity.runOnUiThread(new DismissProgress(this, result));
    }

    static final class ShowProgress implements Runnable {
        final TTSProgressListener outer;

        ShowProgress(TTSProgressListener outer) {
            this.outer = outer;
        }

        @Override
        public final void run() {
            // Stored on the listener so ttsPlayed can dismiss it later.
            this.outer.progressDialog = ProgressDialog.show(this.outer.activity, "", "Please wait...", true);
            this.outer.progressDialog.show();
        }
    }

    /**
     * Captures the result at callback time, so the UI runnable sees that value even if ttsPlayed
     * is called again before it runs.
     */
    static final class DismissProgress implements Runnable {
        private final int result;
        final TTSProgressListener outer;

        DismissProgress(TTSProgressListener outer, int result) {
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
                Toast.makeText(this.outer.activity, this.outer.activity.getString(R.string.update_msg_1), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
