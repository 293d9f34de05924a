/*
 * Keeps a single static wake lock shared by all callers: acquire replaces any lock already held,
 * and release drops it.
 */
package com.tornevik.jaffaoc.jaffaoc;

import android.content.Context;
import android.os.PowerManager;

/**
 * Holds one screen-waking wake lock between acquire and release.
 */
public class WakeLocker {

    private static PowerManager.WakeLock wakeLock;

    @SuppressWarnings("deprecation")
    public static void acquire(Context context) {
        // Releasing the old lock first means repeated acquires never leave more than one lock
        // held.
        if (wakeLock != null) {
            wakeLock.release();
        }
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK
                | PowerManager.ACQUIRE_CAUSES_WAKEUP
                | PowerManager.ON_AFTER_RELEASE, "jaffaoc:WakeLock");
        wakeLock.acquire();
    }

    public static void release() {
        if (wakeLock != null) {
            wakeLock.release();
        }
        // Cleared even when nothing was held, so release can be called any number of times.
        wakeLock = null;
    }
}
