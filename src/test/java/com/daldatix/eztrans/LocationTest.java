/*
 * Robolectric tests for location confirmation. PlaceGeocoder is installed as a geocoder shadow, so
 * each test sets the place that any location resolves to, and LocationChecker compares it with an
 * area code and reports through its listener. The first test drives the whole main screen against
 * a local TranslationServer and expects the area code to be reported. The others feed
 * AreaLocationListener directly or preset the last-check time in preferences.
 */
package com.daldatix.eztrans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLocationManager;

import standin.Device;
import standin.TranslationServer;

/** The location check on the main screen and the area rules of LocationChecker and AreaLocationListener. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlaceGeocoder.class)
public class LocationTest {

	/**
	 * A new server is created for each test and closed afterwards.
	 */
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

	static ShadowLocationManager locations() {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		// Enabling the network provider lets simulated locations reach the listeners registered
		// for it.
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		return shadowOf(lm);
	}

	static void moveTo(ShadowLocationManager locations) {
		// The coordinates only need to be valid, because the reported place comes from
		// PlaceGeocoder.
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(37.5);
		here.setLongitude(127.0);
		here.setTime(System.currentTimeMillis());
		locations.simulateLocation(here);
	}

	@Test
	public void mainScreenReportsALocationInsideTheArea() throws Exception {
		ShadowLocationManager locations = locations();
		PlaceGeocoder.place("서울특별시", "서울특별시", "강남구");
		ConnectionInfo info = new ConnectionInfo();
		info.address = server.address();
		// Area code 1, speech language 82 and a product code are passed as extras, which is how
		// the main screen reads them at start.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EZTransActivity.class)
				.putExtra("INTENT_CONNINFO", info).putExtra("INTENT_LOCATION_AREACODE", 1)
				.putExtra("INTENT_TTS_LANG", new int[] { 82 }).putExtra("INTENT_PRODUCT_CODE", "KM01");
		EZTransActivity activity = Robolectric.buildActivity(EZTransActivity.class, intent).setup().get();
		// The order of waits matters: first the phrase data, then a registered location listener.
		// A location simulated before registration would reach no one.
		Device.waitFor(() -> activity.getSpecialManager().initialized);
		Device.waitFor(() -> activity.locationChecker.lm != null
				&& !shadowOf(activity.locationChecker.lm).getLocationUpdateListeners().isEmpty());
		moveTo(locations);
		// A confirmed place is reported to the server under protocol TQAS002, together with the
		// area code.
		Device.waitFor(() -> server.lastAreaCode == 1);
		assertEquals("TQAS002", server.lastProtocol);
		assertTrue(activity.locationChecker.isLocationConfirmed());
	}

	/** Runs locations through a checker for the area and returns what its listener heard. */
	static List<String> check(int areaCode, Address place, int times) {
		final List<String> heard = new ArrayList<String>();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LocationChecker checker = new LocationChecker(activity);
		checker.setAreaCode(areaCode);
		checker.setLocationCheckerListener(new LocationCheckerListener() {
			public void locationChecked(boolean acceptable, int code, Address address, String type) {
				heard.add("checked " + acceptable);
			}

			public void locationRegFail(int code, Address address) {
				heard.add("fail " + code);
			}
		});
		// Each call stands for one location fix. The Location itself is empty because the place
		// comes from PlaceGeocoder.
		AreaLocationListener listener = new AreaLocationListener(checker);
		for (int i = 0; i < times; i++) {
			listener.onLocationChanged(new Location("network"));
		}
		// The checker counts as confirmed exactly when some check was accepted.
		assertEquals(heard.contains("checked true"), checker.isLocationConfirmed());
		return heard;
	}

	@Test
	public void areaRulesCompareTheFieldOfEachArea() {
		// Only the first field is set, yet area 1 accepts it. Area 2 likewise accepts a match on
		// the second field alone.
		assertEquals("[checked true]", check(1, PlaceGeocoder.place("서울특별시", null, null), 1).toString());
		assertEquals("[checked true]", check(2, PlaceGeocoder.place(null, "제주특별자치도", null), 1).toString());
		// Area 7 compares the second and third fields after trimming spaces, so a different second
		// field fails even when the third matches.
		assertEquals("[checked true]", check(7, PlaceGeocoder.place(null, "서울특별시 ", " 강남구"), 1).toString());
		assertEquals("[checked false]", check(7, PlaceGeocoder.place(null, "부산광역시", "강남구"), 1).toString());
		// Area 5 needs both the first and the second field to match.
		assertEquals("[checked true]", check(5, PlaceGeocoder.place("전라남도", "여수시", null), 1).toString());
		assertEquals("[checked false]", check(5, PlaceGeocoder.place("전라북도", "여수시", null), 1).toString());
		assertEquals("[checked true]", check(9, PlaceGeocoder.place("전라북도", "무주군", null), 1).toString());
		assertEquals("[checked true]", check(8, PlaceGeocoder.place("경상남도", "산청군", null), 1).toString());
		assertEquals("[checked false]", check(11, PlaceGeocoder.place("서울특별시", "서울특별시", "중구"), 1).toString());
	}

	@Test
	public void thirdMismatchFailsTheRegistration() {
		// The first two rejected fixes are only reported; the third ends the registration with
		// locationRegFail, which carries the area code.
		assertEquals("[checked false, checked false, fail 1]",
				check(1, PlaceGeocoder.place("부산광역시", null, null), 3).toString());
	}

	@Test
	public void aCheckAlreadyMadeTodayIsNotRepeated() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// A last-check time of now makes start(false) treat the check as done, so it confirms
		// without creating a LocationManager.
		activity.getSharedPreferences("PREFS_NAME", 0).edit()
				.putLong("CONFIG_LAST_CHECKING", System.currentTimeMillis()).commit();
		LocationChecker checker = new LocationChecker(activity);
		checker.start(false);
		assertTrue(checker.isLocationConfirmed());
		assertEquals(null, checker.lm);
		// start(true) ignores the stored time and acquires a LocationManager, and stop ends the
		// check started here.
		checker.start(true);
		assertTrue(checker.lm != null);
		checker.stop();
	}
}
