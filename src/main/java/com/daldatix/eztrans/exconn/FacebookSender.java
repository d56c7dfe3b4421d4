/*
 * Shares the text through sendTo, limited to the com.facebook.katana package.
 */
package com.daldatix.eztrans.exconn;

public class FacebookSender extends MessageSender {

	@Override
	public void send() {
		sendTo("com.facebook.katana");
	}
}
