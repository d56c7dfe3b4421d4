/*
 * Supplies the socket that NetClient uses when SSL is enabled.
 */
package com.ralrozo.speech.sp;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

public interface SSLSocketListener {

	Socket onCreateSSLSocket() throws IOException,
	KeyManagementException, NoSuchAlgorithmException;
}
