/*
 * Detects content URIs by their scheme prefix, and decodes bitmaps from either a file path or such
 * a URI by choosing BitmapFactory's file decoder or stream decoder.
 */
package com.media;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public class UriUtils {

    public static boolean isContentUri(String path) {
        // A case-sensitive prefix check; null gives false.
        return path != null && path.startsWith(ContentResolver.SCHEME_CONTENT + "://");
    }

    /**
     * Decodes a file path or a content URI with the given options (a bounds-only decode fills
     * outWidth and outHeight and gives null). Null when the source cannot be read.
     */
    public static Bitmap decodeBitmap(Context context, String pathOrUri, BitmapFactory.Options options) {
        if (pathOrUri == null) {
            return null;
        }
        if (!isContentUri(pathOrUri)) {
            // Every string that is not a content URI goes straight to decodeFile.
            return BitmapFactory.decodeFile(pathOrUri, options);
        }
        // The stream opened through the resolver is closed automatically after decoding.
        try (InputStream in = context.getContentResolver().openInputStream(Uri.parse(pathOrUri))) {
            return in == null ? null : BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            return null;
        }
    }
}
