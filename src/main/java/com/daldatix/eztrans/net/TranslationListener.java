/*
 * Translation progress callbacks carrying total and curr counters, in addition to TSListener
 * errors.
 */
package com.daldatix.eztrans.net;

public interface TranslationListener extends TSListener {
	public static final int ERROR_TRANS_SERVER = -5;

	public void translationBefore(int total, int curr, String text);

	public void translationCompleted(int total, int curr, String origin,
			String trans);
}
