/*
 * Splits the display-name suffix off a smart path to recover its content URI.
 */
package com.valdeza.kernel;

import android.net.Uri;

/**
 * Helpers for the smart paths handed to the kernel.
 */
public class EditorUtils {

    /**
     * The content URI of a smart path "content-uri|display-name" (the name part is optional).
     */
    public static Uri parseSmartPath(String path) {
        int bar = path.indexOf('|');
        return Uri.parse(bar < 0 ? path : path.substring(0, bar));
    }
}
