/*
 * Drives PenpalActivity under Robolectric and checks it through the WebView's shadow. It covers
 * the page loaded first, what each options-menu item asks of the WebView, and how the chrome
 * client turns page alerts and confirms into dialogs. The second test calls the activity's
 * PenpalWebViewClient directly to see which URLs stay in the WebView and which leave as a view
 * intent. Each test starts a fresh activity, so no state carries between them.
 */
package com.daldatix.eztrans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.JsResult;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/** The penpal web page, its menu and its page dialogs. */
@RunWith(RobolectricTestRunner.class)
public class PenpalTest {

	@Test
	public void pageLoadsAndMenuAndDialogsAct() {
		PenpalActivity activity = Robolectric.setupActivity(PenpalActivity.class);
		WebView web = (WebView) activity.findViewById(R.id.panpal_web);
		// The shadow records loads and navigation calls instead of performing them, so the asserts
		// read its counters and its last URL.
		ShadowWebView shadow = shadowOf(web);
		String home = activity.getString(R.string.mobile_url);
		assertEquals(home, shadow.getLastLoadedUrl());

		web.loadUrl("http://www.penpal-site.example/other");
		shadowOf(activity).clickMenuItem(R.id.webmenu_home);
		assertEquals(home, shadow.getLastLoadedUrl());
		// Two history entries, with the second one current, give the back item somewhere to go;
		// the counts below expect exactly one call each.
		shadow.pushEntryToHistory(home);
		shadow.pushEntryToHistory("http://www.penpal-site.example/other");
		shadowOf(activity).clickMenuItem(R.id.webmenu_go_back);
		shadowOf(activity).clickMenuItem(R.id.webmenu_go_foward);
		shadowOf(activity).clickMenuItem(R.id.webmenu_reload);
		assertEquals(1, shadow.getGoBackInvocations());
		assertEquals(1, shadow.getGoForwardInvocations());
		assertEquals(1, shadow.getReloadInvocations());
		assertTrue(shadowOf(activity).clickMenuItem(R.id.webmenu_stop));

		final boolean[] confirmed = new boolean[1];
		// The receiver gets the JsResult back once the dialog confirms or cancels it; the
		// one-element array lets the lambda set a flag the test can read.
		JsResult result = new JsResult(r -> confirmed[0] = r.getResult());
		assertTrue(shadow.getWebChromeClient().onJsAlert(web, home, "안녕", result));
		AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("안녕", shadowOf(alert).getMessage().toString());
		assertFalse(confirmed[0]);
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs whatever the click posted before the flag is checked.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(confirmed[0]);

		JsResult confirm = new JsResult(r -> {});
		assertTrue(shadow.getWebChromeClient().onJsConfirm(web, home, "보낼까요?", confirm));
		// Cancelling the dialog, rather than pressing a button, must still cancel the page's
		// JsResult.
		ShadowDialog.getLatestDialog().cancel();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(shadowOf(confirm).wasCancelled());
	}

	@Test
	public void onlyTheSitesPagesStayInTheWebView() {
		PenpalActivity activity = Robolectric.setupActivity(PenpalActivity.class);
		WebView web = (WebView) activity.findViewById(R.id.panpal_web);
		PenpalWebViewClient client = (PenpalWebViewClient) shadowOf(web).getWebViewClient();
		client.shouldOverrideUrlLoading(web, "http://www.penpal-site.example/letters");
		assertEquals("http://www.penpal-site.example/letters", shadowOf(web).getLastLoadedUrl());
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
		client.shouldOverrideUrlLoading(web, "http://elsewhere.example/");
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://elsewhere.example/", view.getDataString());
	}
}
