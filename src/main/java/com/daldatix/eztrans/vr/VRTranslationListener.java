/*
 * Implemented by VoiceTranslationListener. It expects onPreparedVR, onStartVR, onEndVR, then
 * translationCompleted or onError.
 */
package com.daldatix.eztrans.vr;

/**
 * Progress of a voice translation streamed to the translation server.
 */
public interface VRTranslationListener {

	public void onPreparedVR();

	public void onStartVR();

	public void onEndVR();

	public void onError(int errorCode);

	public void translationCompleted(String source, String translation);
}
