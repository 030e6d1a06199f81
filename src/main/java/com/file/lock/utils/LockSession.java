/*
 * Keeps a process-wide flag that the app was unlocked in this run. markUnlocked sets the flag and
 * starts MainActivity, and isUnlocked reads it.
 */
package com.file.lock.utils;

import android.app.Activity;
import android.content.Intent;

import com.dordetro.demo.MainActivity;

/**
 * The unlocked state of this run of the app.
 */
public class LockSession {
    /**
     * Static, so it lasts for the life of the process and is false again after a fresh start.
     */
    private static boolean unlocked;

    /**
     * Records the unlock and opens the main screen; the caller finishes itself.
     */
    public static void markUnlocked(Activity activity) {
        unlocked = true;
        activity.startActivity(new Intent(activity, MainActivity.class));
    }

    public static boolean isUnlocked() {
        return unlocked;
    }
}
