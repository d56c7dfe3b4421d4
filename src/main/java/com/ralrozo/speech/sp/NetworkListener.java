/*
 * Declares the callbacks only. Implementations decide how each session event is handled.
 */
package com.ralrozo.speech.sp;

/**
 * Events of NetClient's WebSocket session.
 */
public interface NetworkListener {

	public void onOpen();

	public void onSpeechReady();

	public void onMessage(int code, String message);

	public void onClose(int code, String reason, boolean remote);

	public void onError(int errorCode);
}
