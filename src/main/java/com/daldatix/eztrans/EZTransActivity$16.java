package com.daldatix.eztrans;

import android.app.ProgressDialog;

import com.daldatix.eztrans.tts.TTSEngine;
import com.daldatix.eztrans.tts.TTSPlayerListener;

/**
 * Both callbacks post their dialog work to the UI thread; progressDialog is shared between them.
 */
final class EZTransActivity$16 implements TTSPlayerListener {
    final EZTransActivity activity;
    ProgressDialog progressDialog;

    EZTransActivity$16(EZTransActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void ttsBeforePlaying(TTSEngine source) {
        this.activity.runOnUiThread(new EZTransActivity$16$1(this));
    }

    @Override
    public final void ttsPlayed(TTSEngine source, int result) {
        this.activity.runOnUiThread(new EZTransActivity$16$2(this, result));
    }
}
