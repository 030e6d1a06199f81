package com.valdeza.kernel;

import android.content.ContentResolver;

/**
 * Paths the kernel opens through the content resolver instead of the file system.
 */
public class PathUtils {

    /**
     * A "smart path" is a content URI, alone or followed by "|" and its display name.
     */
    public static boolean isSmartPath(String path) {
        // Null gives false, and the prefix check is case-sensitive.
        return path != null && path.startsWith(ContentResolver.SCHEME_CONTENT + "://");
    }
}
