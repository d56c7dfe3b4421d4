/*
 * Connects tsManager's translation callbacks to the screen. translationBefore opens a progress
 * dialog, translationCompleted writes both texts back and may start speech, and onError shows a
 * retry toast with the error code. Each callback only captures its arguments in a Runnable posted
 * with runOnUiThread. The language arguments of translationCompleted are not used; the full-stop
 * rule reads the current target from tsManager when the runnable runs.
 */
package com.daldatix.eztrans;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.daldatix.eztrans.net.TranslationListener;
import com.daldatix.eztrans.utils.Constants;

/**
 * Every callback posts its work to the UI thread; the progress dialog from translationBefore is
 * dismissed on either completion or error.
 */
final class TranslationResultListener implements TranslationListener {
    final EZTransActivity activity;
    /**
     * Set by ShowProgress. ShowError and ShowTranslation dismiss it but do not clear it, so it
     * keeps pointing at the last dialog shown.
     */
    ProgressDialog progressDialog;

    TranslationResultListener(EZTransActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onError(int error) {
        this.activity.runOnUiThread(new ShowError(this, error));
    }

    @Override
    public final void translationCompleted(int fromLanguage, int toLanguage, String originalText, String translatedText) {
        // ShowTranslation takes the translated text before the original, the reverse of this
        // callback's parameter order; swapping the arguments would exchange the two text views.
        this.activity.runOnUiThread(new ShowTranslation(this, translatedText, originalText));
    }

    @Override
    public final void translationBefore(int fromLanguage, int toLanguage, String originalText) {
        this.activity.runOnUiThread(new ShowProgress(this));
    }

    /**
     * Carries the error code from onError to the UI thread.
     */
    static final class ShowError implements Runnable {
        private final int error;
        final TranslationResultListener outer;

        ShowError(TranslationResultListener outer, int error) {
            this.outer = outer;
            this.error = error;
        }

        @Override
        public final void run() {
            // Expects translationBefore to have created progressDialog; the toast appends the code,
            // e.g. "error:-1".
            this.outer.progressDialog.dismiss();
            String msg = this.outer.activity.getResources().getString(R.string.trans_retrial_info) + " error:" + this.error;
            Toast.makeText(this.outer.activity, msg, Toast.LENGTH_SHORT).show();
        }
    }

    static final class ShowTranslation implements Runnable {
        private final String originalText;
        private final String translatedText;
        final TranslationResultListener outer;

        ShowTranslation(TranslationResultListener outer, String translatedText, String originalText) {
            this.outer = outer;
            this.translatedText = translatedText;
            this.originalText = originalText;
        }

        @Override
        public final void run() {
            this.outer.progressDialog.dismiss();
            // Working copy so the received text is left as is. For a Chinese target "a.b." becomes
            // "a。b。", while an English target keeps it unchanged.
            String transText = this.translatedText;
            // Japanese (81) and Chinese (86) targets use the ideographic full stop
            if (!(transText == null || (this.outer.activity.tsManager.getTargetLanguage() != Constants.JAPANESE && this.outer.activity.tsManager.getTargetLanguage() != Constants.CHINESE))) {
                // Only ASCII periods change; a null result passes through unchanged.
                transText = transText.replace('.', '\u3002');
            }
            // The original field is overwritten with the text the translator reports it received.
            this.outer.activity.originalText.setText(this.originalText);
            this.outer.activity.transelatedText.setText(transText);
            // Speech starts automatically when there is no autoCheckBox or it is checked.
            if (this.outer.activity.autoCheckBox == null || this.outer.activity.autoCheckBox.isChecked()) {
                // Runs after both text views are set, so they already hold the new translation
                // when processTTS starts.
                this.outer.activity.processTTS();
            }
        }
    }

    static final class ShowProgress implements Runnable {
        final TranslationResultListener outer;

        ShowProgress(TranslationResultListener outer) {
            this.outer = outer;
        }

        /**
         * The dialog has an empty title and stays up until a completion or error runnable
         * dismisses it.
         */
        @Override
        public final void run() {
            // Kept on the listener so the completion or error callback can dismiss it.
            this.outer.progressDialog = ProgressDialog.show(this.outer.activity, "", "Translating. Please wait...", true);
        }
    }
}
