/*
 * Stateless speak button handler. Reading the text aloud is left entirely to processTTS on the
 * activity.
 */
package com.daldatix.eztrans;

import android.view.View;

final class SpeakClickListener implements View.OnClickListener {
    final EZTransActivity activity;

    SpeakClickListener(EZTransActivity activity) {
        this.activity = activity;
    }

    @Override
	public final void onClick(View view) {
        // Speaks only when the first-click setup returns false. A true result skips speech for
        // this tap.
        if (!this.activity.initFirstClickOriginalText())
            this.activity.processTTS();
    }
}
