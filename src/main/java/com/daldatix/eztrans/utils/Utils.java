/*
 * Holds only a static debug switch for other code to read. Being final, it changes only by editing
 * this line.
 */
package com.daldatix.eztrans.utils;

public class Utils {

	// debug logging, off like Constants.DEBUG
	public static final boolean DEBUG = false;
}
