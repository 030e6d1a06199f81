/*
 * Holds two LiveData streams for a media list screen. loadVideos fills the album's videos from
 * DbHelper on the calling thread. processMedia hands a list to ProcessHelper on a pool thread and
 * posts the result to the processed stream. getProcessedListLiveData and getProcessedList return
 * the same object.
 */
package com.dordetro.uisdk.ui.media

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.dordetro.uisdk.bean.Album
import com.dordetro.uisdk.bean.BaseMedia
import com.dordetro.uisdk.dbhelper.DbHelper
import com.dordetro.uisdk.utils.ProcessHelper
import com.alvaza.base.lib.utils.ThreadPoolUtils

class MediaListViewModel(application: Application) : AndroidViewModel(application) {
    private var videoList = MutableLiveData<List<BaseMedia>>()
    private var processedList= MutableLiveData<List<BaseMedia>>()
    private val tag = "MediaListViewModel"
    fun getProcessedListLiveData(): MutableLiveData<List<BaseMedia>> {
        return processedList
    }

    fun getVideoList(): MutableLiveData<List<BaseMedia>> {
        return videoList
    }

    fun getProcessedList(): MutableLiveData<List<BaseMedia>> {
        return processedList
    }

    fun loadVideos(albumId: Int) {
        // LiveData's setValue must run on the main thread, so the database query here runs on that
        // thread too.
        this.videoList.value = queryVideos(albumId)
    }

    private fun queryVideos(albumId: Int): List<BaseMedia> {
        val list = DbHelper.getInstance(getApplication()).getVideoList(albumId)
        // Null and empty results both become a new empty list, so observers never receive null.
        if (list == null || list.isEmpty()) {
            return ArrayList()
        }

        return list
    }

    fun processMedia(list: List<BaseMedia>, album: Album) {
        ThreadPoolUtils.executeEx(object : Runnable {
            override fun run() {
                val context: Context = getApplication()
                val processHelper = ProcessHelper(context)
                // Uses postValue because this runs off the main thread. toMutableList passes a
                // copy, so processAll gets its own list rather than the caller's.
                processedList.postValue(processHelper.processAll(list.toMutableList(), album))
            }

        })
    }


}
