package com.daldatix.eztrans;

import android.content.DialogInterface;

final class EZTransActivity$19 implements DialogInterface.OnClickListener {
    EZTransActivity$19(EZTransActivity activity) {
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
