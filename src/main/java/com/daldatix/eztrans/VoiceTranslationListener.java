/*
 * Drives the dialogs of one voice translation. onPreparedVR shows a wait dialog, onStartVR swaps
 * it for DIALOG_VOICE_RECOG, and onEndVR swaps that for a translating dialog. translationCompleted
 * or onError then closes whatever is still open. The result fills the activity's originalText and
 * transelatedText views, and processTTS may speak it. processiongVoiceRecog is cleared on the
 * calling thread before the UI Runnable is posted.
 */
package com.daldatix.eztrans;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.daldatix.eztrans.vr.VRTranslationListener;
import com.daldatix.eztrans.utils.Constants;

/**
 * Receives voice-recognition callbacks and posts each UI step through runOnUiThread.
 * progressDialog and dialogShown are shared between those steps.
 */
final class VoiceTranslationListener
    implements VRTranslationListener {
    /**
     * Set by ShowPreparing and ShowTranslating. Nulled when ShowVoiceDialog, ShowError or
     * ShowTranslation dismisses it.
     */
    ProgressDialog progressDialog;
    /**
     * True only from ShowVoiceDialog until the next ShowTranslating or ShowError.
     */
    boolean dialogShown;
    final EZTransActivity activity;

    VoiceTranslationListener(EZTransActivity activity) {
        this.activity = activity;
        dialogShown = false;
    }

    @Override
	public final void onEndVR() {
        // Recording is over. The translating dialog covers the wait until translationCompleted
        // arrives.
        this.activity.runOnUiThread(new ShowTranslating(this));
    }

    @Override
	public final void onError(int errorCode) {
        // Cleared before posting, so the voice button accepts a new request at once.
        this.activity.processiongVoiceRecog = false;
        this.activity.runOnUiThread(new ShowError(this, errorCode));
    }

    @Override
	public final void onPreparedVR() {
        this.activity.runOnUiThread(new ShowPreparing(this));
    }

    @Override
	public final void onStartVR() {
        // ShowVoiceDialog dismisses the dialog that onPreparedVR set without checking it, so
        // onPreparedVR must run first.
        this.activity.runOnUiThread(new ShowVoiceDialog(this));
    }

    @Override
	public final void translationCompleted(String source, String translation) {
        // Cleared on the callback thread before the UI update, just as onError does.
        this.activity.processiongVoiceRecog = false;
        // The runnable takes the translation first.
        this.activity.runOnUiThread(new ShowTranslation(this, translation, source));
    }

    /**
     * Posted by onError with the code it received.
     */
    static final class ShowError implements Runnable {
        private final int errorCode;
        final VoiceTranslationListener outer;

        ShowError(VoiceTranslationListener outer, int errorCode) {
            this.outer = outer;
            this.errorCode = errorCode;
        }

        @Override
        public final void run() {
            // Only one dialog is closed: the progress dialog when present, otherwise dialog 7.
            if (this.outer.progressDialog != null) {
                this.outer.progressDialog.dismiss();
                this.outer.progressDialog = null;
            } else {
                if (this.outer.dialogShown) {
                    this.outer.activity.dismissDialog(Common.DIALOG_VOICE_RECOG);
                }
                this.outer.dialogShown = false;
            }
            // No error toast is shown once the translation was cancelled.
            if (!this.outer.activity.tsManager.isCanceled()) {
                // Worked case: errorCode 5 shows the trans_retrial_info text followed by "
                // error:5".
                Toast.makeText(this.outer.activity, this.outer.activity.getResources().getString(R.string.trans_retrial_info) + " error:" + this.errorCode, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Applies a finished translation on the UI thread. It closes the progress dialog, fills both text
     * views and may speak the result.
     */
    static final class ShowTranslation implements Runnable {
        private final String translatedText;
        private final String originalText;
        final VoiceTranslationListener listener;

        ShowTranslation(VoiceTranslationListener listener, String translatedText, String originalText) {
            this.listener = listener;
            this.translatedText = translatedText;
            this.originalText = originalText;
        }

        @Override
    	public final void run() {
            // The dialog may already be null, so it is dismissed only when present, then cleared.
            if (this.listener.progressDialog != null) {
                this.listener.progressDialog.dismiss();
                this.listener.progressDialog = null;
            }
            // Copied into a local because replace returns a new string and the field is final.
            String text = translatedText;
            // Target languages 81 and 86 get the ideographic full stop. A null translation skips
            // the replace, and setText receives null.
            if (text != null && (this.listener.activity.tsManager.getTargetLanguage() == Constants.JAPANESE || this.listener.activity.tsManager.getTargetLanguage() == Constants.CHINESE))
                text = text.replace('.', '\u3002');
            this.listener.activity.originalText.setText(originalText);
            this.listener.activity.transelatedText.setText(text);
            // A missing checkbox counts as checked, so speech runs unless the box exists and is
            // unchecked.
            if (this.listener.activity.autoCheckBox == null || this.listener.activity.autoCheckBox.isChecked())
                this.listener.activity.processTTS();
        }
    }

    static final class ShowVoiceDialog implements Runnable {
        final VoiceTranslationListener listener;

        ShowVoiceDialog(VoiceTranslationListener listener) {
            this.listener = listener;
        }

        @Override
    	public final void run() {
            // Nulling the field here means a later ShowError takes the dialog-7 branch instead of
            // the progress branch.
            this.listener.progressDialog.dismiss();
            this.listener.progressDialog = null;
            this.listener.activity.showDialog(Common.DIALOG_VOICE_RECOG);
            this.listener.dialogShown = true;
        }
    }

    static final class ShowPreparing implements Runnable {
        final VoiceTranslationListener listener;

        ShowPreparing(VoiceTranslationListener listener) {
            this.listener = listener;
        }

        @Override
    	public final void run() {
            // An indeterminate dialog with an empty title. ShowVoiceDialog later dismisses this
            // reference.
            this.listener.progressDialog = ProgressDialog.show(this.listener.activity, "", "Please wait ...", true);
        }
    }

    /**
     * Posted by onEndVR.
     */
    static final class ShowTranslating implements Runnable {
        final VoiceTranslationListener listener;

        ShowTranslating(VoiceTranslationListener listener) {
            this.listener = listener;
        }

        @Override
    	public final void run() {
            // dismissDialog throws when dialog 7 was never shown, hence the check. The flag is reset
            // either way.
            if (this.listener.dialogShown)
                this.listener.activity.dismissDialog(Common.DIALOG_VOICE_RECOG);
            this.listener.dialogShown = false;
            // The plain wait message appears only when the checkbox exists and is unchecked. A null
            // checkbox counts as auto.
            if (this.listener.activity.autoCheckBox != null && !this.listener.activity.autoCheckBox.isChecked())
                this.listener.progressDialog = ProgressDialog.show(this.listener.activity, "", "Please wait...", true);
            else
                this.listener.progressDialog = ProgressDialog.show(this.listener.activity, "", "Translating. Please wait...", true);
        }
    }
}
