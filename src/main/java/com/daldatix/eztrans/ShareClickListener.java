/*
 * Guards the share list dialog so it opens only for a complete text pair, using the activity's
 * firstClick flag and the two text views.
 */
package com.daldatix.eztrans;

import android.view.View;
import android.widget.Toast;

final class ShareClickListener implements View.OnClickListener {
    final EZTransActivity activity;

    ShareClickListener(EZTransActivity activity) {
        this.activity = activity;
    }

    @Override
	public final void onClick(View view) {
        // Dialog 1 opens only after the first click, and only when both texts are non-blank after
        // trimming. Every other case shows main_msg_6.
        if (this.activity.firstClick) {
            // Whitespace-only text counts as blank because of trim, so a field holding only spaces
            // still shows the toast.
            if (this.activity.originalText.getText().toString().trim().equals("") || this.activity.transelatedText.getText().toString().trim().equals(""))
                Toast.makeText(this.activity, this.activity.getString(R.string.main_msg_6), Toast.LENGTH_SHORT).show();
            else
                this.activity.showDialog(Common.DIALOG_SHARE_LIST);
        } else {
            Toast.makeText(this.activity, this.activity.getString(R.string.main_msg_6), Toast.LENGTH_SHORT).show();
        }
    }
}
