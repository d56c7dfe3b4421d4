/*
 * Follows the app's start from UriActivity through KM20Activity to the UpdateActivity login,
 * against standin.TranslationServer, whose address each test first stores in the shared
 * preferences. launch() replays the activity starts that Robolectric records. The tests then wait
 * on the main looper for the dialog or toast that ends the login. Device.prepare gives every test
 * a fresh /sdcard and a device id, and tearDown closes the server.
 */
package com.daldatix.eztrans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;


import com.daldatix.eztrans.km20.KM20Activity;
import com.daldatix.eztrans.km20.UriActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Device;
import standin.TranslationServer;

/** The launcher runs the login, and the licence check decides. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	TranslationServer server;

	@Before
	public void setUp() throws Exception {
		Device.prepare();
		server = new TranslationServer();
	}

	@After
	public void tearDown() throws Exception {
		server.close();
	}

	private void loginServer(String address) {
		RuntimeEnvironment.getApplication().getSharedPreferences("PREFS_NAME", Context.MODE_PRIVATE)
				.edit().putString("CONFIG_SERVER_ADDRESS", address).commit();
	}

	KM20Activity km20;
	Intent login;

	/** Drives UriActivity → KM20Activity → UpdateActivity as Android would. */
	private UpdateActivity launch() {
		UriActivity uri = Robolectric.buildActivity(UriActivity.class).setup().get();
		Intent km20Intent = shadowOf(uri).getNextStartedActivity();
		assertTrue(uri.isFinishing());
		km20 = Robolectric.buildActivity(KM20Activity.class, km20Intent).setup().get();
		login = shadowOf(km20).getNextStartedActivityForResult().intent;
		// A start for a result is also recorded as a plain start; taking it off here means the
		// later assertNull sees only starts made after the result comes back.
		shadowOf(km20).getNextStartedActivity();
		assertEquals("KM01", login.getStringExtra("INTENT_PRODUCT_CODE"));
		return Robolectric.buildActivity(UpdateActivity.class, login).setup().get();
	}

	@Test
	public void expiredAccountIsRefusedAndTheAppCloses() {
		loginServer(server.address());
		UpdateActivity update = launch();
		Device.waitFor(StartTest::answerShown);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(update.getString(R.string.main_msg_31), shadowOf(dialog).getMessage().toString());
		// TQAS001 is the protocol this login sends; the area test below expects TQAS002 once
		// registration has run.
		assertEquals("TQAS001", server.lastProtocol);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Device.waitFor(update::isFinishing);

		// The result that UpdateActivity set is handed to KM20Activity by hand, and KM20Activity
		// must then finish without starting anything.
		shadowOf(km20).receiveResult(login, shadowOf(update).getResultCode(),
				shadowOf(update).getResultIntent());
		assertTrue(km20.isFinishing());
		assertNull(shadowOf(km20).getNextStartedActivity());
	}

	@Test
	@Config(shadows = PlaceGeocoder.class)
	public void expiredAccountWithAreaOffersLocationRegistrationThatStaysRefused() {
		loginServer(server.address());
		ShadowLocationManager locations = LocationTest.locations();
		// Only the admin area is set; locality and sub-locality stay null.
		PlaceGeocoder.place("서울특별시", null, null);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateActivity.class)
				.putExtra("INTENT_PRODUCT_CODE", "KM01").putExtra("INTENT_LOCATION_AREACODE", 1);
		UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class, intent).setup().get();
		Device.waitFor(StartTest::answerShown);
		AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(update.getString(R.string.main_msg_19), shadowOf(offer).getTitle().toString());
		// Result code -3 is already set while the offer is shown, and registration must leave it
		// unchanged.
		assertEquals(-3, shadowOf(update).getResultCode());
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Waits until update.lc and update.lc.lm are non-null and the latter's shadow lists a
		// location update listener, so LocationTest.moveTo has a listener to reach.
		Device.waitFor(() -> update.lc != null && update.lc.lm != null
				&& !shadowOf(update.lc.lm).getLocationUpdateListeners().isEmpty());
		LocationTest.moveTo(locations);
		Device.waitFor(() -> server.lastAreaCode == 1);
		// A condition that is already true still idles the main looper once, running what the
		// area-code answer posted before the checks.
		Device.waitFor(() -> true);
		assertEquals("TQAS002", server.lastProtocol);
		assertEquals(-3, shadowOf(update).getResultCode());
	}

	@Test
	public void mainScreenWithoutADeviceIdShowsTheErrorAndStops() {
		Context app = RuntimeEnvironment.getApplication();
		// The empty device id replaces the one Device.prepare set.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("");
		Intent intent = new Intent(app, EZTransActivity.class).putExtra("INTENT_PRODUCT_CODE", "KM01");
		Robolectric.buildActivity(EZTransActivity.class, intent).setup().pause().stop();
		assertEquals(app.getString(R.string.update_msg_0), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unreachableServerCancelsTheLogin() throws Exception {
		// The server is closed before its address is stored, so the login meets a refused
		// connection: error -1, as in ProtocolTest.
		server.close();
		loginServer(server.address());
		UpdateActivity update = launch();
		Device.waitFor(update::isFinishing);
		assertEquals("Please, retry. error code:-1", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(update).getResultCode());
	}

	/** The server's answer, not the login's progress dialog, which is an AlertDialog too. */
	private static boolean answerShown() {
		return ShadowDialog.getLatestDialog() instanceof AlertDialog
				&& !(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
	}
}
