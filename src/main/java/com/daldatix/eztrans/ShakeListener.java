/*
 * It keeps three values between events: a smoothed z reading, the lowest deviation from it
 * (trend), and the highest deviation seen since that low (peak). Firing calls finishVR and resets
 * trend and peak but not the smoothed value. Non-accelerometer events are ignored.
 */
package com.daldatix.eztrans;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * Watches the accelerometer's z axis for a sharp jerk and ends voice recognition when one is seen.
 */
final class ShakeListener implements SensorEventListener {
    final EZTransActivity activity;
    /**
     * Minimum spread between peak and trend that counts as a jerk.
     */
    float jerkThreshold = 5.0f;
    /**
     * Starts at 0, so the first accelerometer event is always processed.
     */
    long lastUpdateTime;
    /**
     * Clamp applied to peak and to minus trend, so their spread can never exceed 20.
     */
    float maxRange = 10.0f;
    float peak;
    float smoothedValue;
    /**
     * Weight of the previous smoothed value, so each new sample contributes 20%.
     */
    float smoothing = 0.8f;
    float trend;

    ShakeListener(EZTransActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int i) {
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            long currentTTime = System.currentTimeMillis();
            // Samples arriving within 100 ms of the last used one are dropped.
            if (currentTTime - this.lastUpdateTime > 100) {
                this.lastUpdateTime = currentTTime;
                // Low-pass filter with weight 0.8: from smoothed 0 and z 10, smoothed becomes 2
                // and delta 8.
                this.smoothedValue = (this.smoothing * this.smoothedValue) + ((1.0f - this.smoothing) * event.values[2]);
                float delta = event.values[2] - this.smoothedValue;
                // A new low restarts peak tracking, so a peak only counts if it follows the latest
                // dip.
                if (delta < this.trend) {
                    this.peak = 0.0f;
                    this.trend = delta;
                }
                if (delta > this.peak && this.trend < 0.0f) {
                    this.peak = delta;
                }
                if (this.peak > this.maxRange) {
                    this.peak = this.maxRange;
                }
                if (this.trend < (-this.maxRange)) {
                    this.trend = -this.maxRange;
                }
                // Fires on a dip followed by a larger rebound, e.g. trend -2 and peak 4 give a
                // spread of 6, above 5; then both reset.
                if (this.peak - this.trend > this.jerkThreshold && this.peak > 0.0f) {
                    // Requires the rebound to exceed the dip's depth. For example, trend -4 and
                    // peak 3 pass the spread test with 7 but fail here because 4 is not below 3.
                    if (Math.abs(this.trend) < this.peak) {
                        this.activity.finishVR();
                        this.trend = 0.0f;
                        this.peak = 0.0f;
                    }
                }
            }
        }
    }
}
