/*
 * Dialog button handler with the same effect as FinishClickListener: the button index and dialog
 * are ignored, and the activity finishes.
 */
package com.daldatix.eztrans;

import android.content.DialogInterface;

final class QuitClickListener implements DialogInterface.OnClickListener {
    QuitClickListener(EZTransActivity activity) {
        this.activity = activity;
    }

    final EZTransActivity activity;

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        // Pressing this button ends the activity rather than only the dialog.
        this.activity.finish();
    }
}
