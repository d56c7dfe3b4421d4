/*
 * Click handler for the voice dialog's cancel view. It acts on vRecogDialog, so that dialog must
 * exist before the view can be tapped.
 */
package com.daldatix.eztrans;

import android.view.View;

final class VoiceCancelClickListener implements View.OnClickListener {
    final EZTransActivity activity;

    VoiceCancelClickListener(EZTransActivity activity) {
        this.activity = activity;
    }

    @Override
	public final void onClick(View view) {
        // cancel, unlike dismiss, also runs the dialog's cancel listener if one is set.
        this.activity.vRecogDialog.cancel();
    }
}
