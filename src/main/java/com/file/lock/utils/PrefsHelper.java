/*
 * Wraps one private SharedPreferences file, "lock_prefs", in a process-wide singleton with typed
 * getters and setters. init must run before getInstance, which otherwise returns null. Each put
 * writes through apply, so the new value can be read at once from memory but reaches disk later.
 */
package com.file.lock.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Lock settings in shared preferences. Keys: "is_lock" (true until a lock is created),
 * "lock_pwd_type" (0 pattern, 1 PIN), "pin_" and "pattern_" (MD5 hex of the secret).
 */
public class PrefsHelper {
    private static PrefsHelper instance;
    private final SharedPreferences prefs;

    private PrefsHelper(Context context) {
        prefs = context.getSharedPreferences("lock_prefs", Context.MODE_PRIVATE);
    }

    /**
     * Called once by LockApplication before any getInstance().
     */
    public static void init(Context context) {
        // Uses the application context so the singleton does not hold on to an activity. A second
        // call replaces the instance.
        instance = new PrefsHelper(context.getApplicationContext());
    }

    public static PrefsHelper getInstance() {
        return instance;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
