package com.daldatix.eztrans;

import android.content.DialogInterface;

final class EZTransActivity$22 implements DialogInterface.OnClickListener {
    EZTransActivity$22(EZTransActivity activity) {
        this.activity = activity;
    }

    final EZTransActivity activity;

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        // Pressing this button ends the activity rather than only the dialog.
        this.activity.finish();
    }
}
