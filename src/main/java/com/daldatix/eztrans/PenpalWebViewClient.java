/*
 * Routes link clicks inside the penpal WebView by comparing each URL's host with the activity's
 * hostName.
 */
package com.daldatix.eztrans;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the penpal site's pages in the WebView and opens other addresses in another app.
 */
final class PenpalWebViewClient extends WebViewClient {

	final PenpalActivity activity;

	PenpalWebViewClient(PenpalActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// The host comparison is exact, so a subdomain counts as foreign and opens through
		// ACTION_VIEW. A URL with no host, such as a mailto link, also goes outside because
		// equals(null) is false. Returning true means the WebView does no loading of its own.
		if (activity.hostName.equals(Uri.parse(url).getHost())) {
			view.loadUrl(url);
		} else {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		}
		return true;
	}
}
