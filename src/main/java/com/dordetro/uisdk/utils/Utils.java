/*
 * Small view and media helpers: typed view lookup, a video thumbnail read through
 * MediaMetadataRetriever, and sharing a file with other apps through a chooser.
 */
package com.dordetro.uisdk.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alvaza.base.lib.utils.BitmapUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.dordetro.uisdk.utils.camera.CameraIntents;
import com.media.MediaUtils;

import java.io.File;

public class Utils {

    /**
     * The return type is inferred from the caller's variable, so no cast is needed; the result is
     * null when no view has the id.
     */
    public static <T extends View> T findView(View view, int id) {
        return view.findViewById(id);
    }

    /**
     * Same lookup as findView, under the name $.
     */
    public static <T extends View> T $(View view, int id) {
        return view.findViewById(id);
    }

    /**
     * Saves a frame of the video (a path or a content URI) as a JPEG at thumbPath. False when
     * no frame could be read.
     */
    public static boolean createVideoThumb(Context context, String videoPathOrUri, String thumbPath) {
        if (TextUtils.isEmpty(videoPathOrUri) || TextUtils.isEmpty(thumbPath)) {
            return false;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            MediaUtils.setDataSource(retriever, context, videoPathOrUri);
            // The no-argument form lets the retriever choose a representative frame; it gives null
            // when no frame can be decoded.
            Bitmap frame = retriever.getFrameAtTime();
            // A null frame short-circuits, so saveBitmapToFile only ever gets a real bitmap.
            return frame != null && BitmapUtils.saveBitmapToFile(frame, true, 90, thumbPath);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                // release runs on every path, including the early returns inside try, and any
                // failure it throws is swallowed so the result still comes back.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Offers the file to other apps (ACTION_SEND) through the app's FileProvider.
     */
    public static void shareFile(Context context, String path) {
        // A missing file returns quietly and no chooser appears.
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return;
        }
        Uri uri = CameraIntents.getFileUri(context, new File(path));
        String mime = FileUtils.getMimeType(path);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(TextUtils.isEmpty(mime) ? "*/*" : mime);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // The grant lets the chosen app read the provider URI without holding a storage permission
        // itself.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, null);
        // Starting an activity from a non-activity context needs a new task, or startActivity
        // throws.
        if (!(context instanceof android.app.Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
