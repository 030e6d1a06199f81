/*
 * Returns the package name plus ".fileProvider" as the FileProvider authority; a null context
 * gives only the suffix.
 */
package com.dordetro.uisdk.utils;

import android.content.Context;

public class FileProviderHelper {

    public static String getAuthority(Context context) {
        return (context != null) ? context.getPackageName() + ".fileProvider" : ".fileProvider";
    }
}
