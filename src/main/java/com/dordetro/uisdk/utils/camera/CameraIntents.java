/*
 * Launches the system camera for photos or video, writing to a caller-supplied Uri, builds those
 * Uris from files, and rewrites an image so its pixels are upright.
 */
package com.dordetro.uisdk.utils.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.dordetro.uisdk.utils.FileProviderHelper;
import com.alvaza.base.lib.utils.BitmapUtils;
import com.alvaza.base.lib.utils.CoreUtils;

import java.io.File;

public class CameraIntents {
    /**
     * 跳转拍照界面
     */
    public static void startImageCapture(Activity activity, Uri uri, int requestCode) {
        // EXTRA_OUTPUT tells the camera app where to write; if no activity can handle the intent
        // the exception is printed and no result ever arrives for requestCode.
        Intent mIntent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        mIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        mIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        try {
            activity.startActivityForResult(mIntent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转拍摄界面
     */
    public static void startVideoCapture(Activity activity, Uri uri, int requestCode) {
        // Same flow as startImageCapture, for video.
        Intent mIntent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        mIntent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
        mIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        try {
            activity.startActivityForResult(mIntent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void fixImageRotation(String path) {
        int degree = BitmapUtils.getPictureDegree(path);
        // A degree of 0 means the file is already upright and is left untouched.
        if (0 != degree) {
            rotateAndSave(path, degree);
        }
    }

    private static void rotateAndSave(String path, int degree) {
        int reqHeight = 1920, reqWidth = 1920;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only dimensions; inSampleSize is integer division, so 4000x3000
        // gives max(2, 1) = 2 and decodes about 2000x1500, while 3000x2000 gives 1 and decodes at
        // full size.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        if (options.outWidth > reqWidth || options.outHeight > reqHeight) {
            options.inSampleSize = Math.max(options.outWidth / reqWidth, options.outHeight / reqHeight);
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        try {
            Bitmap rotatedBitmap = BitmapUtils.rorateBmp(bitmap, degree);
            // Overwrites the source file at quality 100; exceptions are only printed.
            BitmapUtils.saveBitmapToFile(rotatedBitmap, false, 100, path);
            bitmap.recycle();
            rotatedBitmap.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取FileProvider分享文件
     */
    public static Uri getFileUri(Context context, File file) {
        // On newer releases a content Uri from FileProvider is used, since file Uris can't be
        // shared across apps there; otherwise a plain file Uri.
        if (CoreUtils.hasN()) {
            return FileProvider.getUriForFile(context, FileProviderHelper.getAuthority(context), file);
        } else {
            return Uri.fromFile(file);
        }
    }

    public static Uri getUri(Context context, File file) {
        // Alias of getFileUri.
        return getFileUri(context, file);
    }
}
