/*
 * Puts the text on the system clipboard as a plain-text clip labelled EZTrans instead of starting
 * another app. The activity must be set first.
 */
package com.daldatix.eztrans.exconn;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class CopySender extends MessageSender {

	@Override
	public void send() {
		ClipboardManager clipboard = (ClipboardManager) activity
				.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setPrimaryClip(ClipData.newPlainText("EZTrans", text));
	}
}
