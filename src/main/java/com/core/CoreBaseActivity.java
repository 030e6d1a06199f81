/*
 * Gives activities one way to show a short toast from text or a string resource; showMessage and
 * showMessageRes are aliases that end in showToast(String).
 */
package com.core;

import android.widget.Toast;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of every screen: an AppCompat activity with short toast helpers.
 */
public abstract class CoreBaseActivity extends AppCompatActivity {

    public void showToast(@StringRes int resId) {
        showToast(getString(resId));
    }

    public void showToast(String msg) {
        // Toasts need a thread with a Looper, so call this from the main thread.
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showMessage(String msg) {
        showToast(msg);
    }

    public void showMessage(@StringRes int resId) {
        showToast(resId);
    }

    public void showMessageRes(@StringRes int resId) {
        showToast(resId);
    }
}
