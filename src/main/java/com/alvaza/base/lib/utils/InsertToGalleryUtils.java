/*
 * Registers a media file with the Android MediaStore so gallery and music apps can see it.
 * insertToGallery picks the video, audio or image path from the file's ending. Each path gathers
 * dimensions or duration and builds column values through createContentValue. It then either
 * inserts a row that points at the existing path and broadcasts a scan request, or, on Android Q
 * and later, copies the bytes into a new shared-storage entry through save2DCIM, which deletes the
 * source once the copy succeeds. insert2Gallery wraps this and turns the resulting Uri back into a
 * filesystem path.
 */
package com.alvaza.base.lib.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;

public class InsertToGalleryUtils {

    private final static String TAG = "InsertToGalleryUtils";
    /**
     * Type codes passed to createContentValue to choose which MIME default and column set apply.
     */
    private static final int VIDEO = 0;
    private static final int PICTURE = 1;
    private static final int AUDIO = 2;

    /**
     * Matches endings case-insensitively on the last characters only, so "/x/A.MOV" goes to the
     * video path. Any other ending, including unknown ones, falls to the image path, where a file
     * that cannot be decoded ends with a null Uri.
     */
    public static Uri insertToGallery(Context context, String filePath, String title, String AlbumName) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        String lowerCase = filePath.toLowerCase();
        if (lowerCase.endsWith("mp4") || lowerCase.endsWith("mov")) {
            return insertVideoToGallery(context, filePath, title, AlbumName);
        } else if (lowerCase.endsWith("mp3") || lowerCase.endsWith("wav")) {
            return insertAudioToGallery(context, filePath, title, AlbumName);
        } else {
            return insertImageToGallery(context, filePath, title, AlbumName);
        }
    }

    /**
     * Returns a path rather than a Uri. On Q and later with a successful insert, it reads the DATA
     * column of the new row, and the last row read wins. Otherwise, including when the insert
     * returned null, the caller's filePath comes back unchanged.
     */
    public static String insert2Gallery(Context context, String filePath, String title, String AlbumName) {
        Uri columnUri = insertToGallery(context, filePath, title, AlbumName);
        LogUtil.i(TAG, "insert2Gallery: " + columnUri);
        if (columnUri != null && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)) {
            Cursor cursor = context.getContentResolver().query(columnUri, null, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    filePath = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
                    LogUtil.i(TAG, "insert2Gallery: " + filePath);
                }
                cursor.close();
            }
        }
        return filePath;
    }

    /**
     * If a metadata value is missing or fails to parse, that value and every later one stay 0. For
     * example, a parsed width with a missing height keeps the width and leaves height and duration
     * at 0; the row is still inserted.
     */
    public static Uri insertVideoToGallery(Context context, String filePath, String title, String AlbumName) {
        LogUtil.i(TAG, "insertVideoToGallery: " + filePath);
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        int width = 0;
        int height = 0;
        int duration = 0;
        MediaMetadataRetriever retr = null;
        try {
            retr = new MediaMetadataRetriever();
            // Strings starting with "content" are opened through the ContentResolver, because
            // MediaMetadataRetriever cannot take such a string as a plain path; other strings are
            // passed as paths.
            FileDescriptor fileDescriptor = getFileDescriptor(context, filePath);
            if (fileDescriptor != null) {
                retr.setDataSource(fileDescriptor);
            } else {
                retr.setDataSource(filePath);
            }
            String width_t = retr
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height_t = retr
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            width = Integer.parseInt(width_t);
            height = Integer.parseInt(height_t);

            String duration_t = retr
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            duration = Integer.parseInt(duration_t);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != retr) {
                try {
                    retr.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        File file = new File(filePath);
        ContentValues values = createContentValue(file, width, height, VIDEO, title, FileUtils.getMimeType(filePath));
        // Duration is added here because createContentValue handles only dimensions and MIME type.
        values.put(MediaStore.Video.VideoColumns.DURATION, duration);

        Uri EXTERNAL_CONTENT_URI = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // On Q and later, a file under the parent of the app-specific external files directory
            // is copied into shared storage instead of registered in place. For example, with
            // files dir /storage/emulated/0/Android/data/pkg/files, the file
            // /storage/emulated/0/Android/data/pkg/cache/v.mp4 qualifies and is deleted after the
            // copy.
            if (file.getAbsolutePath().startsWith(context.getExternalFilesDir(null).getParent())) {
                return save2DCIM(context, EXTERNAL_CONTENT_URI, file, values, AlbumName);
            }
        }
        // Older path: the row points at the file where it already sits, and the broadcast asks the
        // media scanner to index it.
        values.put(MediaStore.Video.VideoColumns.DATA, file.getAbsolutePath());
        Uri uri = context.getContentResolver().insert(EXTERNAL_CONTENT_URI, values);
        if (uri != null) {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        }
        return uri;
    }

    public static Uri insertImageToGallery(Context context, String filePath, String title, String AlbumName) {
        LogUtil.i(TAG, "insertImageToGallery: " + filePath);
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        Uri uri = null;
        try {
            // The whole bitmap is decoded only to read its size. decodeFile gives null for data it
            // cannot decode, so getWidth throws, the catch below handles it, and null is returned.
            Bitmap bitmap = BitmapFactory.decodeFile(filePath);
            File file = new File(filePath);
            ContentValues values = createContentValue(file, bitmap.getWidth(), bitmap.getHeight(), PICTURE, title, FileUtils.getMimeType(filePath));
            bitmap.recycle();
            Uri EXTERNAL_CONTENT_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (file.getAbsolutePath().startsWith(context.getExternalFilesDir(null).getParent())) {
                    return save2DCIM(context, EXTERNAL_CONTENT_URI, file, values, AlbumName);
                }
            }
            values.put(MediaStore.Images.ImageColumns.DATA, file.getAbsolutePath());
            uri = context.getContentResolver().insert(EXTERNAL_CONTENT_URI, values);
            if (uri != null) {
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uri;
    }

    /**
     * Returns a descriptor only for strings beginning with "content" that open successfully for
     * reading; plain paths and open failures give null.
     */
    public static FileDescriptor getFileDescriptor(Context context, String fileNamePath) {
        try {
            if (fileNamePath.startsWith("content")) {
                return context.getContentResolver().openFileDescriptor(Uri.parse(fileNamePath), "r").getFileDescriptor();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Uri insertAudioToGallery(Context context, String filePath, String title, String AlbumName) {
        LogUtil.i(TAG, "insertAudioToGallery: " + filePath);
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        Uri uri = null;
        try {
            File file = new File(filePath);
            // Width and height are passed as 0 because createContentValue ignores them for audio.
            ContentValues values = createContentValue(file, 0, 0, AUDIO, title, FileUtils.getMimeType(filePath));

            int duration = 0;
            MediaMetadataRetriever mmr = null;
            try {
                mmr = new MediaMetadataRetriever();
                // Unlike the video path, this always treats filePath as a plain path and never
                // goes through getFileDescriptor.
                mmr.setDataSource(filePath);
                String durationText = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                duration = Integer.parseInt(durationText);
                mmr.release();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (mmr != null) {
                    mmr.release();
                }
            }
            values.put(MediaStore.Audio.AudioColumns.DURATION, duration);
            // The ALBUM column is set to the standard Music directory name, not to AlbumName.
            values.put(MediaStore.Audio.AudioColumns.ALBUM, Environment.DIRECTORY_MUSIC);
            Uri EXTERNAL_CONTENT_URI = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            // On Q and later, the file is copied unless it already lies in a "/Music/" folder
            // outside the app's own storage. For example, "/storage/emulated/0/Music/a.mp3" is
            // registered in place, while "/storage/emulated/0/Download/a.mp3" is copied and then
            // deleted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                    (!filePath.contains("/" + Environment.DIRECTORY_MUSIC + "/") || file.getAbsolutePath().startsWith(context.getExternalFilesDir(null).getParent()))) {
                uri = save2DCIM(context, EXTERNAL_CONTENT_URI, file, values, AlbumName);
            } else {
                values.put(MediaStore.Audio.AudioColumns.DATA, file.getAbsolutePath());
                uri = context.getContentResolver().insert(EXTERNAL_CONTENT_URI, values);
                if (uri != null) {
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uri;
    }

    /**
     * Title fills TITLE and ARTIST for every type, and DESCRIPTION for video and image. An empty
     * MIME type from FileUtils falls back to a per-type default. DATE_TAKEN is the current time in
     * milliseconds, stored as a string, and DISPLAY_NAME is the file's own name.
     */
    private static ContentValues createContentValue(File file, int width, int height, int type, String title, String mime) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.TITLE, title);
        if (type == VIDEO) {
            if (TextUtils.isEmpty(mime)) {
                mime = "video/mp4";
            }
            values.put(MediaStore.Video.VideoColumns.MIME_TYPE, mime);
            values.put(MediaStore.Video.VideoColumns.WIDTH, width);
            values.put(MediaStore.Video.VideoColumns.HEIGHT, height);
            values.put(MediaStore.Video.VideoColumns.DESCRIPTION, title);
        } else if (type == PICTURE) {
            if (TextUtils.isEmpty(mime)) {
                mime = "image/jpeg";
            }
            values.put(MediaStore.Images.ImageColumns.MIME_TYPE, mime);
            values.put(MediaStore.Images.ImageColumns.WIDTH, width);
            values.put(MediaStore.Images.ImageColumns.HEIGHT, height);
            values.put(MediaStore.Images.ImageColumns.DESCRIPTION, title);
        } else if (type == AUDIO) {
            if (TextUtils.isEmpty(mime)) {
                mime = "audio/mpeg";
            }
            values.put(MediaStore.Audio.AudioColumns.MIME_TYPE, mime);
        }
        // ARTIST is written for images and video as well as audio.
        values.put(MediaStore.Audio.AudioColumns.ARTIST, title);
        values.put(MediaStore.MediaColumns.DATE_TAKEN, String.valueOf(System.currentTimeMillis()));
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        return values;
    }

    /**
     * Places the entry under AlbumName as a relative path, or a DCIM subfolder when AlbumName is
     * empty. It inserts the row as pending, streams the file in 4096-byte chunks, then clears the
     * pending flag and deletes the source. If the output stream is null or an IOException occurs,
     * the row stays pending, the source is kept, and the Uri is still returned.
     */
    private static Uri save2DCIM(Context context, Uri uri, File file, ContentValues values, String AlbumName) {
        if (!TextUtils.isEmpty(AlbumName)) {
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, AlbumName);
        } else {
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/ve");
        }
        // Marking the row pending hides it from other apps until the bytes are fully written.
        values.put(MediaStore.MediaColumns.IS_PENDING, 1);
        ContentResolver resolver = context.getContentResolver();
        Uri insertUri = resolver.insert(uri, values);
        if (insertUri != null) {
            BufferedInputStream bis = null;
            BufferedOutputStream bos = null;
            try {
                bis = new BufferedInputStream(new FileInputStream(file));
                OutputStream out = resolver.openOutputStream(insertUri);
                if (out != null) {
                    bos = new BufferedOutputStream(out);
                    byte[] buffer = new byte[4096];
                    int len;
                    while ((len = bis.read(buffer)) != -1) {
                        bos.write(buffer, 0, len);
                    }
                    bos.flush();
                    // The pending flag is cleared only after the flush, so the entry becomes
                    // visible with complete contents.
                    values.put(MediaStore.MediaColumns.IS_PENDING, 0);
                    resolver.update(insertUri, values, null, null);
                    // The source is removed only after the copy and the update have both run
                    // without an IOException.
                    FileUtils.deleteAll(file);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (bos != null) {
                    try {
                        bos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (bis != null) {
                    try {
                        bis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return insertUri;
    }

}
