/*
 * Stand-in for the AdMob AdView of the Google ads SDK, which is not served here. It is a plain
 * empty View: no ad is fetched or shown.
 */
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	/**
	 * Attributes reach only View; the SDK's AdView reads its ad settings from them.
	 */
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
	}
}
