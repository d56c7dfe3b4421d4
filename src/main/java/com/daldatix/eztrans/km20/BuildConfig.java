package com.daldatix.eztrans.km20;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
