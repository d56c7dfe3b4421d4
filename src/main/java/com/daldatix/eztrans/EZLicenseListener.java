package com.daldatix.eztrans;

import android.content.SharedPreferences;

public interface EZLicenseListener {
	public void onInit();
	/**
	 * Implementations receive a SharedPreferences.Editor to write values during close.
	 */
	public void onClose(SharedPreferences.Editor editor);
	public boolean onRequested();
	public void validate();
}
