package com.daldatix.eztrans;

import android.app.ProgressDialog;

import com.daldatix.eztrans.net.TranslationListener;

/**
 * Every callback posts its work to the UI thread; the progress dialog from translationBefore is
 * dismissed on either completion or error.
 */
final class EZTransActivity$26 implements TranslationListener {
    final EZTransActivity activity;
    ProgressDialog progressDialog;

    EZTransActivity$26(EZTransActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onError(int error) {
        this.activity.runOnUiThread(new EZTransActivity$26$1(this, error));
    }

    @Override
    public final void translationCompleted(int fromLanguage, int toLanguage, String originalText, String translatedText) {
        this.activity.runOnUiThread(new EZTransActivity$26$2(this, translatedText, originalText));
    }

    @Override
    public final void translationBefore(int fromLanguage, int toLanguage, String originalText) {
        this.activity.runOnUiThread(new EZTransActivity$26$3(this));
    }
}
