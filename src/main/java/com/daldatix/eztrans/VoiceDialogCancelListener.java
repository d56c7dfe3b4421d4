/*
 * Cancel listener for the voice recognition dialog. It releases the processiongVoiceRecog guard
 * that VoiceClickListener checks, so a new recognition can start afterwards, and it writes a trace
 * line.
 */
package com.daldatix.eztrans;

import android.content.DialogInterface;

final class VoiceDialogCancelListener implements DialogInterface.OnCancelListener {
    VoiceDialogCancelListener(EZTransActivity activity) {
        this.activity = activity;
    }

    final EZTransActivity activity;

    /**
     * Cancelling stops the recognizer first, then resets the dialog state and clears the
     * in-progress flag.
     */
    @Override
    public final void onCancel(DialogInterface dialog) {
        this.activity.tsManager.cancel();
        this.activity.processVRecogDialogCancel();
        this.activity.processiongVoiceRecog = false;
        this.activity.trace("voice record canceled!");
    }
}
