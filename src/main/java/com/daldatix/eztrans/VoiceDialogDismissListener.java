/*
 * When the voice dialog is dismissed, clears the recognition guard and interrupts the label
 * animation thread that VoiceDialogShowListener stored in the vr_cancel_view tag.
 */
package com.daldatix.eztrans;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

final class VoiceDialogDismissListener implements DialogInterface.OnDismissListener {
    private final View view;
    final EZTransActivity activity;

    VoiceDialogDismissListener(EZTransActivity activity, View view) {
        this.activity = activity;
        // The view that is searched for vr_cancel_view to find that thread.
        this.view = view;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        this.activity.processiongVoiceRecog = false;
        ((Thread) ((TextView) this.view.findViewById(R.id.vr_cancel_view)).getTag()).interrupt();
        this.activity.trace("voice record dismissed!");
    }
}
