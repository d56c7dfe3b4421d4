/*
 * Has no screen of its own. onCreate launches UpdateActivity with the product code and waits for
 * its result. Only RESULT_FIRST_USER on request 1 starts EZTransActivity, which gets the
 * ConnectionInfo from the login result, the product code and the TTS language list. Every result
 * finishes this activity, so going back never returns here.
 */
package com.daldatix.eztrans.km20;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.daldatix.eztrans.ConnectionInfo;
import com.daldatix.eztrans.EZTransActivity;
import com.daldatix.eztrans.UpdateActivity;
import com.daldatix.eztrans.utils.Constants;

/**
 * Runs the login (UpdateActivity) and opens the main screen only when it succeeds.
 */
public class KM20Activity extends Activity {

	private static final int LOGIN_REQUEST_CODE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(this, UpdateActivity.class);
		intent.putExtra("INTENT_PRODUCT_CODE", Constants.PRODUCT_CODE);
		startActivityForResult(intent, LOGIN_REQUEST_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == LOGIN_REQUEST_CODE && resultCode == RESULT_FIRST_USER) {
			Intent intent = new Intent(this, EZTransActivity.class);
			// data must be non-null on success, because the parcelable is read from it and cast to
			// ConnectionInfo.
			intent.putExtra("INTENT_CONNINFO", (ConnectionInfo) data.getParcelableExtra("INTENT_CONNINFO"));
			intent.putExtra("INTENT_PRODUCT_CODE", Constants.PRODUCT_CODE);
			intent.putExtra("INTENT_TTS_LANG", new int[] { Constants.KOREAN,
					Constants.JAPANESE, Constants.ENGLISH, Constants.CHINESE });
			startActivity(intent);
		}
		finish();
	}
}
