/*
 * Login outcomes that Authenticator maps from TSAS001 result codes 0000 to 0003.
 */
package com.daldatix.eztrans.net;

public enum LoginResult {
	SUCESSS, ACCOUNT_EXPIRED, SERVICE_END, APP_UPDATE_REQUIRED
}
