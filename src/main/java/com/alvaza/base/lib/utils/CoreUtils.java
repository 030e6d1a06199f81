/*
 * Platform version checks and the app's version name.
 */
package com.alvaza.base.lib.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class CoreUtils {

    /**
     * True on API 24 or higher.
     */
    public static boolean hasN() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    /**
     * True on API 29 or higher.
     */
    public static boolean hasQ() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /**
     * The versionName of this package, or "" when the package manager does not know it.
     */
    public static String getVersionName(Context context) {
        try {
            // Flag 0 asks for no extra package details; a null versionName is also returned as an
            // empty string.
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
