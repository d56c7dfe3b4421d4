/*
 * Builds the binary request packets and reads fixed-size reply fields for the translation server.
 * Every make method starts with makeHeader(), appends its own fields, flips the buffer so that
 * limit marks the packet length, and then XORs the packet with encrypt(); callers send bytes 0 to
 * limit. The read methods share tmpBuffer, so one instance must not read on two threads at once.
 * readSPDIC() unpacks a zipped dictionary reply into a folder, and entryFile() checks each entry's
 * target path.
 */
package com.daldatix.eztrans.net;

import android.os.Build;
import android.util.Log;

import com.daldatix.eztrans.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class NetUtils {
	public static final String LOG_TAG = "CSLI_TS";
	/**
	 * Read timeout of 20 s and connect timeout of 7 s, in milliseconds, both applied in
	 * getHttpURLConnection().
	 */
	public static final int TRASNS_TIME_OUT = 1000 * 20;
	public static final int SOCKET_TIME_OUT = 1000 * 7;
	/**
	 * Written as the first three bytes of every request, which encrypt() leaves unchanged.
	 */
	public static final String PROTOCOL_VER = "002";
	private ByteBuffer tmpBuffer;

	private static final boolean ENCRIPT_OPTION = true;

	public NetUtils() {
		// 2048-byte little-endian scratch space for all read methods. A readString() size must not
		// exceed it.
		tmpBuffer = ByteBuffer.allocate(1024 * 2);
		tmpBuffer.order(ByteOrder.LITTLE_ENDIAN);
	}

	// placeholder salt
	private static final byte[] MA_SALTS = { 0x00, 0x00, 0x00, 0x00, 0x00,
			0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };

	// XORs everything after the protocol version prefix, walking backwards
	private void encrypt(ByteBuffer buf) {
		if (ENCRIPT_OPTION == false)
			return;
		int p = 0;
		// The loop stops before index 3 so the version prefix stays readable, and the salt index
		// wraps every 15 bytes. For a 40-byte packet, i runs from 39 down to 3, and salt 0 is used
		// at 39 and again at 24. Applying the XOR twice restores the original bytes.
		for (int i = buf.limit() - 1; i > 2; --i) {
			buf.put(i, (byte) (buf.get(i) ^ MA_SALTS[p]));
			p = p + 1;
			if (p == MA_SALTS.length) {
				p = 0;
			}
		}
	}

	private void trace(String msg) {
		if (Utils.DEBUG) {
			Log.v(LOG_TAG, msg);
		}
	}

	public HttpURLConnection getHttpURLConnection(String address) throws IOException {
		
		URL url = new URL(address);
		HttpURLConnection http = (HttpURLConnection) url.openConnection();
		
		http.setConnectTimeout(SOCKET_TIME_OUT);
		http.setReadTimeout(TRASNS_TIME_OUT);
		http.setRequestMethod("POST");
		// doOutput lets the caller write the request body through getOutputStream().
		http.setDoOutput(true);
		return http;
	}

	public void makeHeader(ByteBuffer buf, String protocol, String εproductNo,
			String location, String phoneNo) {

		trace(protocol + " " + location + " " + phoneNo);

		// clear() resets position to 0, so each packet overwrites the last. The layout is version,
		// 7-byte protocol name, product number zero-padded to 5 bytes, then location and phone
		// number, each as one length byte plus its bytes. For example, "AB", a 15-byte location
		// and "" give 3+7+5+1+15+1 = 32 bytes.
		buf.clear();
		buf.put(PROTOCOL_VER.getBytes());
		buf.put(protocol.getBytes());
		byte[] tmp = εproductNo.getBytes();
		buf.put(tmp);

		// A product number of 5 bytes or more gets no padding.
		int pad = 5 - tmp.length;
		for (int i = 0; i < pad; i++) {
			buf.put((byte) 0);
		}

		trace("productCode Len:" + tmp.length);

		tmp = location.getBytes();
		buf.put((byte) tmp.length);
		buf.put(tmp);

		trace("imei Len:" + tmp.length);

		tmp = phoneNo.getBytes();
		buf.put((byte) tmp.length);
		if (tmp.length > 0)
			buf.put(tmp);
	}

	public void makeTQAS001(ByteBuffer buf, String εproductNo,
			String location, String phoneNo, String εVersion, String dicVersion) {
		makeHeader(buf, "TQAS001", εproductNo, location, phoneNo);

		// The version and dictionary version are each zero-padded to 5 bytes, so "1.0" becomes
		// "1.0" plus two zero bytes. The device model then follows with a length byte, and a final
		// 0 byte ends the packet.
		byte[] tmp = εVersion.getBytes();
		buf.put(tmp);
		int pad = 5 - tmp.length;
		for (int i = 0; i < pad; i++) {
			buf.put((byte) 0);
		}

		tmp = dicVersion.getBytes();
		buf.put(tmp);
		pad = 5 - tmp.length;
		for (int i = 0; i < pad; i++) {
			buf.put((byte) 0);
		}

		tmp = android.os.Build.MODEL.getBytes();
		buf.put((byte) tmp.length);
		if (tmp.length > 0)
			buf.put(tmp);

		buf.put((byte) 0);
		// flip() must come before encrypt(), which walks back from limit - 1.
		buf.flip();
		encrypt(buf);
	}

	public void makeTQAS002(ByteBuffer buf, String εproductNo,
			String location, String phoneNo, int version) {
		makeHeader(buf, "TQAS002", εproductNo, location, phoneNo);

		// Written in buf's byte order and truncated to 16 bits. With a little-endian buffer, 300
		// becomes 0x2C 0x01.
		buf.putShort((short) version);
		buf.flip();
		encrypt(buf);

	}

	public void makeTQASR01(ByteBuffer buf, String εproductNo,
			String location, String phoneNo, String εVersion, String dicVersion,
			byte flag) {
		makeHeader(buf, "TQASR01", εproductNo, location, phoneNo);

		// Both versions are written with no padding or length byte, so the packet layout depends
		// on their exact byte lengths.
		buf.put(εVersion.getBytes());
		buf.put(dicVersion.getBytes());
		buf.put(flag);
		buf.flip();
		encrypt(buf);
	}

	public void makeTQCV001(ByteBuffer buf, String εproductNo, String location,
			String phoneNo) {
		// TQCV001 carries only the header.
		makeHeader(buf, "TQCV001", εproductNo, location, phoneNo);
		buf.flip();
		encrypt(buf);
	}

	public void makeTQTS001(ByteBuffer buf, String εproductNo, String number,
			String phoneNo, String εVersion, String dicVersion, String text,
			byte opt) {
		makeHeader(buf, "TQTS001", εproductNo, number, phoneNo);

		buf.put(εVersion.getBytes());
		buf.put(dicVersion.getBytes());
		byte tmp[] = text.getBytes();
		// The prefix is a 16-bit count of bytes in the default charset, not of characters.
		buf.putShort((short) tmp.length);
		buf.put(tmp);
		buf.put(opt);
		buf.flip();
		encrypt(buf);
	}

	public void makeTQTS002(ByteBuffer buf, String εproductNo, String number,
			String phoneNo, String εVersion, String dicVersion, String text) {
		makeHeader(buf, "TQTS002", εproductNo, number, phoneNo);

		buf.put(εVersion.getBytes());
		buf.put(dicVersion.getBytes());
		byte tmp[] = text.getBytes();
		buf.putShort((short) tmp.length);
		buf.put(tmp);
		buf.flip();
		encrypt(buf);
	}

	public byte readByte(InputStream input) throws IOException {

		int l = input.read();
		// End of stream throws an unchecked RuntimeException, which catch blocks for IOException
		// do not handle.
		if (l == -1)
			throw new RuntimeException("Invalid Packet!");

		System.out.println("###[" + l + "]");
		return (byte) l;
	}

	public int readInt(InputStream input) throws IOException {
		tmpBuffer.clear();

		tmpBuffer.put(readByte(input));
		tmpBuffer.put(readByte(input));
		tmpBuffer.put(readByte(input));
		tmpBuffer.put(readByte(input));

		// After flip(), getInt() reads the four bytes low byte first, so 0x01 0x00 0x00 0x00 gives
		// 1.
		tmpBuffer.flip();

		return tmpBuffer.getInt();
	}

	public String readSPDIC(InputStream input, String filePath)
			throws IOException {
		ZipInputStream zu = null;

		try {
			// The first 5 bytes carry the version. Everything after them is read as one zip
			// archive, up to its last entry.
			String version = readString(input, 5);// specialDicVersion
			zu = new ZipInputStream(input);
			ZipEntry entry;
			byte[] buffer = new byte[8192];
			while ((entry = zu.getNextEntry()) != null) {
				FileOutputStream fos = null;
				try {
					// entryFile() throws for a name that leaves the target folder, which stops the
					// whole unpack.
					fos = new FileOutputStream(entryFile(filePath,
							entry.getName()));

					while (true) {
						int size = zu.read(buffer);
						if (size != -1) {
							if (size > 0) {
								fos.write(buffer, 0, size);
							}
							continue;
						}
						break;
					}
					zu.closeEntry();
				} finally {
					if (fos != null) {
						fos.flush();
						fos.close();
					}
				}
			}
			return version;
		} finally {
			// Closing the ZipInputStream also closes input, the caller's reply stream.
			if (zu != null) {
				try {
					zu.close();
				} catch (Exception e2) {
				}
			}
		}
	}

	// Resolves an archive entry and keeps it inside the folder of filePath
	private static File entryFile(String filePath, String name)
			throws IOException {
		// filePath is joined by plain concatenation, so it should end with a separator. With
		// "/x/res/", base is "/x/res/"; an entry "../a" resolves to "/x/a", lacks that prefix and
		// is rejected.
		File target = new File(filePath + name);
		String base = new File(filePath + "_").getAbsoluteFile()
				.getParentFile().getCanonicalPath();
		if (!base.endsWith(File.separator)) {
			base += File.separator;
		}
		if (!target.getCanonicalPath().startsWith(base)) {
			throw new IOException("Invalid entry: " + name);
		}
		return target;
	}

	public short readShort(InputStream input) throws IOException {
		tmpBuffer.clear();
		tmpBuffer.put(readByte(input));
		tmpBuffer.put(readByte(input));
		// Little-endian, so the bytes 0x90 0x1F give 8080.
		tmpBuffer.flip();
		return tmpBuffer.getShort();
	}

	public String readString(InputStream in, int size) throws IOException {
		int l;
		int u = 0;
		tmpBuffer.clear();
		byte[] buf = tmpBuffer.array();

		do {
			// read() may return fewer bytes than asked for, so the loop continues until size bytes
			// arrive; a 15-byte field may come as 10 then 5. trim() then strips padding spaces and
			// zero bytes from both ends.
			l = in.read(buf, u, size - u);
			if (l == -1)
				throw new RuntimeException("Invalid Packet!");

			u += l;
		} while (u < size);

		return new String(buf, 0, size).trim();
	}
}
