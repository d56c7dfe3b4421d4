/*
 * Tests the com.ralrozo.speech client against standin.AsrServer: SpeechRecognizer through its
 * listener callbacks, NetClient through its raw network callbacks, and TSManager's requestVR on
 * the main screen. Every callback appends a word to heard, and each test waits with Device.waitFor
 * until enough words have arrived before comparing the whole sequence. The recognizer is fetched
 * by application and product code, so tearDown closes the one fetched the same way, leaving the
 * next test a free session.
 */
package com.daldatix.eztrans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.widget.TextView;

import com.ralrozo.speech.SpeechRecognitionListener;
import com.ralrozo.speech.SpeechRecognizer;
import com.ralrozo.speech.sp.NetClient;
import com.ralrozo.speech.sp.NetworkListener;

import java.net.ServerSocket;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import standin.AsrServer;
import standin.Device;
import standin.TranslationServer;

/** The rules voice translation rests on: SpeechRecognizer, NetClient and TSManager's TSASR01. */
@RunWith(RobolectricTestRunner.class)
public class SpeechTest {

	AsrServer asr;
	/**
	 * Callbacks come from worker threads while the test thread reads, hence a copy-on-write list.
	 */
	final List<String> heard = new CopyOnWriteArrayList<String>();

	@Before
	public void setUp() throws Exception {
		Device.prepare();
		asr = new AsrServer();
	}

	@After
	public void tearDown() throws Exception {
		SpeechRecognizer.getSpeechRecognizer(RuntimeEnvironment.getApplication(), "KM01").close();
		asr.stop();
	}

	SpeechRecognizer recognizer(int port) {
		SpeechRecognizer recognizer = SpeechRecognizer.getSpeechRecognizer(RuntimeEnvironment.getApplication(), "KM01");
		recognizer.setAddress("127.0.0.1:" + port);
		recognizer.setSpeechRecognitionListener(new SpeechRecognitionListener() {
			public void onReadyForSpeech() {
				heard.add("ready");
			}

			public void onBeginningOfSpeech() {
				heard.add("begin");
			}

			public void onBufferReceived(byte[] buffer) {
			}

			public void onRmsChanged(float rmsdB) {
			}

			public void onEndOfSpeech() {
				heard.add("end");
			}

			public void onPartialResults(String result) {
				heard.add("partial");
			}

			public void onResults(String result) {
				heard.add("result " + result);
			}

			public void onError(int errorCode) {
				heard.add("error " + errorCode);
			}
		});
		return recognizer;
	}

	@Test
	public void recognizerReportsInOrderAndRefusesASecondSession() {
		// 32000 bytes of tone is one second at the microphone's 32000 bytes a second; the silence
		// after it is where the test expects end and the result.
		ShadowAudioRecord.setSource(new VoiceTest.Microphone(32000));
		SpeechRecognizer recognizer = recognizer(asr.getPort());
		recognizer.startListening();
		try {
			recognizer.startListening();
			fail();
		} catch (IllegalStateException e) {
		}
		// Four words are expected: ready, begin, end and the result. The second startListening
		// above must throw while the first session is still running.
		Device.waitFor(() -> heard.size() == 4);
		assertTrue(heard.toString(), heard.toString().startsWith("[ready, begin, end, result 음성 "));
		try {
			recognizer.setConnectionTimeout(-1);
			fail();
		} catch (IllegalArgumentException e) {
		}
		try {
			SpeechRecognizer.getSpeechRecognizer(RuntimeEnvironment.getApplication(), null);
			fail();
		} catch (IllegalArgumentException e) {
		}
	}

	@Test
	public void unreachableServerIsError2() throws Exception {
		int port;
		try (ServerSocket closed = new ServerSocket(0)) {
			port = closed.getLocalPort();
		}
		recognizer(port).startListening();
		// With nothing listening, only ready comes before error 2; no begin or end is expected.
		Device.waitFor(() -> heard.contains("error 2"));
		assertEquals("[ready, error 2]", heard.toString());
	}

	@Test
	public void netClientStartsThenGetsTheResult() throws Exception {
		final NetClient client = new NetClient();
		client.setUri("ws://127.0.0.1:" + asr.getPort());
		client.setNetworkListener(new NetworkListener() {
			public void onOpen() {
				heard.add("open");
				client.sendSpeechStart("KM01", client.generateTransactionId(), "kor",
						new HashMap<String, String>(), 3);
			}

			public void onSpeechReady() {
				heard.add("ready");
				// One end-flagged chunk of 6400 bytes is 0.2 s at 32000 bytes a second, hence the
				// expected message 음성 0.2초. with code 1.
				client.sendSpeechData(true, new byte[6400], 6400);
			}

			public void onMessage(int code, String message) {
				heard.add(code + " " + message);
			}

			public void onClose(int code, String reason, boolean remote) {
				heard.add("close");
			}

			public void onError(int errorCode) {
				heard.add("error " + errorCode);
			}
		});
		client.start();
		Device.waitFor(() -> heard.size() == 3);
		// A close from the server side must give onClose; the data sent after it, and stop(), must
		// add nothing to heard.
		asr.connections().forEach(connection -> connection.close());
		Device.waitFor(() -> heard.size() == 4);
		client.sendSpeechData(true, new byte[100], 100);
		client.stop();
		assertEquals("[open, ready, 1 음성 0.2초., close]", heard.toString());
		assertTrue(client.generateTransactionId().matches("[0-9a-f]{32}-\\d{4}"));
	}

	@Test
	public void requestVrGivesTheRecognizedTextAlone() throws Exception {
		TranslationServer server = new TranslationServer();
		// Long.MAX_VALUE bytes of tone never fall silent, so only the complete button can end the
		// speech.
		ShadowAudioRecord.setSource(new VoiceTest.Microphone(Long.MAX_VALUE));
		EZTransActivity activity = Device.mainScreen(server).get();
		activity.tsManager.requestVR();
		Device.waitFor(() -> activity.vRecogDialog.isShowing());
		activity.vRecogDialog.findViewById(R.id.vr_com_btn).performClick();
		TextView original = (TextView) activity.findViewById(R.id.first_edit_text);
		Device.waitFor(() -> original.length() > 0);
		assertTrue(original.getText().toString().startsWith("음성 "));
		// requestVR must fill only the original text field and leave the translation field empty.
		assertEquals("", ((TextView) activity.findViewById(R.id.second_edit_text)).getText().toString());
		assertFalse(activity.tsManager.getVoiceRecognizer().isRecording());
		server.close();
	}
}
