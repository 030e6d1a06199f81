/*
 * Writes bitmaps to JPEG or PNG files, reads a photo's EXIF rotation and rotates bitmaps. The
 * degrees getPictureDegree returns are clockwise, the same sense rorateBmp takes, so the value can
 * be passed straight on to turn a decoded photo upright.
 */
package com.alvaza.base.lib.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BitmapUtils {

    /**
     * Keeps the bitmap; this overload never recycles it.
     */
    public static boolean saveBitmapToFile(Bitmap bitmap, int quality, String path) {
        return saveBitmapToFile(bitmap, false, quality, path);
    }

    /**
     * Writes the bitmap as JPEG (PNG for a ".png" path) and recycles it afterwards when asked.
     */
    public static boolean saveBitmapToFile(Bitmap bitmap, boolean recycle, int quality, String path) {
        // Null input returns false before any file is touched, and the bitmap is not recycled in
        // that case.
        if (bitmap == null || path == null) {
            return false;
        }
        File parent = new File(path).getParentFile();
        // Missing folders are created; if that fails, the FileOutputStream below throws and the
        // method returns false.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // Only the path's ending chooses the format, and PNG is lossless, so it ignores quality.
        Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        // try-with-resources closes the stream before the finally block runs, so recycling happens
        // after the write finishes, whether or not it succeeded.
        try (OutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(format, quality, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (recycle && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    /**
     * The clockwise rotation in degrees recorded in the file's EXIF orientation, 0 when none.
     */
    public static int getPictureDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Mirrored orientations (flip, transpose, transverse) fall to default and count as 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * A new bitmap turned clockwise by degree.
     */
    public static Bitmap rorateBmp(Bitmap bitmap, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // Filtering is on, and a 90 or 270 degree turn swaps the width and height of the result.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
