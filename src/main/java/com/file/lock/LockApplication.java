/*
 * Initializes PrefsHelper once at process start, before any activity can ask it for preferences.
 */
package com.file.lock;

import android.app.Application;

import com.file.lock.utils.PrefsHelper;

/**
 * Application base of the lock module: sets up the preferences PrefsHelper.getInstance() hands out.
 */
public class LockApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        PrefsHelper.init(this);
    }
}
