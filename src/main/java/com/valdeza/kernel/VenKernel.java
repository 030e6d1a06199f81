/*
 * Java side of the native ven engine. Instance methods cover a write handle (create, set paths and
 * time, build, close) and a read handle (create, query sizes, read buffers, close), and each
 * create call returns the handle the other calls take. The static GetFileIDImp opens a path
 * through the ContentResolver; setContext stores the Context it needs.
 */
package com.valdeza.kernel;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;

/**
 * <p>
 * 此类是ven加解密引擎的JNI类，用来作为ven加解密引擎的Java层的接口
 */
public class VenKernel {
    /**
     * log标识
     */
    private static final String TAG = VenKernel.class.getSimpleName();

    //只读
    private static final int O_RDONLY = 00;

    //只写
    private static final int O_WRONLY = 01;

    //读写
    private static final int O_RDWR = 02;
    /**
     * Shared by every instance; it must be set through setContext before GetFileIDImp is given a
     * smart path.
     */
    private static Context mContext;


    public VenKernel() {

    }

    public static native void venSetOpenFileCallback(long handle);

    public static void setContext(Context context) {
        mContext = context;
        venSetOpenFileCallback(0);
    }

    /**
     * Returns -1 for a path that is not a smart path, for a missing file and when no descriptor
     * comes back. Otherwise the descriptor is detached from its ParcelFileDescriptor, so the
     * caller owns it and must close it.
     */
    public static int GetFileIDImp(String path, int mode) {

        Uri uri = null;
        ParcelFileDescriptor pfd = null;
        try {

            if (PathUtils.isSmartPath(path)) {
                uri = EditorUtils.parseSmartPath(path);
            }

            String openMode = "";
            // Mode 0 gives "r" and 1 gives "w". Any mode with bit 2 set gives "rw" because that
            // check runs last, so 3 also becomes "rw".
            if ((mode & O_WRONLY) == O_WRONLY) {
                openMode = "w";
            } else {
                openMode = "r";
            }
            if ((mode & O_RDWR) == O_RDWR) {
                openMode = "rw";
            }

            if (uri != null) {
                pfd = mContext.getContentResolver().openFileDescriptor(uri, openMode);
                if (pfd != null) {
                    return pfd.detachFd();
                }
            }


        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return -1;
    }


    public native long venCreateWriteObject();

    public native long venSetFilePath(long handle, String strfilePath);

    public native long venSetThumbPath(long handle, String strthumbPath);

    public native long venSetTime(long handle, long time);

    public native long venBuildFile(long handle, String strencryptPath);

    public native long venGetBuildProgress(long handle);

    public native long venStopBuild(long handle);

    public native void venCloseWriteObject(long handle);

    public native long venCreateReadObject(String strencryptPath);

    public native long venGetFileType(long handle);

    public native long venGetFileSize(long handle);

    public native long venGetFileTime(long handle);


    public native long venGetThumbFileType(long handle);

    public native long venGetThumbFileSize(long handle);

    public native long venGetEncryptBlockSize(long handle);

    public native long venGetThumbFileBuff(long handle, byte[] buff, int buffSize);

    public native long venGetFileBuff(long handle, byte[] buff, int buffSize);

    public native void venCloseReadObject(long handle);

}
