package com.daldatix.eztrans;

import android.view.View;

final class EZTransActivity$30 implements View.OnClickListener {
    final EZTransActivity activity;

    EZTransActivity$30(EZTransActivity eztransactivity) {
        this.activity = eztransactivity;
    }

    @Override
	public final void onClick(View view) {
        // Translate button handler that delegates everything to processTranslate.
        this.activity.processTranslate();
    }
}
