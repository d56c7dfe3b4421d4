/*
 * Turns recognizer callbacks, which can arrive off the UI thread, into dialog, toast and text
 * changes on the activity. Each callback builds a small Runnable that keeps a reference to this
 * listener, and those Runnables share progressDialog and dialogShown through it. A session ends in
 * one of two ways. onEndRecording passes the recognized text to processVRUI, and onError shows a
 * toast. Both endings clear the activity's processiongVoiceRecog flag, so the voice button accepts
 * a new request.
 */
package com.daldatix.eztrans;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.daldatix.eztrans.vr.ETRIVRListener;
import com.daldatix.eztrans.vr.EVRecognizer;

/**
 * Voice-recognition listener; UI work is posted via runOnUiThread, while the empty callbacks
 * ignore playback, partial results and raw audio.
 */
final class VoiceRecogListener implements ETRIVRListener {
    final EZTransActivity activity;
    /**
     * True while DIALOG_VOICE_RECOG is up. It is written only by the posted Runnables, and it is
     * checked so that dismissDialog never runs for a dialog that was not shown.
     */
    boolean dialogShown = false;
    /**
     * Null when no progress dialog is tracked. ShowVoiceDialog dismisses it without clearing the
     * reference, so ShowResult or ShowError later dismisses that same instance and then nulls it.
     */
    ProgressDialog progressDialog;

    VoiceRecogListener(EZTransActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onEndOfSpeech() {
        // Only logs. The dialogs stay up until onEndRecording or onError arrives.
        System.out.println("==========> onEndOfSpeech_ralrozo");
    }

    @Override
    public final void onPlaySpeech() {
    }

    @Override
    public final void onBeginningOfSpeech() {
        this.activity.runOnUiThread(new ShowVoiceDialog(this));
    }

    @Override
    public final void onPartialResults(String partialResult) {
    }

    @Override
    public final void onStartRecording(EVRecognizer recognizer) {
        // Order: recording start shows progress, speech start swaps in dialog 7, end or error
        // clears both.
        this.activity.runOnUiThread(new ShowProgress(this));
    }

    @Override
    public final void onEndRecording(EVRecognizer recognizer, String msg) {
        // msg is the recognizer's result text. PCMVRecognizer, for one, always passes an empty
        // string here.
        this.activity.runOnUiThread(new ShowResult(this, msg));
    }

    @Override
    public final void onError(EVRecognizer recognizer, int errorCode) {
        // Cleared here too, so the voice button accepts a new request after a failed one.
        this.activity.processiongVoiceRecog = false;
        // PostError itself runs on the UI thread. There, runOnUiThread runs ShowError at once
        // instead of queueing it.
        this.activity.runOnUiThread(new PostError(this, errorCode));
    }

    @Override
    public final void onRecieved(EVRecognizer recognizer, byte[] buffer, int size) {
    }

    /**
     * Posted by onStartRecording. The dialog has an empty title and is indeterminate (last
     * argument true).
     */
    static final class ShowProgress implements Runnable {
        final VoiceRecogListener outer;

        ShowProgress(VoiceRecogListener outer) {
            this.outer = outer;
        }

        @Override
        public final void run() {
            // Stored so later callbacks can dismiss the progress dialog.
            this.outer.progressDialog = ProgressDialog.show(this.outer.activity, "", "Translating. Please wait...", true);
        }
    }

    static final class PostError implements Runnable {
        private final int errorCode;
        final VoiceRecogListener outer;

        PostError(VoiceRecogListener outer, int errorCode) {
            this.outer = outer;
            this.errorCode = errorCode;
        }

        @Override
        public final void run() {
            // Hands the error code on to the UI thread for display.
            this.outer.activity.runOnUiThread(new ShowError(this, this.errorCode));
        }

        /**
         * Keeps the code copied from PostError and reaches the listener's fields through
         * outer.outer.
         */
        static final class ShowError implements Runnable {
            private final int error;
            final PostError outer;

            ShowError(PostError outer, int error) {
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
                    this.outer.outer.activity.dismissDialog(Common.DIALOG_VOICE_RECOG);
                }
                // Set to null after dismissal so a later callback does not dismiss it again.
                if (this.outer.outer.progressDialog != null) {
                    this.outer.outer.progressDialog.dismiss();
                    this.outer.outer.progressDialog = null;
                }
                // A code other than -9999 or 2 to 8 leaves msg empty, and the toast still appears with no
                // text.
                String msg = "";
                // Worked case: error 3, which PCMVRecognizer reports when a read fails, selects
                // str_speech_error_1001.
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
                Toast.makeText(this.outer.outer.activity, msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Posted by onEndRecording with the recognizer's result string.
     */
    static final class ShowResult implements Runnable {
        private final String msg;
        final VoiceRecogListener outer;

        ShowResult(VoiceRecogListener outer, String msg) {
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
            // The flag is cleared before processVRUI runs, so anything started from there finds
            // the voice path free.
            this.outer.activity.processiongVoiceRecog = false;
            // Reset so later callbacks will not dismiss dialog 7 again.
            if (this.outer.dialogShown) {
                this.outer.dialogShown = false;
                this.outer.activity.dismissDialog(Common.DIALOG_VOICE_RECOG);
            }
            // msg must be non-null, because toString is called on it before processVRUI receives
            // the text.
            this.outer.activity.processVRUI(this.msg.toString());
        }
    }

    /**
     * Posted by onBeginningOfSpeech.
     */
    static final class ShowVoiceDialog implements Runnable {
        final VoiceRecogListener outer;

        ShowVoiceDialog(VoiceRecogListener outer) {
            this.outer = outer;
        }

        @Override
        public final void run() {
            // Once speech begins, the progress dialog gives way to dialog 7; dialogShown records that
            // it needs dismissing.
            if (this.outer.progressDialog != null && this.outer.progressDialog.isShowing()) {
                // Only dismissed here, not nulled. ShowResult or ShowError clears the reference
                // later.
                this.outer.progressDialog.dismiss();
            }
            System.out.println("shodialog");
            this.outer.activity.showDialog(Common.DIALOG_VOICE_RECOG);
            this.outer.dialogShown = true;
        }
    }
}
