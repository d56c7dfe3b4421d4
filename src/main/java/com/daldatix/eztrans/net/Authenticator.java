/*
 * Authenticates this device with the translation server and keeps the connection settings it gets
 * back. login() loads saved settings and device identifiers through initialize(), then, on a
 * background thread, encodes a TQAS001 request into writeBuffer with NetUtils. processProtocol()
 * posts that request, checks the reply header and passes the result code to processTSAS001() or
 * processTSAS002(). Those methods write the server address, dictionary version or expiry date into
 * connectionInfo, which save() stores under the same preference keys that initialize() reads.
 * Every failing step records a code in errorCode before it throws, and the login thread reports
 * that code through LoginListener.onError().
 */
package com.daldatix.eztrans.net;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.daldatix.eztrans.ConnectionInfo;
import com.daldatix.eztrans.R;
import com.daldatix.eztrans.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Authenticator {

	public static final String LOG_TAG = "CSLI_TS";

	/**
	 * Set by init(). initialize() and save() read resources and preferences through it, so login()
	 * must have run before save() is called.
	 */
	protected Activity activty;

	protected ConnectionInfo connectionInfo;

	/**
	 * Set to a TSListener or LoginListener code just before a step throws, so onError() reports
	 * the stage that failed. Each login attempt resets it to ERROR_UNKNOWN.
	 */
	int errorCode;

	/**
	 * in, out and http hold the streams of one request. close() releases and nulls all three, so
	 * every processProtocol() call opens a new connection.
	 */
	protected HttpURLConnection http;
	private InputStream in = null;
	LoginListener loginListener;
	/**
	 * An imei or phoneNumber given through the setters before login() is kept. initialize() asks
	 * TelephonyManager only when the value is null or empty.
	 */
	private String imei;
	private NetUtils netUtils = new NetUtils();
	private OutputStream out = null;
	private String phoneNumber;

	protected String productCode;

	protected String productVersion;
	/**
	 * Becomes true only after the listener accepts a successful TSAS001 result. While it is true,
	 * further login() calls do nothing.
	 */
	private boolean logined = false;
	Thread netThread;
	protected String resourcePath;
	private String resultString;
	/**
	 * Set when a TSAS001 reply delivered a new special dictionary. It tells the login thread to
	 * send exactly one more login request, which carries the new version.
	 */
	boolean spDicVerUpdate = false;
	private ByteBuffer tmpBuffer;
	/**
	 * Little-endian 1024-byte request buffer filled by the NetUtils make methods.
	 * processProtocol() sends bytes 0 to limit, so a request must fit within 1024 bytes.
	 */
	private ByteBuffer writeBuffer;

	private void checkDirectory() {
		if (!new File(resourcePath).exists()) {
			// mkdir() creates only the last path element, so the parent of resourcePath must
			// already exist. The empty .nomedia file is created only for a new directory, and a
			// failure to create it is only logged.
			new File(resourcePath).mkdir();
			try {
				new File(resourcePath, ".nomedia").createNewFile();
			} catch (IOException e) {
				Log.w(LOG_TAG, e);
			}
		}
	}

	public ConnectionInfo getConnectionInfo() {
		return connectionInfo;
	}

	private void processTSAS001(String result) throws IOException {
		if ("0000".equals(result)) {
			connectionInfo.address = "http://"
					+ netUtils.readString(in, 15).trim() + ":"
					+ netUtils.readShort(in);

			try {
				loginListener.loginResult(LoginResult.SUCESSS);
				// Reached only if loginResult() returns normally. If the listener throws, the
				// exception is logged and logined stays false.
				logined = true;
			} catch (Exception e) {
				Log.v(LOG_TAG, "LOGIN", e);
			}
		} else if ("0001".equals(result)) {
			try {
				loginListener.loginResult(LoginResult.ACCOUNT_EXPIRED);
			} catch (Exception e) {
				Log.v(LOG_TAG, "LOGIN", e);
			}
		} else if ("0002".equals(result)) {
			try {
				loginListener.loginResult(LoginResult.SERVICE_END);
			} catch (Exception e) {
				Log.v(LOG_TAG, "LOGIN", e);
			}
		} else if ("0003".equals(result)) {
			try {
				loginListener.loginResult(LoginResult.APP_UPDATE_REQUIRED);
			} catch (Exception e) {
				Log.v(LOG_TAG, "LOGIN", e);
			}
		} else if ("0004".equals(result)) {
			try {
				loginListener.onStartingSPDICUpdate();

				// readSPDIC() unpacks the zipped dictionary into resourcePath and returns its
				// 5-byte version, which the follow-up login request then sends.
				connectionInfo.specialDicVersion = netUtils.readSPDIC(in,
						resourcePath);

				// Delays onEndSPDICUpdate() by two seconds after the files are written.
				Thread.sleep(2000);
				loginListener.onEndSPDICUpdate();
				spDicVerUpdate = true;
			} catch (Exception e) {
				Log.v(LOG_TAG, "LOGIN_SP_UPDATE", e);
				errorCode = LoginListener.ERROR_UPDATE_SP_DIC;
				// Any failure in this branch, including one thrown by a listener callback, is
				// reported as ERROR_UPDATE_SP_DIC.
				throw new IllegalStateException("Fail update sp_dic");
			}
		} else {
			errorCode = LoginListener.ERROR_UNKNOWN_SERVER_RESULT;
			throw new IllegalStateException("Invalid Packet![Unkown result]:"
					+ result);
		}
	}

	/**
	 * Reply to a location update. Code 0000 carries an 8-byte expiry date for resultString and
	 * connectionInfo, 0001 gives an empty string, and any other code throws.
	 */
	private void processTSAS002(String result) throws IOException {
		if ("0000".equals(result)) {
			resultString = netUtils.readString(in, 8);
			connectionInfo.expiredDate = resultString;
		} else if ("0001".equals(result)) {
			resultString = "";
		} else {
			errorCode = LoginListener.ERROR_UNKNOWN_SERVER_RESULT;
			throw new IllegalStateException("Invalid Packet![Unkown result]:"
					+ result);
		}
	}

	private void trace(String msg) {
		if (Utils.DEBUG) {
			Log.v(LOG_TAG, msg);
		}
	}

	protected void close() {
		// Each field is nulled once closed, so repeated calls from processProtocol(), the login
		// thread and save() skip what is already released.
		if (in != null) {
			try {
				in.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			in = null;
		}
		if (out != null) {
			try {
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			out = null;
		}

		if (http != null) {
			if (http.getErrorStream() != null) {
				try {
					http.getErrorStream().close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			http.disconnect();
			http = null;
		}
		trace("Close network");
	}

	protected void init(Activity a) {
		activty = a;

		// Both buffers are little-endian, so multi-byte fields such as the short in TQAS002 are
		// written low byte first.
		writeBuffer = ByteBuffer.allocate(1024);
		writeBuffer.order(ByteOrder.LITTLE_ENDIAN);

		tmpBuffer = ByteBuffer.allocate(1024);
		tmpBuffer.order(ByteOrder.LITTLE_ENDIAN);

	}

	protected void initialize(Activity a) {

		init(a);

		resourcePath = activty.getString(R.string.res_path);

		SharedPreferences prefs = a.getSharedPreferences("PREFS_NAME", 0);

		// Taken from the extra of the intent that launched the activity.
		productCode = a.getIntent().getStringExtra("INTENT_PRODUCT_CODE");
		try {
			productVersion = a.getPackageManager().getPackageInfo(
					a.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException(e);
		}
		TelephonyManager telephonyManager = (TelephonyManager) activty
				.getSystemService(Context.TELEPHONY_SERVICE);

		if (telephonyManager == null) {
			throw new IllegalStateException(
					"This phone is not available for our service");
		}
		// An IMEI is required. initialize() runs on the caller's thread, so this exception reaches
		// the caller of login() rather than onError().
		if (imei == null || "".equals(imei)) {
			imei = telephonyManager.getDeviceId();

			if (imei == null || "".equals(imei)) {
				throw new IllegalStateException(
						"This phone is not available for our service");
			}
		}
		if (phoneNumber == null || "".equals(phoneNumber)) {

			phoneNumber = telephonyManager.getLine1Number();

			if (phoneNumber == null) {
				// A missing phone number is sent as an empty field with length byte 0.
				phoneNumber = "";
			}
		}

		// A new ConnectionInfo is filled from preferences on every login. Address and dictionary
		// version fall back to the server_address resource and "0.0" until save() has stored
		// server values.
		connectionInfo = new ConnectionInfo();
		connectionInfo.connVersion = prefs.getString(
				"CONFIG_SERVER_CONN_VERSION_KEY", "0.0");
		connectionInfo.address = prefs.getString("CONFIG_SERVER_ADDRESS",
				a.getString(R.string.server_address));
		connectionInfo.specialDicVersion = prefs.getString(
				"CONFIG_SERVER_SP_N_VERSION_KEY", "0.0");
		connectionInfo.expiredDate = prefs.getString("CONFIG_EXPIRED_DATE_KEY", "00000000");

	}

	public synchronized void login(final Activity a,
			final LoginListener loginListener) {
		// The call is ignored when the device is already logged in or no listener is given.
		// Otherwise it returns at once, and all network work runs on netThread.
		if (!logined && loginListener != null) {
			this.loginListener = loginListener;
			initialize(a);
			checkDirectory();

			netThread = new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						errorCode = LoginListener.ERROR_UNKNOWN;

						requestLogin();
						// A dictionary update ends the first request without a LoginResult. A
						// second TQAS001 is therefore sent, now carrying the new
						// specialDicVersion.
						if (spDicVerUpdate == true) {
							spDicVerUpdate = false;
							requestLogin();
						}

					} catch (Exception e) {
						Log.v(LOG_TAG, "LOGIN_FAIL", e);
						// errorCode holds the code of the step that threw, or ERROR_UNKNOWN if
						// that step set none.
						loginListener.onError(errorCode);
					} finally {
						netThread = null;
						close();
					}
				}
			});
			netThread.start();
		}
	}

	protected void processProtocol(boolean login) throws IOException {
		// With login true the request requires a finished login. Callers that pass false skip this
		// check.
		if (login == true && logined == false) {
			errorCode = LoginListener.ERROR_LOGIN_REQUIRED;
			throw new IllegalStateException("Not logined!");
		}
		try {
			try {
				http = netUtils.getHttpURLConnection(connectionInfo.address);

				out = http.getOutputStream();
			} catch (Exception e) {
				errorCode = LoginListener.ERROR_SERVER_CONNECTION;
				close();
				throw e;
			}
			// writeBuffer must have been filled and flipped by a NetUtils make method just before
			// this call.
			out.write(writeBuffer.array(), 0, writeBuffer.limit());

			HttpURLConnection httpConn = http;
			in = httpConn.getInputStream();

			// The reply header is a 3-byte version, which must be "001", then a 7-byte protocol
			// name and a 4-byte result code, as in "001TSAS0010000".
			String resProtocolVersion = netUtils.readString(in, 3);

			if (!"001".equals(resProtocolVersion)) {
				errorCode = LoginListener.ERROR_INVALID_APP_VERSION;
				throw new IllegalStateException(
						"This app is old version. update app, please");
			}

			String protocol = netUtils.readString(in, 7);
			String resultCode = netUtils.readString(in, 4);

			// 9999 and 9000 are checked before the protocol name, so they fail the same way for
			// every protocol.
			if (resultCode.equals("9999")) {
				errorCode = LoginListener.ERROR_SERVER_UNKNOWN;
				throw new IllegalStateException("Server unknown error");
			}
			if (resultCode.equals("9000")) {
				errorCode = LoginListener.ERROR_SERVER_ERROR;
				throw new IllegalStateException("Server error");
			}
			if ("TSAS001".equals(protocol)) {
				processTSAS001(resultCode);
			} else if ("TSAS002".equals(protocol)) {
				processTSAS002(resultCode);
			} else {
				trace("Unknown protocol:" + protocol);
				errorCode = LoginListener.ERROR_UNKNOWN_SERVER_RESULT;
				throw new IllegalStateException("Unknow Server result9999");
			}
		} finally {
			close();
		}

	}

	protected void requestLogin() throws IOException {

		netUtils.makeTQAS001(writeBuffer, productCode, imei, phoneNumber,
				productVersion, connectionInfo.specialDicVersion);

		processProtocol(false);

	}

	public void save() {
		close();
		
		SharedPreferences prefs = activty
				.getSharedPreferences("PREFS_NAME", 0);
		SharedPreferences.Editor editor = prefs.edit();
		
		// Nothing is written until a login has created connectionInfo. commit() writes
		// synchronously, so the next initialize() sees the new values.
		if(connectionInfo != null){
			editor.putString("CONFIG_SERVER_CONN_VERSION_KEY", connectionInfo.connVersion);
			editor.putString("CONFIG_SERVER_ADDRESS", connectionInfo.address);
			editor.putString("CONFIG_SERVER_SP_N_VERSION_KEY", connectionInfo.specialDicVersion);
			editor.putString("CONFIG_EXPIRED_DATE_KEY", connectionInfo.expiredDate);
			editor.commit();
		}
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public synchronized String updateLocationInfo(int locationCode)
			throws IOException {
		// Reset so that a 0001 reply returns "". The method needs a prior login(), which sets up
		// writeBuffer, connectionInfo and the identifiers, and it does network I/O on the calling
		// thread.
		resultString = "";

		netUtils.makeTQAS002(writeBuffer, productCode, imei, phoneNumber,
				locationCode);

		processProtocol(false);
		return resultString;
	}
}
