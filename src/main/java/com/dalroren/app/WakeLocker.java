package com.dalroren.app;

import android.content.Context;
import android.os.PowerManager;

/**
 * Utility class for acquiring and releasing a lock that wakes the device up.
 */
public abstract class WakeLocker {
    /**
     * One lock shared by all callers, so at most one is held at a time.
     */
    private static PowerManager.WakeLock wakeLock;

    /**
     * Release any held lock, then acquire a new one that wakes the device.
     */
    public static void acquire(Context inActivity) {
        if (wakeLock != null) {
            wakeLock.release();
        }
        PowerManager pm = (PowerManager) inActivity.getSystemService(Context.POWER_SERVICE);
        // Full wake lock that turns the screen on when acquired and keeps it lit briefly after
        // release.
        wakeLock = pm.newWakeLock(
                PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE,
                "WakeLock");
        wakeLock.acquire();
    }

    /**
     * Release the acquired lock.
     */
    public static void release() {
        if (wakeLock != null) {
            wakeLock.release();
        }
        // Cleared so a second release call does nothing.
        wakeLock = null;
    }
}
