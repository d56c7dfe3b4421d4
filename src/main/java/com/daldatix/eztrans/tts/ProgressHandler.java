package com.daldatix.eztrans.tts;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class ProgressHandler extends Handler {
	final TTSPlayController controller;
	
	/**
	 * constructor
	 * 
	 * @param controller
	 *            the controller whose progress is refreshed
	 * @param looper
	 *            the Looper which handles the refresh messages
	 */
	public ProgressHandler(TTSPlayController controller,Looper looper) {
		super(looper);
		this.controller = controller;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 */
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		// Matches REFRESH. Each message refreshes the progress and queues the next one, which
		// keeps the loop going while the player plays.
		case 1: // refresh
			// A refresh that runs while the dialog is cancelled meets a released player or a
			// cleared handler; it is logged and the loop ends.
			try {
				controller.queueNextRefresh(controller.refreshNow());
			} catch (Exception e) {
				android.util.Log.w("TTSPlayController", e);
			}
			break;
		default:
			break;
		}
	}

}
