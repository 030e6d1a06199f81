/*
 * Prepares a batch of media for an album: each item gets the album id, a thumbnail path, a
 * thumbnail and size info from its source, and is then passed to MediaCrypto.encryptMedia. Items
 * whose source cannot be opened are only removed from the scanned-file records. The helper holds
 * just the Context used for content resolver and decoding calls.
 */
package com.dordetro.uisdk.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import com.dordetro.db.helper.ScannedManager
import com.dordetro.uisdk.bean.Album
import com.dordetro.uisdk.bean.Audio
import com.dordetro.uisdk.bean.BaseMedia
import com.dordetro.uisdk.bean.Gallery
import com.dordetro.uisdk.bean.MPhoto
import com.dordetro.uisdk.bean.MVideo
import com.dordetro.uisdk.bean.Photo
import com.dordetro.uisdk.bean.Video
import com.media.MediaUtils
import com.media.PathUtils
import com.media.UriUtils
import com.alvaza.base.http.MD5
import com.alvaza.base.lib.utils.BitmapUtils
import com.alvaza.base.lib.utils.FileUtils
import java.io.File
import java.io.FileNotFoundException

class ProcessHelper {
    private val TAG = "ProcessHelper"
    /**
     * Longest side in pixels a photo may have before its thumbnail is downsampled instead of
     * copied.
     */
    private val MAX_SIZE = 640

    private lateinit var context: Context

    constructor(context: Context) {
        this.context = context
    }

    /**
     * Processes items in order and returns the same list, whose elements are changed in place.
     */
    fun processAll(data: MutableList<BaseMedia>, album: Album): MutableList<BaseMedia> {

        for (m in data) {
            processMedia(m, album)
        }
        return data
    }

    private fun processMedia(media: BaseMedia, album: Album): BaseMedia {
        media.albumId = album.id
        if (album.type != Audio) {
            // The thumb path has no extension and a time-salted MD5 name in the encrypted
            // directory; audio items keep their thumb unchanged.
            media.thumb = File(StorageUtils.getEncryptedDir(), MD5.getMD5("cover_" + media.originalPath + "_" + System.currentTimeMillis())).absolutePath
        }

        if (isPathAccessible(media.originalPath)) {
            when (album.type) {
                Photo -> {
                    createThumbnail(media)
                }

                Video -> {
                    generateConfigThumb(media)
                }

                Gallery -> {
                    // MPhoto takes the bitmap route and MVideo the video route. Any other value
                    // gets no thumbnail but is still encrypted.
                    when (media.mediaType) {
                        MPhoto -> {
                            createThumbnail(media)
                        }

                        MVideo -> {
                            generateConfigThumb(media)
                        }
                    }
                }

                Audio -> {
                    // audio gets no thumbnail
                }

                else -> {
                    copyToThumb(media.originalPath, media.thumb)
                }
            }
            // Runs after the thumbnail step because encryptMedia deletes the source or schedules
            // its deletion.
            MediaCrypto.encryptMedia(context, media, album)
        } else {
            // Unreachable sources are not encrypted, but the item is still returned with albumId
            // and thumb set.
            ScannedManager.getInstance(context).deleteBySrcFile(media.originalPath)
        }
        return media

    }

    /**
     * Null gives false; a content URI counts only if it opens for reading with a valid descriptor,
     * which use closes; other paths need an existing file. Only FileNotFoundException is caught.
     */
    private fun isPathAccessible(path: String?): Boolean {
        if (path != null) {
            if (UriUtils.isContentUri(path)) {
                try {
                    val uri: Uri = Uri.parse(path)
                    val fd = context.getContentResolver().openFileDescriptor(uri, "r")
                    return fd!!.use { it.getFileDescriptor().valid() }
                } catch (e: FileNotFoundException) {
                    e.printStackTrace()
                }
                return false
            } else {
                return File(path).exists()
            }
        }
        return false
    }

    private fun createThumbnail(media: BaseMedia) {
        val options = BitmapFactory.Options()
        // The first pass reads only the bounds, giving width and height without allocating pixels.
        options.inJustDecodeBounds = true
        UriUtils.decodeBitmap(context, media.originalPath, options)
        media.width = options.outWidth
        media.height = options.outHeight
        media.mediaType = MPhoto
        // If either side is above 640, the image is decoded at half size, e.g. 1920x1080 becomes
        // 960x540 saved at quality 95, while 600x400 is copied unchanged. A null decode falls back
        // to copying.
        if (media.width > MAX_SIZE || media.height > MAX_SIZE) {
            options.inJustDecodeBounds = false
            options.inSampleSize = 2
            val bitmap: Bitmap? = UriUtils.decodeBitmap(context, media.originalPath, options);
            if (bitmap != null) {
                if (!bitmap.isRecycled) {
                    BitmapUtils.saveBitmapToFile(bitmap, 95, media.thumb);
                    bitmap.recycle();
                } else {
                    FileUtils.syncCopyFile(File(media.originalPath), File(media.thumb), null);
                }
            } else {
                copyToThumb(media.originalPath, media.thumb)
            }
        } else {
            copyToThumb(media.originalPath, media.thumb)
        }

    }

    private fun copyToThumb(path: String?, thumbPath: String?) {
        // Content URIs are resolved to a file path first, since the copy works on File objects.
        if (UriUtils.isContentUri(path)) {
            val uri: Uri = Uri.parse(path);
            FileUtils.syncCopyFile(File(PathUtils.getPathFromUri(context, uri)), File(thumbPath), null);
        } else {
            FileUtils.syncCopyFile(File(path), File(thumbPath), null);
        }
    }

    private fun generateConfigThumb(media: BaseMedia) {
        // Width and height come from the video config; Utils.createVideoThumb writes the thumbnail
        // image to media.thumb.
        val info = MediaUtils.getVideoConfig(context, media.originalPath);
        media.width = info.width;
        media.height = info.height;
        media.mediaType = MVideo

        Utils.createVideoThumb(context, media.originalPath, media.thumb);
    }

}
