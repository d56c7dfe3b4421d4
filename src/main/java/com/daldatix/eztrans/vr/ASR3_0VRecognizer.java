/*
 * Calls must come in this order: setListener, then init() to build the recognizer, then setSSL or
 * setLang, then startVoiceRecognition. Every other method dereferences recognizer and throws
 * before init. recording is set on start and cleared on results, error or halt. finish() only
 * stops listening and leaves recording true until onResults or onError arrives.
 */
package com.daldatix.eztrans.vr;

import android.content.Context;

import com.daldatix.eztrans.utils.Constants;
import com.ralrozo.speech.SpeechRecognitionListener;
import com.ralrozo.speech.SpeechRecognizer;

/**
 * Runs the speech library's SpeechRecognizer against the ASR server named by Constants.ASR_IP
 * and Constants.ASR_PORT, passing its callbacks on to an ETRIVRListener.
 */
public class ASR3_0VRecognizer implements EVRecognizer {

	private Context context;
	private SpeechRecognizer recognizer;
	private ETRIVRListener listener;
	/**
	 * Volatile because the library's callbacks may clear it on a different thread from the one
	 * calling isRecording.
	 */
	private volatile boolean recording = false;

	public ASR3_0VRecognizer(Context context) {
		this.context = context;
	}

	public void setcontext(Context context) {
		this.context = context;
	}

	public void init() {
		recognizer = SpeechRecognizer.getSpeechRecognizer(context, Constants.PRODUCT_CODE);
		// Built as ip, a colon and port, with no scheme.
		recognizer.setAddress(Constants.ASR_IP + ":" + Constants.ASR_PORT);
		recognizer.setSpeechRecognitionListener(new SpeechRecognitionListener() {

			@Override
			public void onReadyForSpeech() {
				listener.onStartRecording(ASR3_0VRecognizer.this);
			}

			@Override
			public void onBeginningOfSpeech() {
				listener.onBeginningOfSpeech();
			}

			@Override
			public void onBufferReceived(byte[] data) {
				// The array's own length is passed as size, so the whole buffer counts as valid.
				listener.onRecieved(ASR3_0VRecognizer.this, data, data.length);
			}

			@Override
			public void onRmsChanged(float rms) {
			}

			@Override
			public void onEndOfSpeech() {
				listener.onEndOfSpeech();
			}

			@Override
			public void onPartialResults(String result) {
				listener.onPartialResults(result);
			}

			@Override
			public void onResults(String result) {
				// Cleared before the listener runs, so isRecording already returns false inside
				// onEndRecording.
				recording = false;
				listener.onEndRecording(ASR3_0VRecognizer.this, result);
			}

			@Override
			public void onError(int errorCode) {
				recording = false;
				listener.onError(ASR3_0VRecognizer.this, errorCode);
			}
		});
	}

	public void setSSL(boolean ssl) {
		recognizer.setSSL(ssl);
	}

	public void setLang(String language) {
		recognizer.setLanguage(language);
	}

	@Override
	public void setListener(ETRIVRListener listener) {
		this.listener = listener;
	}

	@Override
	public void startVoiceRecognition() {
		recording = true;
		recognizer.startListening();
	}

	@Override
	public void finish() {
		recognizer.stopListening();
	}

	@Override
	public void haltVoiceRecognition() {
		recording = false;
		// cancel ends the session, and the flag is cleared at once instead of waiting for a
		// callback.
		recognizer.cancel();
	}

	@Override
	public boolean isRecording() {
		return recording;
	}
}
