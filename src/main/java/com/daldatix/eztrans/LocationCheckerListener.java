package com.daldatix.eztrans;

import android.location.Address;

/**
 * Registered on a LocationChecker through setLocationCheckerListener().
 */
public interface LocationCheckerListener {
    public void locationChecked(boolean acceptable ,int areaCode , Address address , String providerType);
    public void locationRegFail(int failCount , Address address);
}
