/*
 * Shows short toasts from a string or a string resource; both must be called on a thread with a
 * Looper, usually the main one.
 */
package com.dordetro.uisdk.utils.camera;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.StringRes;

public class ToastUtils {

    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, @StringRes int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
