/*
 * Stand-in for the WebSocket ASR server that com.ralrozo.speech.sp.NetClient talks to (the real
 * one cannot be had here). START gets {"result":1}; binary chunks, whose first byte is the end
 * flag, are gathered; the end-flagged one gets {"rcode":1,"result":...} with a text computed
 * from the audio received (its length).
 */
package standin;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

public class AsrServer extends WebSocketServer {

	private long audio;
	private final java.util.concurrent.CountDownLatch started = new java.util.concurrent.CountDownLatch(1);

	public AsrServer() throws InterruptedException {
		super(new InetSocketAddress("127.0.0.1", 0));
		start();
		started.await();
	}

	@Override
	public void onStart() {
		started.countDown();
	}

	@Override
	public void onOpen(WebSocket conn, ClientHandshake handshake) {
		audio = 0;
	}

	@Override
	public void onMessage(WebSocket conn, String message) {
		if (message.contains("\"START\"")) {
			conn.send("{\"result\":1}");
		}
	}

	@Override
	public void onMessage(WebSocket conn, ByteBuffer message) {
		boolean end = message.get() != 0;
		audio += message.remaining();
		if (end) {
			conn.send("{\"rcode\":1,\"result\":\"" + TranslationServer.recognized(audio) + "\"}");
		}
	}

	@Override
	public void onClose(WebSocket conn, int code, String reason, boolean remote) {
	}

	@Override
	public void onError(WebSocket conn, Exception ex) {
		ex.printStackTrace();
	}
}
