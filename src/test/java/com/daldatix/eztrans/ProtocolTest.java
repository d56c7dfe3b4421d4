/*
 * Checks the client side of the translation server protocol against small local HTTP servers:
 * answering() serves one fixed reply, and refused() gives a port where nothing listens. app()
 * builds the Activity that TSManager and Authenticator are initialized with. translation() and
 * login() run one request and turn its first callback into a string, so each assert pairs a canned
 * reply with the result or error expected. The packet layout is compared byte for byte, and the
 * last test unpacks a dictionary from standin.TranslationServer.
 */
package com.daldatix.eztrans;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Intent;

import com.daldatix.eztrans.net.Authenticator;
import com.daldatix.eztrans.net.LoginListener;
import com.daldatix.eztrans.net.LoginResult;
import com.daldatix.eztrans.net.NetUtils;
import com.daldatix.eztrans.net.TSManager;
import com.daldatix.eztrans.net.TranslationListener;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Device;

/** The packet layout, and how TSManager and Authenticator read the server's result codes. */
@RunWith(RobolectricTestRunner.class)
public class ProtocolTest {

	/** A server that answers one request with the given body and closes. */
	static String answering(final String body) throws IOException {
		// Port 0 takes any free port on loopback; the returned URL reads it back with
		// getLocalPort.
		final ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		new Thread(() -> {
			try (ServerSocket s = server; Socket socket = s.accept()) {
				DataInputStream in = new DataInputStream(socket.getInputStream());
				int length = 0;
				// Reads header lines up to the blank line and keeps the Content-Length value;
				// substring(15) skips the 15 characters of content-length:.
				for (String line = in.readLine(); !line.isEmpty(); line = in.readLine()) {
					if (line.toLowerCase().startsWith("content-length:")) {
						length = Integer.parseInt(line.substring(15).trim());
					}
				}
				// Draining the request body before replying lets the client finish sending. The
				// reply has no Content-Length, so its body ends when the socket closes.
				in.readFully(new byte[length]);
				OutputStream out = socket.getOutputStream();
				out.write(("HTTP/1.1 200 OK\r\nConnection: close\r\n\r\n" + body).getBytes("UTF-8"));
			} catch (IOException e) {
			}
		}).start();
		return "http://127.0.0.1:" + server.getLocalPort();
	}

	/**
	 * The port is bound and released at once, so connecting to it is refused, which the tests
	 * expect to give error -1.
	 */
	static String refused() throws IOException {
		try (ServerSocket closed = new ServerSocket(0)) {
			return "http://127.0.0.1:" + closed.getLocalPort();
		}
	}

	@Before
	public void setUp() {
		Device.prepare();
	}

	static Activity app(String address) {
		ConnectionInfo info = new ConnectionInfo();
		info.address = address;
		// The same extra keys Device.mainScreen gives EZTransActivity.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity.class)
				.putExtra("INTENT_CONNINFO", info).putExtra("INTENT_PRODUCT_CODE", "KM01");
		return Robolectric.buildActivity(Activity.class, intent).setup().get();
	}

	/** Translates through a server with the given answer; returns the error or the texts. */
	static String translation(String address) throws Exception {
		// Callbacks may arrive on another thread, so the caller waits on a one-slot queue; poll
		// returns null after 10 seconds, which then fails the assert.
		final BlockingQueue<String> heard = new ArrayBlockingQueue<String>(1);
		TSManager tsManager = new TSManager();
		tsManager.initialize(app(address));
		tsManager.setTranslationListener(new TranslationListener() {
			public void onError(int err) {
				heard.add("error " + err);
			}

			public void translationBefore(int from, int to, String text) {
			}

			public void translationCompleted(int from, int to, String origin, String trans) {
				heard.add(origin + "|" + trans);
			}
		});
		tsManager.translate("hi", false);
		return heard.poll(10, TimeUnit.SECONDS);
	}

	@Test
	public void translationResultCodes() throws Exception {
		// In the success reply, \3\0 and \7\0 match the UTF-8 byte counts of hi. (3) and 안녕. (7)
		// as two-byte little-endian numbers. The other replies change only the last four digits,
		// the leading 001 or the TSTS field, and each change maps to its own error.
		assertEquals("hi.|안녕.", translation(answering("001TSTS0010001\3\0hi.\7\0안녕.")));
		assertEquals("error -5", translation(answering("001TSTS0010003")));
		assertEquals("error -2", translation(answering("001TSTS0019999")));
		assertEquals("error -9998", translation(answering("001TSTS0019000")));
		assertEquals("error -5", translation(answering("002TSTS0010001")));
		assertEquals("error -3", translation(answering("001TSXX0010000")));
		assertEquals("error -3", translation(answering("001TSTS0010005")));
		assertEquals("error -1", translation(refused()));
	}

