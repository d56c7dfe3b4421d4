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
			controller.queueNextRefresh(controller.refreshNow());
			break;
		default:
			break;
		}
	}

}
