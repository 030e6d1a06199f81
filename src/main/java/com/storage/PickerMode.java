/*
 * Chooses between the system document picker and a storage scan by API level.
 */
package com.storage;

import android.os.Build;

public class PickerMode {

    /**
     * Under scoped storage (Android 10 and later) other apps' documents are reached through the
     * system picker rather than by scanning the storage.
     */
    public static boolean useSystemPicker() {
        // Q is API level 29; earlier versions give false.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
