/*
 * Loads the data behind the gallery picker: album summaries for one album type and the items of a
 * single album. Photo, video and mixed types are read through ImageManager image lists grouped by
 * bucket. The Audio type is read straight from MediaStore audio rows grouped by album id.
 * setAlbumType must be called before getAlbums or getMediaList, since both read the stored type.
 * Each getter reloads synchronously on the calling thread and publishes through a lazily created
 * LiveData that is reused across calls.
 */
package com.dordetro.uisdk.ui.uncrypted.gallery

import android.app.Application
import android.content.ContentUris
import android.provider.MediaStore
import android.text.TextUtils
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.storage.PathChecker
import com.dordetro.uisdk.bean.Album
import com.dordetro.uisdk.bean.Audio
import com.dordetro.uisdk.bean.BaseMedia
import com.dordetro.uisdk.bean.Photo
import com.dordetro.uisdk.bean.Video
import com.alvaza.base.gallery.IImage
import com.alvaza.base.gallery.ImageManager
import com.alvaza.base.lib.utils.FileUtils
import java.io.File

class GalleryViewModel(application: Application) : AndroidViewModel(application) {
    private val logTag = "GalleryModel"
    private var albumsLiveData: MutableLiveData<List<Album>>? = null
    private var mediaLiveData: MutableLiveData<ArrayList<BaseMedia>>? = null
    /**
     * Stays Photo until setAlbumType overrides it.
     */
    private var albumType: Int = Photo

    fun setAlbumType(albumType: Int) {
        this.albumType = albumType

    }

    fun getAlbums(): LiveData<List<Album>>? {
        if (albumsLiveData == null) {
            albumsLiveData = MutableLiveData()
        }
        // Assigning value goes through LiveData's setValue, which must run on the main thread, so
        // the whole query runs there too. Each call replaces the previous list.
        albumsLiveData?.value = loadAlbums(albumType)
        return albumsLiveData
    }

    private fun loadAlbums(albumType: Int): List<Album> {
        // type 9 is audio, read from the MediaStore instead of the image manager
        if (albumType == Audio) {
            return loadAudioAlbums()
        }
        // Works in two passes. A list with buckets supplies the bucket ids and labels, then the
        // same param is turned into a per-bucket query for each id to get its count and first
        // item.
        val param = createImageListParam(albumType)
        val list = ArrayList<Album>()

        val rootList = ImageManager.makeImageList(getApplication<Application>().contentResolver, param)
        if (rootList != null) {
            for (kv in rootList.bucketIds) {
                val key = kv.key//bucketId
                if (key != null) {
                    param.mGetBuckets = false
                    param.mBucketId = key
                    val imageList = ImageManager.makeImageList(getApplication<Application>().contentResolver, param)

                    if (imageList != null) {
                        val count = imageList.count
                        if (count > 0) {
                            val imageAt = imageList.getImageAt(0)
                            val label = kv.value
                            val dataPath = imageAt.dataPath
                            // An album is kept only if its first item's path is non-empty and
                            // PathChecker or FileUtils reports it present. An empty label becomes
                            // "0". Example: a bucket of 12 items yields Album(label, 12, 0, key,
                            // firstPath).
                            if (!TextUtils.isEmpty(dataPath) &&
                                    (PathChecker.isAvailable(dataPath) || FileUtils.isExist(dataPath))) {
                                list.add(Album(if (TextUtils.isEmpty(label)) "0" else label!!, count, 0, key, dataPath))
                            }
                        }
                        // Each per-bucket list is closed after use, and the root list is closed
                        // after the loop.
                        imageList.close()
                    }

                }
            }
            rootList.close()
        }
        return list
    }

    private fun loadAudioAlbums(): List<Album> {
        // Queries all external audio rows, sorted by title key.
        val sort = MediaStore.Audio.Media.TITLE_KEY
        val cursor = getApplication<Application>().contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                null, null, null, sort)

        val list = ArrayList<Album>()

