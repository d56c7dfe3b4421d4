package com.daldatix.eztrans;

import android.app.ProgressDialog;

import com.daldatix.eztrans.vr.ETRIVRListener;
import com.daldatix.eztrans.vr.EVRecognizer;

/**
 * Voice-recognition listener; UI work is posted via runOnUiThread, while the empty callbacks
 * ignore playback, partial results and raw audio.
 */
final class EZTransActivity$23 implements ETRIVRListener {
    final EZTransActivity activity;
    boolean dialogShown = false;
    ProgressDialog progressDialog;

    EZTransActivity$23(EZTransActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onEndOfSpeech() {
        System.out.println("==========> onEndOfSpeech_ralrozo");
    }

    @Override
    public final void onPlaySpeech() {
    }

    @Override
    public final void onBeginningOfSpeech() {
        this.activity.runOnUiThread(new EZTransActivity$23$4(this));
    }

    @Override
    public final void onPartialResults(String partialResult) {
    }

    @Override
    public final void onStartRecording(EVRecognizer recognizer) {
        // Order: recording start shows progress, speech start swaps in dialog 7, end or error
        // clears both.
        this.activity.runOnUiThread(new EZTransActivity$23$1(this));
    }

    @Override
    public final void onEndRecording(EVRecognizer recognizer, String msg) {
        this.activity.runOnUiThread(new EZTransActivity$23$3(this, msg));
    }

    @Override
    public final void onError(EVRecognizer recognizer, int i) {
        // Cleared here too, so the voice button accepts a new request after a failed one.
        this.activity.processiongVoiceRecog = false;
        this.activity.runOnUiThread(new EZTransActivity$23$2(this, i));
    }

    @Override
    public final void onRecieved(EVRecognizer recognizer, byte[] buffer, int size) {
    }
}
