/*
 * Error callback shared by the login and translation listeners. onError() receives one of these
 * negative codes; Authenticator sends ERROR_SERVER_CONNECTION when it cannot open a connection.
 */
package com.daldatix.eztrans.net;

public interface TSListener {
	public static final int ERROR_UNKNOWN = -9999;
	public static final int ERROR_SERVER_ERROR = -9998;
	public static final int ERROR_SERVER_CONNECTION = -1;
	public static final int ERROR_SERVER_UNKNOWN = -2;
	public static final int ERROR_UNKNOWN_SERVER_RESULT = -3;
	public static final int ERROR_LOGIN_REQUIRED = -4;
	public static final int ERROR_INVALID_APP_VERSION = -5;
	public static final int ERROR_BAD_NETWORK = -6;

	void onError(int err);

}
