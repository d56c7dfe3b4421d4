/*
 * Sends the current original and translated texts, joined by a newline, through the MessageSender
 * chosen in the share list dialog.
 */
package com.daldatix.eztrans;

import android.content.DialogInterface;

import com.daldatix.eztrans.exconn.MessageSender;

final class ShareItemClickListener implements DialogInterface.OnClickListener {
    ShareItemClickListener(EZTransActivity activity) {
        this.activity = activity;
    }

    final EZTransActivity activity;

    @Override
    public final void onClick(DialogInterface dialog, int item) {
        // item indexes the share_name array, whose entries must all be keys in messageSenderMap;
        // send runs only if init succeeds.
        String name = this.activity.getResources().getStringArray(R.array.share_name)[item];
        // The lookup uses the display string, so the array entries and the map keys must match
        // exactly, including under the current locale's resources.
        MessageSender sender = this.activity.messageSenderMap.get(name);
        if (sender.init(this.activity)) {
            sender.send(this.activity.originalText.getText().toString() + "\n" + this.activity.transelatedText.getText());
        }
    }
}
