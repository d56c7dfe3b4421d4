/*
 * Captures 16 kHz mono 16-bit PCM from the voice recognition audio source through Android's
 * AudioRecord. The buffer size is the larger of the platform minimum and the caller's minimum.
 * Each startRecording() creates a new AudioRecord, so read, stop and release only work after it,
 * and release drops the recorder.
 */
package com.ralrozo.speech.sp;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

public class SAudioRecorder {

	public static final int FREQUENCY = 16000;
	public static final int CHANNEL_CONFIGURATION = AudioFormat.CHANNEL_IN_MONO;
	public static final int AUDIO_ENCODING = AudioFormat.ENCODING_PCM_16BIT;

	private AudioRecord audioRecord;
	private final int minBufferSize;
	private int audioBufferSize;

	public SAudioRecorder(int minBufferSize) {
		this.minBufferSize = minBufferSize;
		this.audioBufferSize = minBufferSize;

		// This replaces the value set just above; for example, a platform minimum of 1280 and a
		// caller minimum of 4096 give 4096.
		this.audioBufferSize = AudioRecord.getMinBufferSize(FREQUENCY,
				CHANNEL_CONFIGURATION, AUDIO_ENCODING);

		if (audioBufferSize < minBufferSize)
			audioBufferSize = minBufferSize;

	}

	public int getAudioBufferSize() {
		return audioBufferSize;
	}

	public int getMinBufferSize() {
		return minBufferSize;
	}

	public int read(byte[] buffer, int offsetInBytes, int sizeInBytes) {
		return audioRecord.read(buffer, offsetInBytes, sizeInBytes);
	}

	public void release() {
		if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
			audioRecord.stop();
		}
		audioRecord.release();
		audioRecord = null;
	}

	public void startRecording() {
		audioRecord = new AudioRecord(MediaRecorder.AudioSource.VOICE_RECOGNITION,
				FREQUENCY, CHANNEL_CONFIGURATION, AUDIO_ENCODING,
				audioBufferSize);
		
		audioRecord.startRecording();
	}

	public void stop() {
		audioRecord.stop();
	}

}
