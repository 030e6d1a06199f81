/*
 * Moves a media item between its source location and the encrypted directory. encryptMedia
 * resolves a source path and file name, passes them with a fresh target path to VenFile, records
 * the item in the database, then removes the source or leaves it for a delete request.
 * restoreMedia passes encryptedPath and a destination to ReadFile and returns that destination
 * without touching the database.
 */
package com.dordetro.uisdk.utils

import android.content.Context
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import androidx.documentfile.provider.DocumentFile
import com.dordetro.uisdk.bean.Album
import com.dordetro.uisdk.bean.BaseMedia
import com.dordetro.uisdk.bean.Document
import com.dordetro.uisdk.dbhelper.DbHelper
import com.media.MediaUtils
import com.media.PathUtils
import com.media.UriUtils
import com.alvaza.base.http.MD5
import com.alvaza.base.lib.utils.FileUtils
import com.alvaza.base.lib.utils.LogUtil
import com.valdeza.kernel.ReadFile
import com.valdeza.kernel.VenFile
import java.io.File

class MediaCrypto {
    companion object {
        private const val TAG = "EncryptionUtils"
        val tag: String
            get() = TAG

        fun encryptMedia(context: Context, baseMedia: BaseMedia, album: Album): String {
            val isUri = UriUtils.isContentUri(baseMedia.originalPath)
            var srcPath = baseMedia.originalPath
            var fn: String? = null
            var type: String
            if (isUri) {
                // Document albums keep the content URI and append the display name after '|', so
                // srcPath holds both; other albums resolve the URI to a file path.
                if (album.type == Document) {
                    val documentFile = DocumentFile.fromSingleUri(context, Uri.parse(baseMedia.originalPath))
                    fn = documentFile!!.name
                    srcPath = baseMedia.originalPath + "|" + fn
                } else {
                    val filePath = PathUtils.getFilePath(context, baseMedia.originalPath)
                    val file = File(filePath)
                    fn = file.name
                    srcPath = PathUtils.getPath(context, baseMedia.originalPath)
                }
                // URIs take the suffix from the file name and plain paths from the path; for plain
                // paths fn stays null, so fileName is stored as null.
                type = FileUtils.getSuffixByFileName(fn)
            } else {
                type = FileUtils.getSuffix(srcPath)
            }
            // The target name is the MD5 of originalPath, '_' and the current millis, so
            // encrypting the same source again yields a new file.
            baseMedia.encryptedPath = File(StorageUtils.getEncryptedDir(), MD5.getMD5(baseMedia.originalPath + "_" + System.currentTimeMillis()) + "." + type).absolutePath
            VenFile(srcPath,null, baseMedia.encryptedPath,null).process()
            LogUtil.i(MediaCrypto.tag, "encryp:" + baseMedia.encryptedPath + " originalPath:" + baseMedia.originalPath + " tmp: " + srcPath)
            baseMedia.fileName = fn
            baseMedia.isEncrypted = true
            // The row is inserted before the source is removed, so a failing delete leaves the
            // copy recorded.
            DbHelper.getInstance(context).insert(baseMedia)
            if (isUri) {
                // When a delete request is needed, the source is left in place and only its URI is
                // kept in deleteUri.
                if (MediaUtils.needsDeleteRequest()) {
                    baseMedia.deleteUri = baseMedia.originalPath + ""
                } else {
                    val deleteResult = context.getContentResolver().delete(Uri.parse(baseMedia.originalPath), null, null)
                    LogUtil.i(MediaCrypto.tag, "encryp: delete src: $deleteResult tmp:$srcPath  ${baseMedia.originalPath}")
                }
            } else {
                FileUtils.deleteAll(baseMedia.originalPath)
            }
            // Returns the resolved source path, not encryptedPath.
            return srcPath!!
        }

        fun restoreMedia(item: BaseMedia): String {
            var tmp = item.originalPath
            // From Q on, output goes to a temp path named by fileName, or by originalPath's last
            // segment when fileName is empty, e.g. null fileName and /sdcard/a.jpg give
            // getTempPath("a.jpg"); older versions write back to originalPath after creating its
            // parent directories.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (TextUtils.isEmpty(item.fileName)) {
                    tmp = StorageUtils.getTempPath(File(item.originalPath).name)
                } else {
                    tmp = StorageUtils.getTempPath(item.fileName)
                }
            } else {
                val dstFile = File(item.originalPath)
                if (!dstFile.getParentFile().exists()) {
                    dstFile.getParentFile().mkdirs()
                }
            }
            LogUtil.i(MediaCrypto.tag, "resotre: tmp:" + tmp + " originalPath:" + item.originalPath + " encryptedPath:" + item.encryptedPath+" >"+item.fileName)
            ReadFile(item.encryptedPath, null, tmp, null).process()
            return tmp!!
        }

    }


}
