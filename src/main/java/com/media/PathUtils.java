/*
 * Turns a path or URI string into a file path. Plain paths pass through unchanged, file URIs give
 * their path, and content URIs are looked up in their provider's DATA column through queryString.
 * getFilePath adds fallbacks to a display name or the URI's last segment when no path is recorded.
 * Query failures are logged and treated as no result.
 */
package com.media;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

/**
 * Resolves media content URIs to the file paths the media store records for them.
 */
public class PathUtils {

    /**
     * The file path behind a content URI (its DATA column), the path of a file URI, or the
     * argument itself when it is already a path. Null when the provider has no path for it.
     */
    public static String getPath(Context context, String pathOrUri) {
        if (pathOrUri == null) {
            return null;
        }
        if (!UriUtils.isContentUri(pathOrUri) && !pathOrUri.startsWith(ContentResolver.SCHEME_FILE + "://")) {
            return pathOrUri;
        }
        return getPathFromUri(context, Uri.parse(pathOrUri));
    }

    public static String getPathFromUri(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Null when the provider has no row, no DATA column or a null value there.
        return queryString(context, uri, MediaStore.MediaColumns.DATA);
    }

    /**
     * Like getPath, but falls back to the provider's display name, then to the URI's last
     * segment, so the result always ends with the file's name.
     */
    public static String getFilePath(Context context, String pathOrUri) {
        String path = getPath(context, pathOrUri);
        if (path == null && pathOrUri != null) {
            Uri uri = Uri.parse(pathOrUri);
            // The display name is only a file name, without any directory.
            path = queryString(context, uri, OpenableColumns.DISPLAY_NAME);
            if (path == null) {
                // Last resort, taken from the URI text without a query.
                path = uri.getLastPathSegment();
            }
        }
        return path;
    }

    private static String queryString(Context context, Uri uri, String column) {
        // The cursor is closed by try-with-resources; query may return null, which is checked
        // below.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                // getColumnIndex returns -1 when the provider did not return the column.
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return null;
    }
}
