/*
 * startVoiceRecognition starts a thread running record(), which keeps reading while recording is
 * true. finish() and haltVoiceRecognition() only clear flags, and the loop sees that after its
 * current read. halted then decides whether the listener hears the end or the error at all.
 */
package com.daldatix.eztrans.vr;

import android.util.Log;

import com.ralrozo.speech.sp.SAudioRecorder;

/**
 * Records 16 kHz mono 16-bit PCM on a thread of its own and hands every chunk to the listener.
 */
public class PCMVRecognizer implements EVRecognizer {

	public boolean DEBUG = false;

	private ETRIVRListener listener;
	private volatile boolean recording = false;
	/**
	 * Set only by haltVoiceRecognition and reset on each start. When true, it suppresses both
	 * onEndRecording and onError.
	 */
	private volatile boolean halted = false;

	@Override
	public void setListener(ETRIVRListener listener) {
		this.listener = listener;
	}

	@Override
	public synchronized void startVoiceRecognition() {
		// synchronized together with this check keeps a second thread from starting while the flag
		// is still set.
		if (recording) {
			return;
		}
		recording = true;
		halted = false;
		new Thread(new Runnable() {
			@Override
			public void run() {
				record();
			}
		}, "PCMVRecognizer").start();
	}

	final void record() {
		SAudioRecorder recorder = new SAudioRecorder(3200);
		byte[] buffer = new byte[recorder.getAudioBufferSize()];
		boolean first = true;
		try {
			recorder.startRecording();
			listener.onStartRecording(this);
			while (recording) {
				int read = recorder.read(buffer, 0, buffer.length);
				// A negative count is a recorder error, and it goes to the catch, which reports
				// error 3.
				if (read < 0) {
					throw new IllegalStateException("AudioRecord read:" + read);
				}
				if (read > 0) {
					// Speech start is reported at the first non-empty read, not by detecting
					// voice.
					if (first) {
						first = false;
						listener.onBeginningOfSpeech();
					}
					// The same buffer is refilled on the next pass, so the listener must copy the
					// bytes before returning.
					listener.onRecieved(this, buffer, read);
				}
			}
			recorder.release();
			if (!halted) {
				// The result is empty because this recognizer delivers audio through onRecieved,
				// not text.
				listener.onEndRecording(this, "");
			}
		} catch (Exception e) {
			recording = false;
			if (DEBUG) {
				Log.w("PCMVRecognizer", e);
			}
			if (!halted) {
				listener.onError(this, 3);
			}
		}
	}

	@Override
	public void haltVoiceRecognition() {
		halted = true;
		recording = false;
	}

	@Override
	public void finish() {
		recording = false;
	}

	@Override
	public boolean isRecording() {
		return recording;
	}
}
