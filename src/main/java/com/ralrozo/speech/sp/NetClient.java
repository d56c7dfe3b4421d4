/*
 * Streams recorded speech to a server over a WebSocket and turns the server's JSON replies into
 * NetworkListener callbacks. Callers set the URI, timeouts, listener and optional SSL socket
 * source, then call start(), which builds a fresh client and connects. onOpen marks the client
 * connected and moves to state 1; the caller then sends a START request with sendSpeechStart and
 * audio frames with sendSpeechData. The first reply in state 1 decides readiness, and later
 * replies are passed on as rcode/result pairs. The shared connected flag gates every send and
 * callback, and stop() clears it.
 */
package com.ralrozo.speech.sp;

import java.io.IOException;
import java.net.Socket;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;
import org.java_websocket.WebSocketImpl;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_17;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ServerHandshake;

public class NetClient {

	private WebSocketClient client;
	boolean connected;
	NetworkListener listener;
	private char[] passPhrase;
	private SSLSocketListener sSLSocketListener;
	private String uri;

	ObjectMapper om = new ObjectMapper();

	/**
	 * Connection phase: -1 idle or stopped, 0 connecting, 1 open and waiting for the START answer,
	 * 2 ready for speech.
	 */
	int state = -1;

	/**
	 * Reused for every data frame: one flag byte plus audio, so len must stay at or below 9999 or
	 * put throws BufferOverflowException.
	 */
	private ByteBuffer buffer = ByteBuffer.allocate(10000);

	/**
	 * Both timeouts are in seconds and are multiplied by 1000 in start().
	 */
	private int connectionTimeout = 5;
	private int readTimeout = 20;
	private int transactionCount = 0;
	private Object transactionKey = new Object();
	private boolean ssl = false;
	private int keyStoreResId = -1;

	int voiceDataSendSum = 0;

	/**
	 * Random UUID with its dashes removed, 32 hex characters, used as the prefix of every
	 * transaction id from this instance.
	 */
	private String uuid = UUID.randomUUID().toString().replace("-", "");

	/**
	 * Counts 1 to 9999 and then wraps to 0, so the value always fits four digits; the lock gives
	 * concurrent callers distinct values.
	 */
	private int generateTransactionCount() {
		synchronized (transactionKey) {
			transactionCount++;
			if (transactionCount > 9999) {
				transactionCount = 0;
			}
			return transactionCount;
		}
	}

	/**
	 * For example, the first call gives the uuid followed by "-0001".
	 */
	public String generateTransactionId() {
		return uuid + String.format("-%04d", generateTransactionCount());
	}

	/**
	 * Does nothing unless connected; the logged length adds one for the flag byte.
	 */
	public void sendSpeechData(boolean endPointDetect, byte[] data, int len) {
		if (connected) {
			voiceDataSendSum += len;
			System.out.println("[DATA_SEND][LEN:" + (len + 1) + "][EPD:"
					+ endPointDetect + "][TOTAL_VOICE:" + voiceDataSendSum
					+ "]");
			((Buffer) buffer).clear();
			// first byte flags the end point, the voice data follows
			buffer.put((byte) (endPointDetect ? 1 : 0));

			buffer.put(data, 0, len);
			((Buffer) buffer).flip();

			client.send(buffer);
		}
	}

