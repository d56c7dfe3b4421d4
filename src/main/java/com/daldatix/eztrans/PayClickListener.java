/*
 * Dialog button handler that launches the activity class named in the launch intent's extra. It
 * waits for a reply under IN_APP_CHARGE_REQUEST_CODE, so the activity's result handling can tell
 * that reply apart.
 */
package com.daldatix.eztrans;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

final class PayClickListener implements DialogInterface.OnClickListener {
    PayClickListener(EZTransActivity activity) {
        this.activity = activity;
    }

    final EZTransActivity activity;

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        try {
            EZTransActivity host = this.activity;
            // The target class name comes from the launch intent's INTENT_PAY_ONE extra; an
            // unknown class name is only logged.
            host.startActivityForResult(new Intent(host, Class.forName(this.activity.getIntent().getStringExtra("INTENT_PAY_ONE"))), Common.IN_APP_CHARGE_REQUEST_CODE);
        } catch (ClassNotFoundException e) {
            // A class name that cannot be resolved leaves the button with no effect beyond this
            // log entry.
            Log.w("eztrans", e);
        }
    }
}
