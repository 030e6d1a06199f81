/*
 * Keeps process-wide storage paths: a root directory with "Encrypted Data", its "cover" child, and
 * "temp". The static fields stay null until setRootDir runs initDirs, and the getters and temp
 * helpers read them. Directories are created on demand and hidden from media scans by a .nomedia
 * file unless a caller asks for them visible.
 */
package com.dordetro.uisdk.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.text.format.DateFormat;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Date;

public class StorageUtils {
    /**
     * initDirs writes all four together; a skipped init keeps earlier values.
     */
    private static String rootDir;
    private static String encryptedDir;
    private static String coverDir;
    private static String tempDir;

    /**
     * A path relative to external storage, not an absolute one.
     */
    public static String getDcimDir() {
        return Environment.DIRECTORY_DCIM + "/Folder";
    }

    public static String getMusicDir() {
        return Environment.DIRECTORY_MUSIC + "/Folder";
    }

    public static void setRootDir(Context context, File rootPath) {
        /** SD卡读写权限
         * **/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && rootPath != null) {
            File defaultRootPath = context.getExternalFilesDir(null);
            // Roots under the parent of the app's external files dir skip the check. Elsewhere,
            // without the permission, dirs are still set under the default "folder" subdirectory
            // before IllegalAccessError is thrown, so the fields point there.
            if (defaultRootPath == null || !rootPath.getAbsolutePath().startsWith(defaultRootPath.getParent())) {
                if (context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    File defaultPath = context.getExternalFilesDir("folder");
                    initDirs(context, defaultPath);
                    throw new IllegalAccessError("Can`t get WRITE_EXTERNAL_STORAGE permission. "
                            + rootPath.getAbsolutePath());
                }
            }
        }
        initDirs(context, (rootPath == null) ? context.getExternalFilesDir("Folder") : rootPath);
    }

    /**
     * Returns early on null, e.g. when getExternalFilesDir finds no external storage.
     */
    private static void initDirs(Context context, File dir) {
        if (context == null || dir == null) {
            return;
        }
        ensureDir(dir);
        rootDir = dir.toString();

        File eDir = new File(rootDir, "Encrypted Data/");
        ensureDir(eDir);
        encryptedDir = eDir.toString();

        File covDir = new File(eDir, "cover/");
        ensureDir(covDir);
        coverDir = covDir.toString();

        // create the temp folder
        File tmp = new File(rootDir, "temp/");
        ensureDir(tmp);
        tempDir = tmp.toString();
    }

    public static void ensureDir(File dir) {
        updateNoMedia(dir, false);
    }

    /**
     * true removes the .nomedia marker, false creates it; mkdirs and createNewFile failures are
     * ignored, so the directory may still be missing.
     */
    public static void updateNoMedia(File dir, boolean visible) {
        if (!dir.exists()) {
            // 若不存在则创建
            dir.mkdirs();
        }

        // add a
        // .nomedia
        // file
        File nomedia = new File(dir, ".nomedia");
        if (visible) {
            if (nomedia.exists()) {
                nomedia.delete();
            }
        } else {
            // 不显示
            if (!nomedia.exists()) {
                // 文件不存在时
                // 在指定的目录中创建一个 nomedia 文件
                try {
                    nomedia.createNewFile();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static String getEncryptedDir() {
        return encryptedDir;
    }

    public static String getCoverDir() {
        return coverDir;
    }

    /**
     * Passes visible=true, which removes the .nomedia marker initDirs put in temp.
     */
    public static String createTempFile(String name, String extension) {
        return createFileIn(tempDir, name, extension);
    }

    public static String createFileIn(String dir, String baseName, String extension) {
        return createFileInDir(dir, baseName, extension, true);
    }

    /**
     * Skips the marker; listFiles returns null when the temp directory does not exist.
     */
    public static File[] listTempFiles() {
        return new File(tempDir).listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return !TextUtils.equals(name, ".nomedia");
            }
        });
    }

    public static String getTempPath(String filename) {
        return new File(tempDir, filename).getAbsolutePath();
    }

    // 在指定文件夹下创建指定文件
    public static String createFileInDir(String dir, String baseName, String extension,
            boolean visible) {
        // Only builds the path, e.g. "Image" and "jpg" give Image_<yyyyMMdd>_<kkmmss>.jpg; two
        // calls in one second with the same name get the same path.
        File folder = new File(dir);
        updateNoMedia(folder, visible);
        return (new File(folder, String.format("%s_%s.%s", baseName,
                DateFormat.format("yyyyMMdd_kkmmss", new Date()), extension)))
                .toString();
    }
}
