/*
 * Opens an SMS composer through the smsto: scheme with the text as the sms_body extra. No
 * recipient is set.
 */
package com.daldatix.eztrans.exconn;

import android.content.Intent;
import android.net.Uri;

public class SMSSender extends MessageSender {

	@Override
	public void send() {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
		intent.putExtra("sms_body", text);
		activity.startActivity(intent);
	}
}
