/*
 * Wraps an encrypted stream in a CipherInputStream that decrypts DES/ECB/PKCS5Padding data as it
 * is read. The Key is deserialized from a second stream and cached in a static field. Only the
 * first call reads the key stream, and later calls reuse that key.
 */
package com.daldatix.eztrans.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;

public class Crypto {

	/**
	 * Null until the first decryptFile call, after which every call shares it.
	 */
	private static Key key = null;

	/**
	 * 返回解密后的输入流
	 * 
	 * @param inputStream
	 * @param keyInputStream
	 * @return
	 * @throws IOException
	 * @throws ClassNotFoundException
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws NoSuchPaddingException
	 */
	public static InputStream decryptFile(InputStream inputStream, InputStream keyInputStream) throws IOException,
			ClassNotFoundException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");

		CipherInputStream cis;
		Key key = getKey(keyInputStream);
		cipher.init(Cipher.DECRYPT_MODE, key); // 解密

		// Decryption is lazy, so nothing is read here. The caller must read and close the returned
		// stream, and closing it also closes inputStream.
		cis = new CipherInputStream(inputStream, cipher);
		return cis;
	}

	private static Key getKey(InputStream keyInputStream) throws IOException, ClassNotFoundException {
		if (key == null) {
			// Closing the ObjectInputStream also closes keyInputStream. When a key is already
			// cached, the passed stream is neither read nor closed.
			ObjectInputStream ois = new ObjectInputStream(keyInputStream);
			key = (Key) ois.readObject();
			ois.close();
		}
		return key;
	}

}
