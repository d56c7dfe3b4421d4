/*
 * Handles location-request messages on the given Looper for a LocationChecker. Construction
 * installs a fresh AreaLocationListener, with its failure count at zero, on the checker. Message 0
 * picks a provider and registers that listener for updates on the checker's thread. Other messages
 * get default handling, and nothing runs once the checker's lHander is null.
 */
package com.daldatix.eztrans;

import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.daldatix.eztrans.utils.Utils;

/**
 * 위치 추적 요청 메시지를 처리하는 Handler
 * 
 *
 */
final class LocationHandler extends Handler {

    final LocationChecker checker;
    
    public LocationHandler(LocationChecker lc, Looper looper) {
        super(looper);
        this.checker = lc;
        checker.locationListener = new AreaLocationListener(checker);
    }
    
    @Override
    public void dispatchMessage(Message msg) {
        
        // Handler cleared
        if(checker.lHander == null) return;
        
        try {
            
            switch (msg.what) {
            
            case 0:
                String provider = null;
                // "gps" forces the GPS provider. Any other value is rewritten to "network" and the
                // best enabled provider for the checker's criteria is used.
                if(checker.providerType.equals("gps")) {
                    provider = checker.lm.getProvider(LocationManager.GPS_PROVIDER ).getName();
                } else {
                    checker.providerType = "network";
                    provider = checker.lm.getBestProvider(checker.criteria, true);
                }
                
                if (Utils.DEBUG)
                    Log.e("LocationChecker", "dispatchMessage:" + msg
                            + " provider:" + provider);

                if (provider != null) {
                    // A minimum time of 0 and a minimum distance of 1 metre give frequent fixes;
                    // callbacks run on the checker thread's looper, not this handler's.
                    checker.lm.requestLocationUpdates(provider, 0, 1f,
                            checker.locationListener, checker.thread.getLooper());
                } else {
                    // 사용할 수 있는 provider가 없으면 1분 뒤 다시 시도
                    checker.lHander.sendEmptyMessageDelayed(0, 60000);
                }
                
                break;
            
            default:
                super.dispatchMessage(msg);
                break;
            }

        } catch (Exception e) {
            // A failed request is only logged and is not rescheduled.
            Log.w("LocationHandler", e);
        }
    }
}
