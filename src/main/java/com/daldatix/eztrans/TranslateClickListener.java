/*
 * Stateless click listener. The view argument is ignored, so every view it is attached to triggers
 * the same translation.
 */
package com.daldatix.eztrans;

import android.view.View;

final class TranslateClickListener implements View.OnClickListener {
    final EZTransActivity activity;

    TranslateClickListener(EZTransActivity activity) {
        this.activity = activity;
    }

    @Override
	public final void onClick(View view) {
        // Translate button handler that delegates everything to processTranslate.
        this.activity.processTranslate();
    }
}
