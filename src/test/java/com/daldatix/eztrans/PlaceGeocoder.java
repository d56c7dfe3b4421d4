/*
 * A Robolectric shadow of Geocoder, active only where a test lists it in @Config shadows. place()
 * builds a Korean-locale Address and keeps it in a static field. Every getFromLocation call then
 * returns that one address, whatever the coordinates or maxResults; before place() runs, the list
 * holds a single null.
 */
package com.daldatix.eztrans;

import android.location.Address;
import android.location.Geocoder;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The device's geocoder in tests: every location lies at the address set here. */
@Implements(Geocoder.class)
public class PlaceGeocoder {

	static Address address;

	static Address place(String adminArea, String locality, String subLocality) {
		address = new Address(Locale.KOREA);
		address.setAdminArea(adminArea);
		address.setLocality(locality);
		address.setSubLocality(subLocality);
		return address;
	}

	@Implementation
	protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
		return Collections.singletonList(address);
	}
}
