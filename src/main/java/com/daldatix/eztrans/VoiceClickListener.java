/*
 * Starts voice recognition from its button, using processiongVoiceRecog as a guard against
 * overlapping requests.
 */
package com.daldatix.eztrans;

import android.view.View;
import android.widget.Toast;

final class VoiceClickListener implements View.OnClickListener {
    final EZTransActivity activity;

    VoiceClickListener(EZTransActivity activity) {
        this.activity = activity;
    }

    @Override
	public final void onClick(View view) {
        // While recognition runs, repeat taps only show a message. The flag is set before the
        // request and cleared by the listener on completion or error.
        if (this.activity.processiongVoiceRecog) {
            Toast.makeText(this.activity, this.activity.getString(R.string.main_msg_0), Toast.LENGTH_SHORT).show();
        } else {
            // Runs the first-click setup whatever it returns, unlike the speak and bookmark save
            // buttons, which skip their action when it returns true.
            this.activity.initFirstClickOriginalText();
            this.activity.processiongVoiceRecog = true;
            this.activity.requestVoiceRecog(view);
        }
    }
}
