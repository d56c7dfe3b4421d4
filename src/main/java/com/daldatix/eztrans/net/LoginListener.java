/*
 * Callbacks for login outcomes and for the start and end of a special dictionary download.
 */
package com.daldatix.eztrans.net;

public interface LoginListener extends TSListener {
	public static final int ERROR_UPDATE_SP_DIC = -20;

	public void loginResult(LoginResult result);

	public void onEndSPDICUpdate();

	public void onStartingSPDICUpdate();
}
