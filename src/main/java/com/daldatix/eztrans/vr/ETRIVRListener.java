/*
 * Implemented by VoiceRecogListener. ASR3_0VRecognizer and PCMVRecognizer call it, PCMVRecognizer
 * from its own thread, so implementations post UI work themselves.
 */
package com.daldatix.eztrans.vr;

/**
 * Callbacks of an EVRecognizer.
 */
public interface ETRIVRListener {

	public void onBeginningOfSpeech();

	public void onEndOfSpeech();

	public void onStartRecording(EVRecognizer recognizer);

	public void onEndRecording(EVRecognizer recognizer, String result);

	public void onError(EVRecognizer recognizer, int errorCode);

	public void onPartialResults(String partialResult);

	public void onPlaySpeech();

	/**
	 * size counts the valid bytes. PCMVRecognizer refills the same array on its next read.
	 */
	public void onRecieved(EVRecognizer recognizer, byte[] data, int size);
}
