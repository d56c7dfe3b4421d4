/*
 * Base for the share targets. Each holds the activity and text that send() uses. Subclasses either
 * call sendTo with a package name or build their own intent or dialog.
 */
package com.daldatix.eztrans.exconn;

import android.app.Activity;
import android.content.Intent;

/**
 * Sends a translation to another app. The share dialog sets the activity and the text, then calls
 * send().
 */
public abstract class MessageSender {

	protected Activity activity;
	protected String text;

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void setText(String text) {
		this.text = text;
	}

	/**
	 * @return true when this sender can send from the activity
	 */
	public boolean init(Activity activity) {
		setActivity(activity);
		// Only checks for null. It does not test whether any target app is installed.
		return activity != null;
	}

	public void send(String text) {
		setText(text);
		send();
	}

	public abstract void send();

	/**
	 * ACTION_SEND of the text as text/plain, to the given app's package or, with null, to any.
	 */
	protected final void sendTo(String packageName) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		if (packageName != null) {
			intent.setPackage(packageName);
		}
		// startActivity throws ActivityNotFoundException when no app matches, for example when the
		// package is not installed. TwitterSender catches it, while the other subclasses let it
		// propagate.
		activity.startActivity(intent);
	}
}
