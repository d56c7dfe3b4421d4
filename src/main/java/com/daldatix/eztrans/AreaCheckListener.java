/*
 * Turns location-check callbacks into calls on the activity's tsManager, so the stored area
 * follows the latest check result. The listener keeps no state of its own, and the address and
 * provider type it receives are never read.
 */
package com.daldatix.eztrans;

import android.location.Address;
import android.util.Log;

final class AreaCheckListener implements LocationCheckerListener {
    /**
     * The activity whose tsManager receives every update; it is set once in the constructor.
     */
    final EZTransActivity activity;

    AreaCheckListener(EZTransActivity activity) {
        this.activity = activity;
    }

    @Override
	public final void locationChecked(boolean acceptable, int areaCode, Address address, String providerType) {
        // Only a successful check updates the stored location. An update failure is logged and
        // dropped, so the callback never throws.
        if (acceptable)
            try {
                this.activity.tsManager.updateLocationInfo(areaCode);
            }
            catch (Exception e) {
                Log.w("EZTrans", "Fail Location Validation Update", e);
            }
    }

    @Override
	public final void locationRegFail(int failCount, Address address) {
        // A failed registration always records 0 and ignores failCount.
        try {
            this.activity.tsManager.updateLocationInfo(0);
        }
        catch (Exception e) {
            Log.w("EZTrans", e);
        }
    }
}
