/*
 * Walks external storage recursively on a background thread and records, once per directory, each
 * directory that directly holds a file with a supported extension. The only supported extension is
 * "pdf". The collected list is posted through LiveData for the activity to observe. dirs keeps
 * growing across calls, and containsDir stops a directory from being added twice. insertMedia
 * stamps a media with the album id and passes it to MediaCrypto with the application context.
 */
package com.dordetro.uisdk.ui.document.local

import android.app.Application
import android.os.Environment
import android.text.TextUtils
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.dordetro.uisdk.bean.Album
import com.dordetro.uisdk.bean.BaseMedia
import com.dordetro.uisdk.ui.document.LocalDirItem
import com.dordetro.uisdk.utils.MediaCrypto
import com.alvaza.base.lib.utils.ThreadPoolUtils
import java.io.File

class LocalDocumentListViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        /**
         * The comparison is exact and case-sensitive, so "PDF" is not matched.
         */
        private val supportedExtensions = arrayOf("pdf")

        fun isSupportedExtension(strExtension: String): Boolean {
            return supportedExtensions.contains(strExtension)
        }
    }
    private val tag = "DocumentListViewModel"
    private val documents = MutableLiveData<List<LocalDirItem>>()
    val documentsLiveData get() = documents
    private var dirs: List<LocalDirItem> = listOf()
    /**
     * Compared with each absolutePath exactly; a match skips that directory and everything beneath
     * it.
     */
    private val excludedDir = "/storage/emulated/0/Android"

    fun scanStorage() {
        ThreadPoolUtils.executeEx(Runnable {
            val internalStorage = Environment.getExternalStorageDirectory()
            scanDirectory(internalStorage)
            // postValue is used because this runs off the main thread.
            documents.postValue(dirs)
        })
    }

    // Recursively collects the directories that contain supported documents
    private fun scanDirectory(file: File) {
        val files = file.listFiles()
        if (files.isNullOrEmpty()) return
        files.forEach {
            if (TextUtils.equals(excludedDir, it.absolutePath)) {
                return@forEach  //analogy to a continue in java
            }
            if (it.isDirectory) {
                scanDirectory(it)
            } else {
                if (isSupportedExtension(it.extension)) {
                    // Example: /x/a.pdf and /x/b.pdf produce a single item named x with path /x.
                    if (!containsDir(it.parent)) {
                        val dName = it.parentFile.name
                        val dPath = it.parent
                        dirs = dirs.plus(LocalDirItem(dName, dPath))
                    }
                }
            }
        }
    }

    /**
     * Linear search by path, run once for every supported file found.
     */
    private fun containsDir(path: String): Boolean {
        dirs.forEach {
            if (TextUtils.equals(it.path, path)) return true
        }
        return false
    }

    /**
     * Mutates the given object and returns that same instance.
     */
    fun insertMedia(media: BaseMedia, album: Album): BaseMedia {
        media.albumId = album.id
        val context = getApplication<Application>()
        MediaCrypto.encryptMedia(context, media, album)
        return media
    }
}
