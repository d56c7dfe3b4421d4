package com.daldatix.eztrans;

import android.view.View;

final class EZTransActivity$9 implements View.OnClickListener {
    final EZTransActivity activity;

    EZTransActivity$9(EZTransActivity eztransactivity) {
        this.activity = eztransactivity;
    }

    @Override
	public final void onClick(View view) {
        // cancel, unlike dismiss, also runs the dialog's cancel listener if one is set.
        this.activity.vRecogDialog.cancel();
    }
}