	/**
	 * The dict entries are added after the fixed keys and can override them, but "frmt" is set
	 * last and always wins; dict must not be null. Any failure is only printed.
	 */
	public void sendSpeechStart(String productcode, String transactionId,
			String language, HashMap<String, String> dict, int frameRate) {
		if (connected) {
			try {
				Map<String, String> req = new HashMap<String, String>();
				req.put("protocol", "2");
				req.put("cmd", "START");
				req.put("version", "1.0.0.0");

				req.put("productcode", productcode);
				req.put("transactionid", transactionId);

				req.put("language", language);
				if (dict.size() > 0) {
					req.putAll(dict);
				}
				req.put("frmt", String.valueOf(frameRate));

				String send = om.writeValueAsString(req);

				client.send(send);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void setConnectionTimeout(int connectionTimeout) {
		this.connectionTimeout = connectionTimeout;
	}

	public void setNetworkListener(NetworkListener listener) {
		this.listener = listener;
	}

	public void setReadTimeout(int readTimeout) {
		this.readTimeout = readTimeout;
	}

	public void setSSL(boolean ssl, SSLSocketListener listener) {
		this.ssl = ssl;
		this.sSLSocketListener = listener;

	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	/**
	 * Each call discards the previous client and creates a new one; the listener must already be
	 * set, because every callback uses it.
	 */
	public void start() throws IOException, URISyntaxException,
			KeyManagementException, NoSuchAlgorithmException {
		connected = false;
		state = 0;
		voiceDataSendSum = 0;
		WebSocketImpl.DEBUG = false;

		client = new WebSocketClient(new URI(uri),

		new Draft_17(), null, connectionTimeout * 1000) {
			@Override
			public final void onClose(int code, String reason, boolean remote) {
				// Only reported while connected. stop() clears the flag first, so a local stop
				// does not reach the listener; a remote close clears it here, so no more data is
				// sent on the closed socket.
				if (connected) {
					connected = false;
					System.out.println("You have been disconnected from: "
							+ getURI() + "; Code: " + code + ", reason:"
							+ reason + ", remote:" + remote + "\n");
					listener.onClose(code, reason, remote);
				}
			}

			@Override
			public final void onError(Exception ex) {

				ex.printStackTrace();
				// Every error reaches the listener as code -9998, whatever the exception was.
				listener.onError(-9998);
			}

			@Override
			public final void onMessage(String message) {
				if (connected) {
					System.out.println("Received message: " + message);
					Map<String, Object> map;

					try {
						TypeReference<Map<String, Object>> typeRef = new TypeReference<Map<String, Object>>() {
						};
						map = om.readValue(message, typeRef);

						// state 1: waiting for the answer to the start request
						if (state == 1) {

							// A missing or non-integer "result" throws, and the catch below only
							// prints it, so the listener hears nothing.
							int result = (Integer) map.get("result");

							if (result == 1) {
								state = 2;
								listener.onSpeechReady();
							} else {

								listener.onError(result);
							}

						} else {
							// A positive rcode comes with a result string; zero or negative rcodes
							// are reported with null.
							int rcode = (Integer) map.get("rcode");

							if (rcode > 0) {
								String result = (String) map.get("result");
								listener.onMessage(rcode, result);
							} else {
								listener.onMessage(rcode, null);
							}
						}
					} catch (Exception e) {

						e.printStackTrace();
					}
				}
			}

			@Override
			public final void onOpen(ServerHandshake hd) {
				System.out.println("You are connected to Server");
				connected = true;
				state = 1;
				listener.onOpen();
			}
		};

		Socket socket;
		// An SSL socket is used only when SSL is on and a socket source was given; otherwise a
		// plain socket is used.
		if (ssl && sSLSocketListener != null) {
			socket = sSLSocketListener.onCreateSSLSocket();

		} else {
			socket = new Socket();
		}

		socket.setSoTimeout(readTimeout * 1000);
		client.setSocket(socket);

		client.connect();
	}

	/**
	 * When connected, the flag is cleared before closing so onClose stays silent, and the client
	 * and state are reset. When not yet connected, the client is closed abnormally but kept, and
	 * state is left unchanged.
	 */
	public void stop() {

		if (connected) {
			connected = false;
			try {
				if (client != null) {
					client.closeConnection(CloseFrame.NORMAL, "");
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				connected = false;
				client = null;
				state = -1;
			}
		} else {
			if (client != null) {

				client.close(CloseFrame.ABNORMAL_CLOSE, "");
			}

		}
	}

}
