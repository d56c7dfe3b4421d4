/*
 * Sends an HTTP POST over a plain socket and reads the reply by hand. connect() must run first: it
 * opens buffered socket streams and records host and port for the Host header that writeHeader()
 * builds. getInputStream() then skips the response header and returns the body stream. close()
 * releases the output, the input and the socket, and nulls each one.
 */
package com.daldatix.eztrans.net;

import android.os.Build;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

public class CHttpConnection {
	private InputStream in;
	private OutputStream out;
	private Socket socket;
	private String host;
	private int port;

	private String resProtocol;

	public void close() {
		if (out != null) {
			try {
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			out = null;

		}
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			in = null;
		}
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			socket = null;
		}
	}

	public void connect(String address, int port, int conTimeOut, int ioTimeout)
			throws IOException {
		SocketAddress sockAddr = new InetSocketAddress(address, port);
		socket = new Socket();

		// The read timeout is set before connecting, while conTimeOut limits only the connect
		// call. Both values are in milliseconds.
		socket.setSoTimeout(ioTimeout);
		socket.connect(sockAddr, conTimeOut);

		out = new BufferedOutputStream(socket.getOutputStream());
		in = new BufferedInputStream(socket.getInputStream());

		this.host = address;
		this.port = port;
	}

	// Skips the response header up to the fourth line break
	public InputStream getInputStream() throws IOException {
		int a;
		int br = 0;
		while (true) {
			a = in.read();

			if (a == -1)
				throw new RuntimeException("disconnected");

			// Only '\n' is counted, so "\r\n" endings work. Each call consumes four more lines, so
			// call it once per response.
			if ((char) a == '\n') {
				if (++br == 4)
					break;
			}

		}

		return in;
	}

	public OutputStream getOutputStream() {
		return out;
	}

	public String getResProtocol() {
		return resProtocol;
	}

	public void readVRStart() throws IOException {
		// Discards the next two bytes of the reply.
		in.read();
		in.read();

	}

	public void writeHeader(byte[] buffer, int size) throws IOException {
		StringBuilder sb = new StringBuilder();

		sb.append("POST / HTTP/1.1\r\n");
		sb.append("User-Agent: ").append(android.os.Build.MODEL).append("\r\n");
		sb.append("Host: ").append(host).append(':').append(port).append("\r\n");
		sb.append("Connection: Keep-Alive\r\n");
		// Content-Length equals size, the number of body bytes written below. Output is buffered,
		// so it reaches the socket only when the buffer fills or is flushed.
		sb.append("Content-Length: ").append(size).append("\r\n");
		sb.append("Content-Type: application/x-www-form-urlencoded\r\n");
		sb.append("Accept-Encoding: gzip\r\n");
		sb.append("\r\n");

		out.write(sb.toString().getBytes());
		out.write(buffer, 0, size);

	}
}
