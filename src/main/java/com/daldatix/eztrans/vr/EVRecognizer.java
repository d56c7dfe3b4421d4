/*
 * Lifecycle: setListener, then startVoiceRecognition. finish or haltVoiceRecognition ends it, and
 * isRecording reports the current state.
 */
package com.daldatix.eztrans.vr;

/**
 * A voice recognizer that reports its progress to an ETRIVRListener.
 */
public interface EVRecognizer {

	public void setListener(ETRIVRListener listener);

	public void startVoiceRecognition();

	/**
	 * Stops without a result.
	 */
	public void haltVoiceRecognition();

	/**
	 * Ends the speech and lets the result come.
	 */
	public void finish();

	public boolean isRecording();
}
