/*
 * Passes null to sendTo, so the system offers every text/plain receiver.
 */
package com.daldatix.eztrans.exconn;

public class MailSender extends MessageSender {

	@Override
	public void send() {
		sendTo(null);
	}
}
