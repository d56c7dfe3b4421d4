package com.daldatix.eztrans;

import android.view.View;

final class EZTransActivity$3 implements View.OnClickListener {
    final EZTransActivity activity;

    EZTransActivity$3(EZTransActivity eztransactivity) {
        this.activity = eztransactivity;
    }

    @Override
	public final void onClick(View view) {
        // Tapping the original text runs the first-click setup. Its result is ignored here.
        this.activity.initFirstClickOriginalText();
    }
}
