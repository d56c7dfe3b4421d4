package com.daldatix.eztrans;

import android.app.ProgressDialog;

import com.daldatix.eztrans.vr.VRTranslationListener;

/**
 * Receives voice-recognition callbacks and posts each UI step through runOnUiThread.
 * progressDialog and dialogShown are shared between those steps.
 */
final class EZTransActivity$27
    implements VRTranslationListener {
    ProgressDialog progressDialog;
    boolean dialogShown;
    final EZTransActivity activity;

    EZTransActivity$27(EZTransActivity eztransactivity) {
        this.activity = eztransactivity;
        dialogShown = false;
    }

    @Override
	public final void onEndVR() {
        this.activity.runOnUiThread(new EZTransActivity$27$5(this));
    }

    @Override
	public final void onError(int i) {
        // Cleared before posting, so the voice button accepts a new request at once.
        this.activity.processiongVoiceRecog = false;
        this.activity.runOnUiThread(new EZTransActivity$27$1(this, i));
    }

    @Override
	public final void onPreparedVR() {
        this.activity.runOnUiThread(new EZTransActivity$27$4(this));
    }

    @Override
	public final void onStartVR() {
        this.activity.runOnUiThread(new EZTransActivity$27$3(this));
    }

    @Override
	public final void translationCompleted(String s, String s1) {
        this.activity.processiongVoiceRecog = false;
        // The runnable takes the translation first, so s1 is passed ahead of s.
        this.activity.runOnUiThread(new EZTransActivity$27$2(this, s1, s));
    }
}
