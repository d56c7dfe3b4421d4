/*
 * The activity owns the dialog by id. send() recreates it each time, and the activity must return
 * createDialog() when asked for dialogId.
 */
package com.daldatix.eztrans.exconn;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;

/**
 * Shows the text in a dialog of the activity first; its button sends it to the Twitter app.
 */
public class TwitterSender extends MessageSender {

	/**
	 * Defaults to 0 until setDialogId is called. It must match the id the activity maps to
	 * createDialog.
	 */
	private int dialogId;

	public void setDialogId(int dialogId) {
		this.dialogId = dialogId;
	}

	@Override
	public void send() {
		// Rebuilt on each send, so the dialog shows the current text.
		activity.removeDialog(dialogId);
		activity.showDialog(dialogId);
	}

	/**
	 * Reads text when the dialog is built, which is why send() removes the old dialog before
	 * showing it.
	 */
	public Dialog createDialog() {
		return new AlertDialog.Builder(activity).setTitle("Twitter").setMessage(text)
				.setPositiveButton("Tweet", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							sendTo("com.twitter.android");
						} catch (ActivityNotFoundException e) {
						}
					}
				}).create();
	}
}
