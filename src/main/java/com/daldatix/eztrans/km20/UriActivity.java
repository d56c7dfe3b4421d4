/*
 * Starts KM20Activity as soon as this activity is created, then finishes itself so it does not
 * stay behind the new activity.
 */
package com.daldatix.eztrans.km20;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UriActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent i = new Intent(this, KM20Activity.class);
		startActivity(i);

		finish();
	}
}