	/** Logs in through a server with the given answer; returns the result or the error. */
	static String login(String address) throws Exception {
		final BlockingQueue<String> heard = new ArrayBlockingQueue<String>(1);
		Activity activity = app(address);
		// The address goes both into the intent's ConnectionInfo and into the shared preferences,
		// under the key StartTest's loginServer also sets.
		activity.getSharedPreferences("PREFS_NAME", 0).edit().putString("CONFIG_SERVER_ADDRESS", address)
				.commit();
		new Authenticator().login(activity, new LoginListener() {
			public void onError(int err) {
				heard.add("error " + err);
			}

			public void loginResult(LoginResult result) {
				heard.add(result.name());
			}

			public void onEndSPDICUpdate() {
			}

			public void onStartingSPDICUpdate() {
			}
		});
		return heard.poll(10, TimeUnit.SECONDS);
	}

	@Test
	public void audioThatCannotBeWrittenFailsTheRequest() throws Exception {
		TSManager tsManager = new TSManager();
		tsManager.initialize(app(answering("001TSTS0010002RIFF")));
		try {
			// Device.prepare deleted /sdcard/eztrans, so this folder does not exist, and the test
			// expects an IOException rather than a written file.
			tsManager.requestTTS(81, "はい。", "/sdcard/eztrans/missing/81_1.ogg");
			fail();
		} catch (IOException e) {
		}
	}

	@Test
	public void loginResultCodes() throws Exception {
		assertEquals("ACCOUNT_EXPIRED", login(answering("001TSAS0010001")));
		assertEquals("SERVICE_END", login(answering("001TSAS0010002")));
		assertEquals("APP_UPDATE_REQUIRED", login(answering("001TSAS0010003")));
		assertEquals("error -3", login(answering("001TSAS0010009")));
		assertEquals("error -9998", login(answering("001TSAS0019000")));
		assertEquals("error -2", login(answering("001TSAS0019999")));
		// Codes 9000 and 9999 give -9998 and -2 here, just as in translation, and a changed
		// leading field gives -5 in both.
		assertEquals("error -5", login(answering("000TSAS0010001")));
		assertEquals("error -1", login(refused()));
	}

	@Test
	public void translationPacketLayout() {
		ByteBuffer buf = ByteBuffer.allocate(1024).order(ByteOrder.LITTLE_ENDIAN);
		new NetUtils().makeTQTS001(buf, "KM01", "35", "", "ko", "ja", "가", (byte) 1);
		// buf.get reads from the position to the limit, so makeTQTS001 is expected to leave the
		// buffer flipped, ready to read from 0.
		byte[] packet = new byte[buf.limit()];
		buf.get(packet);
		ByteBuffer expected = ByteBuffer.allocate(packet.length).order(ByteOrder.LITTLE_ENDIAN);
		// A length comes before each variable field: 2 before 35, 0 for the empty third argument,
		// and the little-endian short 3 (the UTF-8 byte count of 가) before the text. The final
		// byte is the last argument.
		expected.put("002TQTS001KM01\0".getBytes()).put((byte) 2).put("35".getBytes()).put((byte) 0)
				.put("koja".getBytes()).putShort((short) 3).put("가".getBytes()).put((byte) 1);
		assertArrayEquals(expected.array(), packet);
	}

	@Test
	public void dictionaryIsUnpackedIntoTheResourcePath() throws Exception {
		standin.TranslationServer server = new standin.TranslationServer();
		TSManager tsManager = new TSManager();
		tsManager.initialize(app(server.address()));
		tsManager.downloadSPDIC();
		server.close();
		SpecialManager manager = new SpecialManager(RuntimeEnvironment.getApplication().getResources());
		manager.init(tsManager.getResourcePath());
		assertEquals(3, manager.getDomainList().size());
		assertEquals(2, manager.getSubDomainMap().get(1).size());
		assertTrue(manager.getDomainSentenceMap(3).get(302).size() == 2);
	}
}
