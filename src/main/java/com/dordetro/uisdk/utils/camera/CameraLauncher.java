/*
 * Requests camera and storage permissions through an injected PermissionRequester, then reserves a
 * timestamped temp path, turns it into a Uri and launches the camera app to write there. The
 * callback gets the Uri and path before the camera starts, so the caller can keep them until the
 * activity result for requestCode arrives. Denial only shows a toast.
 */
package com.dordetro.uisdk.utils.camera;

import android.Manifest;
import android.app.Activity;
import android.net.Uri;

import com.dordetro.uisdk.utils.StorageUtils;

import java.io.File;

public class CameraLauncher {
    private PermissionRequester permissionRequester;

    /**
     * Private so every instance gets a PermissionRequester through the public constructor.
     */
    private CameraLauncher() {
        //for nonparametric constructor privatization
    }

    public CameraLauncher(PermissionRequester permissionRequester) {
        this.permissionRequester = permissionRequester;
    }

    public interface ResultCallback {
        void onResult(Uri uri, String path);
    }

    public void takePhoto(final Activity activity, final ResultCallback callback,
                          final int requestCode) {

        permissionRequester.requestPermissions(activity, new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
        }, new PermissionCallback() {
            @Override
            public void onGranted() {
                // A null callback skips everything, so the camera is not started at all.
                if (null != callback) {
                    // Depends on StorageUtils.setRootDir having set the temp directory; the file
                    // itself is not created here.
                    File file = new File(StorageUtils.createTempFile("Image", "jpg"));
                    Uri uri = CameraIntents.getUri(activity, file);
                    callback.onResult(uri, file.getAbsolutePath());
                    CameraIntents.startImageCapture(activity, uri, requestCode);
                }
            }

            @Override
            public void onDenied() {
                ToastUtils.show(activity, "Camera  denied!");
            }
        });
    }

    public void recordVideo(final Activity activity, final ResultCallback callback,
                            final int requestCode) {

        permissionRequester.requestPermissions(activity, new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
        }, new PermissionCallback() {
            @Override
            public void onGranted() {
                if (null != callback) {
                    // Same order as takePhoto, with an mp4 path.
                    File file = new File(StorageUtils.createTempFile("Video", "mp4"));
                    Uri uri = CameraIntents.getUri(activity, file);
                    callback.onResult(uri, file.getAbsolutePath());
                    CameraIntents.startVideoCapture(activity, uri, requestCode);
                }
            }

            @Override
            public void onDenied() {
                ToastUtils.show(activity, "Camera  denied!");
            }
        });
    }
}
