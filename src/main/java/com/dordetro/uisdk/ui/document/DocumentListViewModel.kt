/*
 * Loads the videos of one album through DbHelper and publishes them as LiveData for the document
 * list screen. A null or empty query result is turned into an empty list, so observers never
 * receive null.
 */
package com.dordetro.uisdk.ui.document

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.dordetro.uisdk.bean.BaseMedia
import com.dordetro.uisdk.dbhelper.DbHelper

class DocumentListViewModel(application: Application) : AndroidViewModel(application) {

    private val tag = "DocumentListViewModel"

    private val mediaList = MutableLiveData<List<BaseMedia>>()
    val mediaListLiveData get() = mediaList

    fun loadVideoList(albumId:Int) {
        val task = Runnable {
            mediaList.value = queryVideoList(albumId)
        }
        // The runnable runs at once on the calling thread, so the query blocks that thread.
        // Because LiveData.value may only be set on the main thread, callers must be on the main
        // thread.
        task.run()
    }



    /**
     * 查询视频列表
     */
    private fun queryVideoList(albumId: Int): List<BaseMedia> {
        val list = DbHelper.getInstance(getApplication<Application>()).getVideoList(albumId)
        if (list == null || list.isEmpty()) {
            return ArrayList()
        }
        return list
    }


}
