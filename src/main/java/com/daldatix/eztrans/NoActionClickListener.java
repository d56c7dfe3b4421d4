/*
 * Placeholder listener for dialog buttons that need a handler object but no work; the stored
 * activity reference is never read.
 */
package com.daldatix.eztrans;

import android.content.DialogInterface;

final class NoActionClickListener implements DialogInterface.OnClickListener {
    NoActionClickListener(EZTransActivity activity) {
        this.activity = activity;
    }

    final EZTransActivity activity;

    /**
     * No action; the click has no effect beyond what the dialog itself does.
     */
    @Override
    public final void onClick(DialogInterface dialog, int id) {
    }
}
