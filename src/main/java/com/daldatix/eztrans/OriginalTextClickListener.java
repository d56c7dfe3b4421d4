/*
 * Click handler for the original text view. Every tap calls initFirstClickOriginalText, and
 * handling of repeat taps is left to that method.
 */
package com.daldatix.eztrans;

import android.view.View;

final class OriginalTextClickListener implements View.OnClickListener {
    final EZTransActivity activity;

    OriginalTextClickListener(EZTransActivity activity) {
        this.activity = activity;
    }

    @Override
	public final void onClick(View view) {
        // Tapping the original text runs the first-click setup. Its result is ignored here.
        this.activity.initFirstClickOriginalText();
    }
}
