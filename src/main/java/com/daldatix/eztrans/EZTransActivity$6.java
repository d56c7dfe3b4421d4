package com.daldatix.eztrans;

import android.location.Address;
import android.util.Log;

final class EZTransActivity$6 implements LocationCheckerListener {
    final EZTransActivity activity;

    EZTransActivity$6(EZTransActivity eztransactivity) {
        this.activity = eztransactivity;
    }

    @Override
	public final void locationChecked(boolean flag, int i, Address address, String s) {
        // Only a successful check updates the stored location. An update failure is logged and
        // dropped, so the callback never throws.
        if (flag)
            try {
                this.activity.tsManager.updateLocationInfo(i);
            }
            catch (Exception exception) {
                Log.w("EZTrans", "Fail Location Validation Update", exception);
            }
    }

    @Override
	public final void locationRegFail(int i, Address address) {
        // A failed registration always records 0 and ignores the code i.
        try {
            this.activity.tsManager.updateLocationInfo(0);
        }
        catch (Exception exception) {
            Log.w("EZTrans", exception);
        }
    }
}
