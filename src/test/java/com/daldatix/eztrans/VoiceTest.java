package com.daldatix.eztrans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.daldatix.eztrans.utils.Constants;
import com.daldatix.eztrans.vr.ASR3_0VRecognizer;
import com.ralrozo.speech.SpeechRecognizer;

import java.lang.reflect.Field;
import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowToast;

import standin.AsrServer;
import standin.Device;
import standin.TranslationServer;

/** Voice translation through the ASR server and through the translation server. */
@RunWith(RobolectricTestRunner.class)
public class VoiceTest {

	/** The device's microphone: a tone for speechBytes, then silence, in real time. */
	static final class Microphone implements ShadowAudioRecord.AudioRecordSource {
		final long speechBytes;
		long position;

		Microphone(long speechBytes) {
			this.speechBytes = speechBytes;
		}

		@Override
		public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
			try {
				// Sleeping size/32 ms keeps pace at 32000 bytes a second: a 3200-byte read takes
				// 100 ms.
				Thread.sleep(size / 32);
			} catch (InterruptedException e) {
			}
			// Writes 16-bit little-endian samples. position counts bytes across reads, so the tone
			// is 440 Hz at 32000 bytes a second and turns to zeros once speechBytes have passed.
			// The loop stops one byte short of the end, so an odd size leaves its last byte
			// unwritten while size is still returned.
			for (int i = offset; i < offset + size - 1; i += 2, position += 2) {
				short s = position < speechBytes
						? (short) (8000 * Math.sin(2 * Math.PI * 440 * position / 32000.0)) : 0;
				data[i] = (byte) s;
				data[i + 1] = (byte) (s >> 8);
			}
			return size;
		}
	}

	TranslationServer server;
	AsrServer asr;
	EZTransActivity activity;

	@Before
	public void setUp() throws Exception {
		Device.prepare();
		server = new TranslationServer();
		asr = new AsrServer();
		Constants.ASR_IP = "127.0.0.1";
		Constants.ASR_PORT = Integer.toString(asr.getPort());
		activity = Device.mainScreen(server).get();
	}

	@After
	public void tearDown() throws Exception {
		SpeechRecognizer.getSpeechRecognizer(activity, "KM01").close();
		asr.stop();
		server.close();
	}

	String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	void assertTranslatedVoice() {
		Device.waitFor(() -> text(R.id.second_edit_text).length() > 0);
		String recognized = text(R.id.first_edit_text);
		assertTrue(recognized, recognized.matches("음성 \\d\\.\\d초\\."));
		// The translation must be the recognized text after [ja], with every '.' turned into '。':
		// 음성 1.0초. gives [ja] 음성 1。0초。.
		assertEquals("[ja] " + recognized.replace('.', '。'), text(R.id.second_edit_text));
	}

	@Test
	public void voiceButtonRecognizesAndTranslatesAtTheEndOfSpeech() {
		ShadowAudioRecord.setSource(new Microphone(32000));
		activity.findViewById(R.id.vr_button).performClick();
		Device.waitFor(() -> activity.vRecogDialog.isShowing());
		assertTranslatedVoice();
		assertFalse(activity.vRecogDialog.isShowing());
		assertFalse(activity.processiongVoiceRecog);
	}

	@Test
	public void completeButtonEndsTheSpeechAndCancelDropsIt() {
		ShadowAudioRecord.setSource(new Microphone(Long.MAX_VALUE));
		activity.findViewById(R.id.vr_button).performClick();
		Device.waitFor(() -> activity.vRecogDialog.isShowing());
		activity.vRecogDialog.findViewById(R.id.vr_cancel_btn).performClick();
		assertFalse(activity.vRecogDialog.isShowing());
		// Cancel hides the dialog at once, but recording stops later, so the test waits before
		// pressing the button again.
		Device.waitFor(() -> !Asr3_Single.getASRinstance().isRecording());

		activity.findViewById(R.id.vr_button).performClick();
		Device.waitFor(() -> activity.vRecogDialog.isShowing());
		activity.vRecogDialog.findViewById(R.id.vr_com_btn).performClick();
		assertTranslatedVoice();
	}

	@Test
	public void unreachableAsrServerReportsAndFreesTheButton() throws Exception {
		try (ServerSocket closed = new ServerSocket(0)) {
			// A port released at once gives a refused ASR connection.
			Constants.ASR_PORT = Integer.toString(closed.getLocalPort());
		}
		ShadowAudioRecord.setSource(new Microphone(32000));
		activity.findViewById(R.id.vr_button).performClick();
		Device.waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals(activity.getString(R.string.str_speech_error_1004), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.processiongVoiceRecog);
	}

	@Test
	public void serverClosingDuringSpeechReportsAndResetsTheDialog() throws Exception {
		ShadowAudioRecord.setSource(new Microphone(Long.MAX_VALUE));
		activity.findViewById(R.id.vr_button).performClick();
		Device.waitFor(() -> activity.vRecogDialog.isShowing());
		asr.connections().forEach(connection -> connection.close());
		Device.waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals(activity.getString(R.string.str_speech_error_1004), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.vRecogDialog.isShowing());
		// The listener field of the Asr3_Single instance is read by reflection to check that its
		// dialogShown flag was reset.
		Field listener = ASR3_0VRecognizer.class.getDeclaredField("listener");
		listener.setAccessible(true);
		assertFalse(((VoiceRecogListener) listener.get(Asr3_Single.getASRinstance())).dialogShown);
	}

	@Test
	public void voiceStreamedToTheTranslationServerFillsBothFields() {
		ShadowAudioRecord.setSource(new Microphone(Long.MAX_VALUE));
		activity.tsManager.translateaWithVRForETRI(true);
		Device.waitFor(() -> activity.vRecogDialog.isShowing());
		assertTrue(activity.tsManager.getVoiceRecognizer().isRecording());
		activity.vRecogDialog.findViewById(R.id.vr_com_btn).performClick();
		assertTranslatedVoice();
		assertEquals("TQASR01", server.lastProtocol);
	}
}
