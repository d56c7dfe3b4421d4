package com.daldatix.eztrans;

import android.util.Log;

/**
 * Loads the special dictionary from the resource path. It does nothing unless the special tab is
 * available.
 */
final class EZTransActivity$7 implements Runnable {
    final EZTransActivity activity;

    EZTransActivity$7(EZTransActivity eztransactivity) {
        this.activity = eztransactivity;
    }

    @Override
	public final void run() {
        if (this.activity.availableSpecialTab)
            try {
                this.activity.specialManager.init(this.activity.tsManager.getResourcePath());
            }
            catch (Exception exception) {
                Log.w("EZTransActivity", exception);
                // Retry once after downloading the special dictionary
                try {
                    this.activity.tsManager.downloadSPDIC();
                    this.activity.specialManager.init(this.activity.tsManager.getResourcePath());
                }
                catch (Exception exception1) {
                    Log.w("EZTransActivity", exception1);
                    // A failing downloadSPDIC also lands here and skips the second init. The toast
                    // is posted because it must be shown from the UI thread.
                    this.activity.runOnUiThread(new EZTransActivity$7$1(this));
                }
            }
    }
}
