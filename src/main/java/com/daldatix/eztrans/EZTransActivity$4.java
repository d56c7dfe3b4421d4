package com.daldatix.eztrans;

import android.view.View;

final class EZTransActivity$4 implements View.OnClickListener {
    final EZTransActivity activity;

    EZTransActivity$4(EZTransActivity eztransactivity) {
        this.activity = eztransactivity;
    }

    @Override
	public final void onClick(View view) {
        // Speaks only when the first-click setup returns false. A true result skips speech for
        // this tap.
        if (!this.activity.initFirstClickOriginalText())
            this.activity.processTTS();
    }
}
