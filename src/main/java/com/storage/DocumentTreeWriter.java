/*
 * Copies a local file into a new document inside a user-granted document tree, using DocumentFile
 * and the content resolver. copyFile resolves the tree, creates the target with a MIME type
 * guessed from the name, then streams the bytes across. It returns false at the first step that
 * fails.
 */
package com.storage;

import android.content.Context;
import android.net.Uri;

import androidx.documentfile.provider.DocumentFile;

import com.alvaza.base.lib.utils.FileUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Writes plain files into a folder the user picked through ACTION_OPEN_DOCUMENT_TREE.
 */
public class DocumentTreeWriter {

    /**
     * Creates displayName in the tree and copies srcPath's bytes into it. False when the
     * document could not be created or written.
     */
    public static boolean copyFile(Context context, String srcPath, String treeUri, String displayName) {
        DocumentFile dir = DocumentFile.fromTreeUri(context, Uri.parse(treeUri));
        if (dir == null) {
            return false;
        }
        String mime = FileUtils.getMimeType(displayName);
        // Falls back to a generic binary type when no MIME type is known for the name.
        DocumentFile doc = dir.createFile(mime.isEmpty() ? "application/octet-stream" : mime, displayName);
        if (doc == null) {
            return false;
        }
        // Both streams close automatically. A missing source file throws FileNotFoundException, an
        // IOException, so it ends in false.
        try (InputStream in = new FileInputStream(srcPath);
             OutputStream out = context.getContentResolver().openOutputStream(doc.getUri())) {
            if (out == null) {
                return false;
            }
            // Copies in 8 KiB chunks and writes only the len bytes actually read.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
