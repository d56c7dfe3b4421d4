/*
 * Checks each location fix against the area held by its LocationChecker. It reverse-geocodes the
 * coordinates with a Korean locale, picks the address field that fits checker.areaCode, and
 * compares it with checker.targetArea. On a match it stores the check time in shared preferences,
 * stops the checker and sets locationConfirmed. On a miss it counts a failure. Each outcome goes
 * to the checker's listener, and the third miss in a row since the last match is reported as a
 * registration failure instead.
 */
package com.daldatix.eztrans;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.util.Log;

import com.daldatix.eztrans.utils.Utils;

import java.util.List;
import java.util.Locale;

/**
 * 
 * 위치가 바뀌면 주소를 조회해서 등록 지역 안에 있는지 확인
 * 
 *
 */
final class AreaLocationListener implements LocationListener {

	final LocationChecker checker;
	
    /**
     * 잘못된 지역으로 등록하려고 하는 시도 횟수
     */
    int failCount;
	
	AreaLocationListener(LocationChecker checker) {
	    
	    this.checker = checker;
	    
	    this.failCount = 0;
	}

	@Override
	public void onLocationChanged(Location location) {
		
		if (location != null) {
			
			double lat = location.getLatitude();
			double lng = location.getLongitude();

			if (Utils.DEBUG)
				Log.e("LocationChecker", "Location latitude=" + lat + ", longitude="
						+ lng);

			// The checker's activity is the Geocoder context; Locale.KOREA makes the returned
			// names comparable with the Korean literals below and with targetArea.
			Geocoder gCoder = new Geocoder(checker.activity, Locale.KOREA);

			try {
				// Only one result is requested and only the first is used. A geocoder error lands
				// in the catch below, so that fix neither counts as a miss nor reaches the
				// listener.
				List<Address> addList = gCoder.getFromLocation(lat, lng, 1);
				String city = null;
				String district = null;
				// An empty result list leaves failCount unchanged and calls no listener.
				if (addList.size() > 0) {
					Address addr = addList.get(0);
					Log.e("", "areaCode = "+checker.areaCode+", location = "+addr.getSubLocality());
					boolean result = false;
					// Codes 1 to 3 compare the admin area, falling back to locality. Codes 4 and 7
					// need locality Seoul and compare the trimmed sub-locality. Codes 5/10, 6/9
					// and 8 each need one province as admin area and compare the untrimmed
					// locality. Any other code never matches.
					switch (checker.areaCode) {
					case 1:
					case 2:
					case 3:
						city = addr.getAdminArea();
                        if(city == null)city = addr.getLocality();
                        // equals is called on targetArea, so a null city simply fails the match; a
                        // null targetArea throws and is caught below.
                        result = checker.targetArea.equals(city);
						break;
					case 4:
					case 7:
						city = addr.getLocality();
						
						if(city != null && "서울특별시".equals(city.trim())) {
							district = addr.getSubLocality();
							result = (district != null && checker.targetArea.equals(district.trim()));
						} else {
							result = false;
						}
						
						
						break;
					case 5:
					case 10:
						city = addr.getAdminArea();
						if(city != null && "전라남도".equals(city.trim())) {
							district = addr.getLocality();
							result = checker.targetArea.equals(district);
						} else {
							result = false;
						}
						break;
					case 6:
					case 9:
						city = addr.getAdminArea();
                        if(city != null && "전라북도".equals(city.trim())) {
                            district = addr.getLocality();
                            result = checker.targetArea.equals(district);
                        } else {
                            result = false;
                        }
						break;
					case 8:
						city = addr.getAdminArea();
                        if(city != null && "경상남도".equals(city.trim())) {
                            district = addr.getLocality();
                            result = checker.targetArea.equals(district);
                        } else {
                            result = false;
                        }
						break;
					default:
						result = false;
					}
					
					if(result) {
					    SharedPreferences prefs = checker.activity.getSharedPreferences("PREFS_NAME", Context.MODE_PRIVATE);
					    
					    Editor edit = prefs.edit();

					    // Time in milliseconds under CONFIG_LAST_CHECKING; commit writes
					    // synchronously before the checker is stopped.
					    edit.putLong("CONFIG_LAST_CHECKING", System.currentTimeMillis());
					    
					    edit.commit();
					    
					    // Stopping here means no later fix can turn this match into a miss.
					    checker.stop();
					    
					    this.failCount = 0;
					    
					    checker.locationConfirmed = true;
					} else {
					    this.failCount ++;
					}

					if(checker.locationCheckerListener != null) {
					    // Example: miss, miss reports locationChecked(false) twice; the third miss
					    // makes failCount 3, which is greater than 2, so locationRegFail is called
					    // and updates stop. A match in between resets the count to 0.
					    if(this.failCount > 2) {
					        checker.locationCheckerListener.locationRegFail(checker.areaCode, addr);
					        checker.stop();
					    } else {
					        // providerType is passed on so the listener can decide whether to
					        // retry with another provider.
					        checker.locationCheckerListener.locationChecked(result, checker.areaCode, addr, checker.providerType);
					    }
					}
				}
			} catch (Exception e) {
                Log.w("LocationChecker", e);
			}
		}

	}

	/**
	 * Provider state changes are only logged; they do not affect the check.
	 */
	@Override
	public void onProviderDisabled(String provider) {
		Log.v("LocationChecker", "provider:[" + provider + "]onProviderDisabled");
	}

	@Override
	public void onProviderEnabled(String provider) {
		Log.v("LocationChecker", "provider:[" + provider + "]onProviderEnabled");
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		Log.v("LocationChecker", "provider:[" + provider + "]onStatusChanged="
				+ status);
	}

}
