/*
 * Checks that a path string is non-empty and readable through java.io.File.
 */
package com.storage;

import android.text.TextUtils;

import java.io.File;

public class PathChecker {

    /**
     * True when the path names a file this app can read.
     */
    public static boolean isAvailable(String path) {
        // Any readable path passes, so a readable directory also gives true.
        return !TextUtils.isEmpty(path) && new File(path).canRead();
    }
}
