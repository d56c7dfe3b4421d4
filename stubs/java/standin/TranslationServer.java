/*
 * Stand-in for the translation and licence server that net.TSManager and net.Authenticator talk
 * to (the real one cannot be had here). It speaks their packet protocol on one loopback port:
 * HTTP POST bodies, and TQASR01 streamed over a plain socket as CHttpConnection sends it.
 * Translation is a stand-in rule computed from the input: the target's code before the text.
 * Speech is a WAV tone whose length follows the text. The licence check always refuses.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.Key;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;

public class TranslationServer implements Runnable {

	/** The salt of NetUtils.encrypt, a placeholder of zeros. */
	private static final byte[] SALTS = new byte[15];
	private static final String HEAD = "HTTP/1.1 200 OK\r\nContent-Type: application/octet-stream\r\nConnection: close\r\n\r\n";

	private final ServerSocket server;
	/** The last request's id and area code, for what a caller wants to know of it. */
	public volatile String lastProtocol;
	public volatile int lastAreaCode = -1;

	public TranslationServer() throws IOException {
		server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		Thread thread = new Thread(this, "TranslationServer");
		thread.setDaemon(true);
		thread.start();
	}

	/** The address the app's ConnectionInfo and login setting take. */
	public String address() {
		return "http://127.0.0.1:" + server.getLocalPort();
	}

	public void close() throws IOException {
		server.close();
	}

	@Override
	public void run() {
		while (!server.isClosed()) {
			try {
				final Socket socket = server.accept();
				new Thread(new Runnable() {
					public void run() {
						try {
							serve(socket);
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							try {
								socket.close();
							} catch (IOException e) {
							}
						}
					}
				}).start();
			} catch (IOException e) {
				return;
			}
		}
	}

	final void serve(Socket socket) throws Exception {
		DataInputStream in = new DataInputStream(socket.getInputStream());
		OutputStream out = socket.getOutputStream();
		int length = 0;
		for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
			if (line.toLowerCase().startsWith("content-length:")) {
				length = Integer.parseInt(line.substring(15).trim());
			}
		}
		byte[] packet = new byte[length];
		in.readFully(packet);
		for (int i = packet.length - 1, p = 0; i > 2; --i, p = (p + 1) % SALTS.length) {
			packet[i] ^= SALTS[p];
		}
		ByteBuffer buf = ByteBuffer.wrap(packet).order(ByteOrder.LITTLE_ENDIAN);
		text(buf, 3);
		String protocol = text(buf, 7);
		lastProtocol = protocol;
		text(buf, 5); // product code
		text(buf, buf.get()); // imei
		text(buf, buf.get()); // phone number
		if ("TQASR01".equals(protocol)) {
			streamedVoice(socket, in, out, buf);
			return;
		}
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		if ("TQAS001".equals(protocol)) {
			body.write(answer("TSAS001", "0001")); // the account has expired
		} else if ("TQAS002".equals(protocol)) {
			lastAreaCode = buf.getShort();
			body.write(answer("TSAS002", "9000")); // no registration is accepted
		} else if ("TQTS001".equals(protocol)) {
			String source = text(buf, 2);
			String target = text(buf, 2);
			String text = text(buf, buf.getShort());
			boolean withAudio = buf.get() != 0;
			if ("00".equals(target)) {
				body.write(answer("TSTS001", "0002"));
				body.write(wav(text));
			} else {
				body.write(answer("TSTS001", withAudio ? "0000" : "0001"));
				String translation = translate(target, text);
				body.write(shortText(text));
				body.write(shortText(translation));
				if (withAudio) {
					body.write(wav(translation));
				}
			}
		} else if ("TQTS002".equals(protocol)) {
			text(buf, 2);
			String target = text(buf, 2);
			body.write(answer("TSTS002", "0000"));
			body.write(shortText(translate(target, text(buf, buf.getShort()))));
		} else if ("TQCV001".equals(protocol)) {
			body.write(answer("TSCV001", "0000"));
			body.write("1.2  ".getBytes(StandardCharsets.US_ASCII));
			body.write(dictionary());
		} else {
			body.write(answer(protocol, "9999"));
		}
		out.write(HEAD.getBytes(StandardCharsets.US_ASCII));
		body.writeTo(out);
		out.flush();
	}

	/** TQASR01: the start answer, the audio until it pauses, then the recognized text. */
	private void streamedVoice(Socket socket, InputStream in, OutputStream out, ByteBuffer buf)
			throws IOException {
		text(buf, 2);
		String target = text(buf, 2);
		boolean withAudio = buf.get() != 0;
		out.write("OK".getBytes(StandardCharsets.US_ASCII));
		out.flush();
		long audio = 0;
		byte[] chunk = new byte[4096];
		socket.setSoTimeout(1500);
		try {
			for (int n = in.read(chunk); n != -1; n = in.read(chunk)) {
				audio += n;
			}
		} catch (SocketTimeoutException pause) {
		}
		String recognized = recognized(audio);
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		if ("00".equals(target)) {
			body.write(answer("TSASR01", "0002"));
			body.write(shortText(recognized));
		} else {
			String translation = translate(target, recognized);
			body.write(answer("TSASR01", withAudio ? "0000" : "0001"));
			body.write(shortText(recognized));
			body.write(shortText(translation));
			if (withAudio) {
				body.write(wav(translation));
			}
		}
		out.write(HEAD.getBytes(StandardCharsets.US_ASCII));
		body.writeTo(out);
		out.flush();
	}

	/** The stand-in rule: the target's code in brackets before the text. */
	public static String translate(String target, String text) {
		return "[" + target + "] " + text;
	}

	/** What the stand-in hears in 16 kHz 16-bit PCM: its length. */
	public static String recognized(long pcmBytes) {
		return String.format("음성 %.1f초.", pcmBytes / 32000.0);
	}

	private static byte[] answer(String protocol, String result) {
		return ("001" + protocol + result).getBytes(StandardCharsets.US_ASCII);
	}

	private static byte[] shortText(String text) {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		return ByteBuffer.allocate(2 + bytes.length).order(ByteOrder.LITTLE_ENDIAN)
				.putShort((short) bytes.length).put(bytes).array();
	}

	private static String text(ByteBuffer buf, int length) {
		byte[] bytes = new byte[length];
		buf.get(bytes);
		return new String(bytes, StandardCharsets.UTF_8).trim();
	}

	private static String readLine(InputStream in) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (int c = in.read(); c != '\n'; c = in.read()) {
			if (c == -1) {
				throw new IOException("closed");
			}
			if (c != '\r') {
				sb.append((char) c);
			}
		}
		return sb.toString();
	}

	/** A 16 kHz mono 16-bit WAV tone, a tenth of a second a character. */
	static byte[] wav(String text) {
		int samples = 1600 * Math.max(5, text.length());
		ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
		b.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVEfmt ".getBytes());
		b.putInt(16).putShort((short) 1).putShort((short) 1).putInt(16000).putInt(32000);
		b.putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(samples * 2);
		for (int i = 0; i < samples; i++) {
			b.putShort((short) (8000 * Math.sin(2 * Math.PI * 440 * i / 16000)));
		}
		return b.array();
	}

	/** data0..2 from the plain TSVs, DES-encrypted with the app's key, zipped. */
	static byte[] dictionary() throws Exception {
		Key key;
		try (ObjectInputStream ois = new ObjectInputStream(
				Files.newInputStream(Paths.get("src/main/res/raw/data")))) {
			key = (Key) ois.readObject();
		}
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		try (ZipOutputStream zos = new ZipOutputStream(zip)) {
			for (int i = 0; i < 3; i++) {
				cipher.init(Cipher.ENCRYPT_MODE, key);
				zos.putNextEntry(new ZipEntry("data" + i));
				zos.write(cipher.doFinal(Files.readAllBytes(Paths.get("stubs/dictionary/data" + i + ".tsv"))));
				zos.closeEntry();
			}
		}
		return zip.toByteArray();
	}
}
