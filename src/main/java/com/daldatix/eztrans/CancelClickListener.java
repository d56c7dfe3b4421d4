/*
 * Dialog button handler that ignores which button was pressed; the activity reference is stored
 * but never read by the handler.
 */
package com.daldatix.eztrans;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
    CancelClickListener(EZTransActivity activity) {
        this.activity = activity;
    }

    final EZTransActivity activity;

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        // Only closes the dialog; the activity keeps running.
        dialog.cancel();
    }
}
