/*
 * Dialog button handler that ends the hosting activity. The dialog and button index are not
 * consulted, so any button wired to it quits.
 */
package com.daldatix.eztrans;

import android.content.DialogInterface;

final class FinishClickListener implements DialogInterface.OnClickListener {
    FinishClickListener(EZTransActivity activity) {
        this.activity = activity;
    }

    final EZTransActivity activity;

    /**
     * This choice closes the whole activity, not just the dialog.
     */
    @Override
    public final void onClick(DialogInterface dialog, int id) {
        this.activity.finish();
    }
}
