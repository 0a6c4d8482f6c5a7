/*
 * Keeps at most one screen-bright wake lock in a static field that every caller shares. acquire
 * releases any earlier lock before taking a new one, and release clears the field, so a repeated
 * release does nothing.
 */
package com.caldania.aouaga.com.push;

import android.content.Context;
import android.os.PowerManager;

/**
 * Wakes the device up while a pushed message is shown.
 */
public abstract class WakeLocker {

    private static PowerManager.WakeLock wakeLock;

    public static void acquire(Context context) {
        if (wakeLock != null) {
            wakeLock.release();
        }
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "push:WakeLock");
        wakeLock.acquire();
    }

    public static void release() {
        if (wakeLock != null) {
            wakeLock.release();
        }
        wakeLock = null;
    }
}
