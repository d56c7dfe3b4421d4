package com.daldatix.eztrans;

import android.view.View;

final class EZTransActivity$8 implements View.OnClickListener {
    final EZTransActivity activity;

    EZTransActivity$8(EZTransActivity eztransactivity) {
        this.activity = eztransactivity;
    }

    @Override
	public final void onClick(View view) {
        // Button handler that ends the current voice recognition through finishVR.
        this.activity.finishVR();
    }
}
