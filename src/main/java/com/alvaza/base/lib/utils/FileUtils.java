/*
 * File-path helpers: extension and MIME lookup, existence checks, recursive deletion, and a
 * buffered copy that reports progress. getMimeType builds on getSuffix, which looks only at the
 * last path segment before taking the extension.
 */
package com.alvaza.base.lib.utils;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

public class FileUtils {

    /**
     * Progress of syncCopyFile; callers may pass null.
     */
    public interface CopyListener {
        void onProgress(long copied, long total);
    }

    /**
     * The MIME type for the path's extension, or "" when there is none or it is unknown.
     */
    public static String getMimeType(String path) {
        String suffix = getSuffix(path);
        if (TextUtils.isEmpty(suffix)) {
            return "";
        }
        // MimeTypeMap keys are lower case, and the root locale keeps the conversion independent of
        // device language: "B.JPG" becomes "jpg", then "image/jpeg".
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(suffix.toLowerCase(Locale.ROOT));
        return type == null ? "" : type;
    }

    public static boolean isExist(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static boolean deleteAll(String path) {
        return !TextUtils.isEmpty(path) && deleteAll(new File(path));
    }

    /**
     * Deletes a file or a directory with everything under it.
     */
    public static boolean deleteAll(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        // A directory must be empty before its own delete can succeed, so children go first;
        // listFiles gives null for a plain file, which skips the loop.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAll(child);
            }
        }
        // Only this final delete decides the result, so a child that could not be removed makes a
        // directory's result false.
        return file.delete();
    }

    /**
     * The extension after the last dot of the name, without the dot; "" when there is none.
     */
    public static String getSuffixByFileName(String name) {
        if (name == null) {
            return "";
        }
        int dot = name.lastIndexOf('.');
        // For example, "a.tar.gz" gives "gz", ".bashrc" gives "bashrc" and "name." gives "".
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    public static String getSuffix(String path) {
        // Using the file name ignores dots in folder names, so "/x.d/readme" gives "".
        return path == null ? "" : getSuffixByFileName(new File(path).getName());
    }

    /**
     * Copies src to dst on the calling thread, creating dst's folder. Returns false when the copy failed.
     */
    public static boolean syncCopyFile(File src, File dst, CopyListener listener) {
        if (src == null || dst == null || !src.isFile()) {
            return false;
        }
        File parent = dst.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // The size is taken before copying, so total stays fixed for every progress call.
        long total = src.length();
        long copied = 0;
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                copied += len;
                if (listener != null) {
                    // Called on the copying thread after each chunk of at most 8192 bytes; with
                    // full reads, a 20000-byte file reports 8192, 16384 and 20000.
                    listener.onProgress(copied, total);
                }
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
