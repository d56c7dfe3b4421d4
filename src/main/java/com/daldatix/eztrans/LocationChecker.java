/*
 * Checks at most once per local calendar day whether a location lookup is needed, and when it is,
 * runs that lookup on its own handler thread. start compares a stored last-check time with today;
 * on a new day it stops any running check, then creates the LocationManager, a HandlerThread and a
 * LocationHandler bound to that thread's looper, and posts an empty message to begin. stop undoes
 * that setup, and both are synchronized so lm, thread and lHander are only replaced between them.
 * The listener, provider type and area code are stored here and exposed through setters and
 * getters.
 */
package com.daldatix.eztrans;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Criteria;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.HandlerThread;
import android.os.Process;
import android.util.Log;

import com.daldatix.eztrans.utils.Utils;

import java.util.Calendar;

public class LocationChecker {
    
    private static final String CONFIG_LAST_CHECKING = "CONFIG_LAST_CHECKING";
    private static final int HANDlER_PERIOD = 60*1000;
    private static final int FAIL_COUNT_MAX = 2;
    private static final String LOCAL_SEOUL = "서울특별시";
    private static final String LOCALITY_BUSAN = "부산광역시";
    private static final String LOCAL_GYEONGSANGNAMDO = "경상남도";
    private static final String LOCAL_JOLLABOOKDO = "전라북도";
    private static final String LOCAL_JOLLANAMDO = "전라남도";
    /**
     * Area name for the current code; keeps this placeholder until setAreaCode receives one of the
     * codes 1 to 10.
     */
    String targetArea = "없는지역";
    
    /**
     * Becomes -1 in the constructor and stays there until setAreaCode stores a code.
     */
    int areaCode = -2;
    
    LocationManager lm;
    HandlerThread thread;
    
    LocationHandler	lHander;
    final Activity activity;
    LocationCheckerListener locationCheckerListener;
    
    LocationListener locationListener;
    /**
     * Coarse, low-power criteria with no altitude, bearing or speed, and cost allowed;
     * getAliveBestProvier passes it with enabledOnly true, so only enabled providers are
     * considered.
     */
    final Criteria criteria = new Criteria();

    
    /**
     * In this class it becomes true only when start finds that a check was already made today.
     */
    boolean locationConfirmed = false;
    String providerType = "";

    public LocationChecker(Activity activity) {
        this.activity = activity;
        areaCode = -1;
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setSpeedRequired(false);
        criteria.setCostAllowed(true);
    }
    
    /**
     * lm is assigned only in start, so start must have run before this is called.
     */
    public String getAliveBestProvier() {
        return lm.getBestProvider(criteria , true);
    }
    
    public String getProviderType() {
        return providerType;
    }
    
    /**
     * getNetworkInfo returns null on devices without that network type, which counts as
     * unavailable here, as it does in isAvailableWIFI.
     */
    public boolean isAvailable3G() {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        return mobileInfo != null && mobileInfo.isConnected();
    }
    
    public boolean isAvailableGps() {
        LocationManager manager = (LocationManager) activity.getSystemService( Context.LOCATION_SERVICE );
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
    
    public boolean isAvailableWIFI() {
        ConnectivityManager connectivityManager =   (ConnectivityManager) activity.
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return wifiInfo != null && wifiInfo.isConnected();
    }
    
    public boolean isLocationConfirmed() {
        return locationConfirmed;
    }

    /**
     * The code is stored even when unknown; in that case only a warning is logged and targetArea
     * keeps its previous name.
     */
    public void setAreaCode(int code) {
        areaCode = code;
        switch(areaCode) {
            case 1:
                targetArea = "서울특별시";
                break;
            case 2:
                targetArea = "제주특별자치도";
                break;
            case 3:
                targetArea = "대구";
                break;
            case 4:
                targetArea = "중구";
                break;                
            case 5:
                targetArea = "여수시";
                break;                
            case 6:
                targetArea = "전주시";
                break;                
            case 7:
                targetArea = "강남구";
                break;                
            case 8:
                targetArea = "산청군";
                break;                
            case 9:
                targetArea = "무주군";
                break;
            case 10:
                targetArea = "순천시";
                break;
            default:
                Log.w("LocationChecker" , "Unknown Area:"+areaCode);
        }
    }

    public void setLocationCheckerListener(LocationCheckerListener locationCheckerListener) {
        this.locationCheckerListener = locationCheckerListener;
    }

    public void setProviderType(String providerType) {
        this.providerType = providerType;
    }

    public synchronized void start(boolean force) {
        if (Utils.DEBUG) Log.v("LocationChecker" , "start");
        SharedPreferences settings = activity.getSharedPreferences("PREFS_NAME", 0);
        long lastChecking = -1;
        // With force, the stored time is not read and lastChecking stays -1, a moment before the
        // epoch, so its date can never equal today and a new check always starts.
        if (!force) lastChecking = settings.getLong(CONFIG_LAST_CHECKING, -1);
        
        // Dates are compared by local calendar fields, not by elapsed time: a check made at 23:59
        // is already stale at 00:01 the next day.
        Calendar calendar = Calendar.getInstance();
        
        calendar.setTimeInMillis(lastChecking);        
        int lYear = calendar.get(Calendar.YEAR);
        int lMonth = calendar.get(Calendar.MONTH);
        int lDay = calendar.get(Calendar.DAY_OF_MONTH);
               
        calendar.setTimeInMillis(System.currentTimeMillis());        
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // Already checked today
        if (lYear == year && lMonth == month && lDay == day) {
            locationConfirmed = true;
        } else {
            // A check still running is stopped first, so its thread and listener are released.
            stop();
            lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
            // The handler below is bound to this thread's looper, so its messages are handled off
            // the activity's main thread.
            thread = new HandlerThread("LocationChecker" , Process.THREAD_PRIORITY_URGENT_DISPLAY);
            thread.start();
            lHander = new LocationHandler(this ,thread.getLooper());
            // Nothing runs on the new thread until this empty message is handled; it is what
            // begins the check.
            lHander.sendEmptyMessage(0);
        }
    }

    public synchronized void stop() {
        // The null guards cover stop being called before any start, when lm and thread are still
        // unset.
        if (lm != null) lm.removeUpdates(locationListener);
        if (thread != null) thread.quit();
        lHander = null;
    }

}
