/*
 * Shows a mobile web page in a WebView with JavaScript on, custom web and chrome clients, and an
 * options menu for home, back, forward, reload and stop. When destroyed, it saves the page's
 * current address under LAST_URL in the activity's private preferences.
 */
package com.daldatix.eztrans;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class PenpalActivity extends Activity {
	
	private static final String LAST_URL = "LAST_URL";
	WebView pentalWeb;
	Menu menu;
	
	String hostName = "www.penpal-site.example";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.penpal);
		
		getSharedPreferences("PenpalActivity", MODE_PRIVATE);
        
		pentalWeb = (WebView) findViewById(R.id.panpal_web);
		pentalWeb.getSettings().setJavaScriptEnabled(true);
		pentalWeb.setWebViewClient(new PenpalWebViewClient(this));
		pentalWeb.setWebChromeClient(new PenpalChromeClient(this));
		
		// The start page comes from the mobile_url string resource, the same one the home menu
		// item loads again.
		pentalWeb.loadUrl(getString(R.string.mobile_url));
		pentalWeb.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		this.menu = menu;
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.webmenu, menu);
		return true;
	}
	
	
    @Override
    protected void onDestroy() {
    	SharedPreferences prefs = getSharedPreferences("PenpalActivity", MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// Saved before super.onDestroy while the WebView is still available; commit writes the
		// preference synchronously.
		editor.putString(LAST_URL , pentalWeb.getUrl());
		editor.commit();
    	super.onDestroy();
    }


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Each recognized item returns true after acting; any other id is passed on to the
		// superclass.
		if (item.getItemId() == R.id.webmenu_home) {
			pentalWeb.loadUrl(getString(R.string.mobile_url));
		} else if (item.getItemId() == R.id.webmenu_go_back) {
			pentalWeb.goBack();
		} else if (item.getItemId() == R.id.webmenu_go_foward) {
			pentalWeb.goForward();
		} else if (item.getItemId() == R.id.webmenu_reload) {
			pentalWeb.reload();
		} else if (item.getItemId() == R.id.webmenu_stop) {
			pentalWeb.stopLoading();
		} else {
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

}
