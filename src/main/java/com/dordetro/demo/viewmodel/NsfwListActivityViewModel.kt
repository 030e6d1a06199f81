/*
 * Runs ProcessHelper.processAll for an album on a pool thread and publishes the resulting list
 * through mediaLiveData.
 */
package com.dordetro.demo.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.dordetro.uisdk.bean.Album
import com.dordetro.uisdk.bean.BaseMedia
import com.dordetro.uisdk.utils.ProcessHelper
import com.alvaza.base.lib.utils.ThreadPoolUtils

class NsfwListActivityViewModel(application: Application) : AndroidViewModel(application) {

    val mediaLiveData: MutableLiveData<List<BaseMedia>> = MutableLiveData()

    fun loadNsfwMedia(mediaList: List<BaseMedia>, album: Album) {
        ThreadPoolUtils.executeEx {
            val context = getApplication<Application>()
            val processHelper = ProcessHelper(context)
            // Passes a new mutable copy, so the caller's own list object is not handed to
            // processAll.
            val nsfwList = processHelper.processAll(mediaList.toMutableList(),album)
            // Uses postValue because this runs off the main thread, and observers receive the
            // value on the main thread.
            mediaLiveData.postValue(nsfwList)
        }
    }

}
