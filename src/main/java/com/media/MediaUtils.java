/*
 * Reads video dimensions with MediaMetadataRetriever from either a file path or a content URI, and
 * reports whether deletion needs the user's consent. getVideoConfig calls setDataSource to choose
 * the source and parse to read each value. Every read failure becomes a zero instead of an
 * exception.
 */
package com.media;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;

public class MediaUtils {

    /**
     * Plain holder; each field stays 0 when it cannot be read.
     */
    public static class VideoConfig {
        public int width;
        public int height;
    }

    /**
     * From Android 11 another app's media can only be deleted after the user agrees to a
     * delete request (see MediaDeleteHelper).
     */
    public static boolean needsDeleteRequest() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    /**
     * Width and height of a video file or content URI; 0 where they cannot be read.
     */
    public static VideoConfig getVideoConfig(Context context, String pathOrUri) {
        VideoConfig config = new VideoConfig();
        if (pathOrUri == null) {
            return config;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            setDataSource(retriever, context, pathOrUri);
            config.width = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            config.height = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                // Release is always attempted and its own failure ignored, so the method still
                // returns its result.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        return config;
    }

    private static int parse(String value) {
        try {
            // Metadata arrives as text: "1920" gives 1920, while null or non-numeric text gives 0.
            return value == null ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Points the retriever at a file path or a content URI.
     */
    public static void setDataSource(MediaMetadataRetriever retriever, Context context, String pathOrUri) {
        // Content URIs need the context to open them through the resolver; anything else is passed
        // on as a file path.
        if (UriUtils.isContentUri(pathOrUri)) {
            retriever.setDataSource(context, Uri.parse(pathOrUri));
        } else {
            retriever.setDataSource(pathOrUri);
        }
    }
}
