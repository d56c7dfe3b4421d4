/*
 * Holds the EZTransActivity given at construction, and every click calls back into that same
 * activity, so one listener serves one activity.
 */
package com.daldatix.eztrans;

import android.view.View;

final class VoiceFinishClickListener implements View.OnClickListener {
    final EZTransActivity activity;

    VoiceFinishClickListener(EZTransActivity activity) {
        this.activity = activity;
    }

    @Override
	public final void onClick(View view) {
        // Button handler that ends the current voice recognition through finishVR.
        this.activity.finishVR();
    }
}