        if (cursor != null) {
            while (cursor.moveToNext()) {
                val duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION))
                // A row is skipped when its duration is zero or less, its file is missing, or its
                // album name is empty or the literal string "null".
                if (duration <= 0) {
                    continue
                }
                val path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA))
                if (!FileUtils.isExist(path)) {
                    continue
                }
                val album = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM))
                val albumId = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID))
                if (TextUtils.isEmpty(album) || TextUtils.equals(album, "null")) {
                    continue
                }
                var isExist = false

                // Groups linearly by ALBUM_ID: a matching album gets its count raised, otherwise a
                // new album is made. Example: tracks with album ids 5, 7, 5 give two albums with
                // counts 2 and 1.
                for (item in list) {
                    if (TextUtils.equals(albumId, item.mBucketId)) {
                        item.childCount = item.childCount + 1
                        isExist = true
                        break
                    }
                }
                if (!isExist) {
                    val file = File(path)
                    // The first track seen for an album sets the album's time, taken from the
                    // track's parent folder rather than the file itself.
                    val lastModifiedTime = file.parentFile.lastModified()
                    val albumIns = Album(album!!, 1, lastModifiedTime, Audio)
                    albumIns.mBucketId = albumId
                    list.add(albumIns)
                }

            }
            cursor.close()
        }

        return list
    }

    /**
     * Loads the items of one audio album, filtered by ALBUM_ID, applying the same duration and
     * file checks as loadAudioAlbums.
     */
    private fun loadAudioMedia(albumId: String?): ArrayList<BaseMedia> {
        val sort = MediaStore.Audio.Media.TITLE_KEY
        val cursor = getApplication<Application>().contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                null, MediaStore.Audio.Media.ALBUM_ID + " = ?", arrayOf(albumId), sort)

        val list = ArrayList<BaseMedia>()
        if (cursor != null) {
            while (cursor.moveToNext()) {
                val duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION))
                if (duration <= 0) {
                    continue
                }
                val id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID))
                val path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA))
                if (!FileUtils.isExist(path)) {
                    continue
                }
                val filename = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME))

                // The item's path is a content URI built from the row id rather than the file
                // path. Example: id 42 appends /42 to the external audio URI.
                val contentUri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id)

                val mediaItem = BaseMedia(contentUri.toString(), filename)
                mediaItem.fileName = filename

                list.add(mediaItem)
            }
            cursor.close()
        }
        return list
    }

    private fun createImageListParam(albumType: Int): ImageManager.ImageListParam {
        val param: ImageManager.ImageListParam

        // Photo and Video pick their own lists. Any other value, including -1 from a missing
        // extra, falls through to all media.
        when (albumType) {
            Photo -> {
                param = ImageManager.allPhotos(true, true)
            }
            Video -> {
                param = ImageManager.allVideos(true, true)
            }
            else -> {
                param = ImageManager.allMedia(true, true)
            }
        }
        return param
    }

    /**
     * One LiveData is shared across albums, so each call overwrites the previous album's items.
     */
    fun getMediaList(bucketId: String): LiveData<ArrayList<BaseMedia>>? {
        if (mediaLiveData == null) {
            mediaLiveData = MutableLiveData()
        }
        mediaLiveData?.value = loadMedia(albumType, bucketId)
        return mediaLiveData
    }

    private fun loadMedia(albumType: Int, mBucketId: String?): ArrayList<BaseMedia> {
        if (albumType == Audio) {
            return loadAudioMedia(mBucketId)
        }
        val param = createImageListParam(albumType)
        // An empty bucket id leaves the param's bucket unset, so the query spans the whole type.
        if (!TextUtils.isEmpty(mBucketId)) {
            param.mBucketId = mBucketId
        }
        param.mGetBuckets = false
        val list = ArrayList<BaseMedia>()

        val rootList = ImageManager.makeImageList(getApplication<Application>().contentResolver, param)
        if (rootList != null) {
            val rootCount = rootList.count
            for (index in 0 until rootCount) {
                var rootImage: IImage? = null
                // A failed read prints the stack trace and skips that index. Invalid images are
                // skipped too, so the list can be shorter than rootCount.
                try {
                    rootImage = rootList.getImageAt(index)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
                if (rootImage != null && rootImage.isValid) {
                    val dataPath = rootImage.dataPath
                    // Unlike the audio items, these items carry the file path.
                    list.add(BaseMedia(dataPath))
                }
            }
            rootList.close()
        }

        return list
    }

}
