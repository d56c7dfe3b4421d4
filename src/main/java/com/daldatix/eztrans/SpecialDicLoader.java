/*
 * Runnable that loads the special dictionary. If the first load throws, it downloads the
 * dictionary and tries once more, and it reports a final failure with a long toast.
 */
package com.daldatix.eztrans;

import android.util.Log;
import android.widget.Toast;

/**
 * Loads the special dictionary from the resource path. It does nothing unless the special tab is
 * available.
 */
final class SpecialDicLoader implements Runnable {
    final EZTransActivity activity;

    SpecialDicLoader(EZTransActivity activity) {
        this.activity = activity;
    }

    @Override
	public final void run() {
        // availableSpecialTab is read once at the start; a false value skips loading without any
        // message.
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
                catch (Exception retryException) {
                    Log.w("EZTransActivity", retryException);
                    // A failing downloadSPDIC also lands here and skips the second init. The toast
                    // is posted because it must be shown from the UI thread.
                    this.activity.runOnUiThread(new LoadFailToast(this));
                }
            }
    }

    /**
     * Posted through runOnUiThread; it reaches the activity through the loader it was built with.
     */
    static final class LoadFailToast implements Runnable {
        final SpecialDicLoader initTask;

        LoadFailToast(SpecialDicLoader initTask) {
            this.initTask = initTask;
        }

        @Override
    	public final void run() {
            Toast toast = Toast.makeText(this.initTask.activity, "Dictiona loading fail! Rerun program or Reinstall, please.", Toast.LENGTH_LONG);
            toast.show();
        }
    }
}
