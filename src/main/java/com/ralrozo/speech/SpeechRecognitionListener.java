/*
 * ASR3_0VRecognizer forwards every callback except onRmsChanged to an ETRIVRListener. onResults
 * and onError each end a session and clear its recording flag.
 */
package com.ralrozo.speech;

/**
 * Callbacks of SpeechRecognizer, in the order a session makes them.
 */
public interface SpeechRecognitionListener {

	public void onReadyForSpeech();

	public void onBeginningOfSpeech();

	public void onBufferReceived(byte[] buffer);

	public void onRmsChanged(float rmsdB);

	public void onEndOfSpeech();

	public void onPartialResults(String result);

	public void onResults(String result);

	public void onError(int errorCode);
}
