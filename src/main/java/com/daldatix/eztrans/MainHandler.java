/*
 * Handles messages for the activity's UI. A what of 2 enables ttsButton, a what of 3 shows sdView
 * and stores show's result in msg.obj, and other values do nothing.
 */
package com.daldatix.eztrans;

import android.os.Handler;
import android.os.Message;

final class MainHandler extends Handler {
    final EZTransActivity activity;

    MainHandler(EZTransActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                this.activity.ttsButton.setEnabled(true);
                break;
            case 3:
                msg.obj = this.activity.sdView.show();
                break;
        }
    }
}
