package com.dordetro.demo.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dordetro.db.bean.ScanneFile
import com.dordetro.db.helper.ScannedManager
import com.dordetro.uisdk.bean.BaseMedia
import com.dordetro.uisdk.utils.MediaConverter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RecentListActivityViewModel(application: Application) : AndroidViewModel(application) {

    val recentLiveData: MutableLiveData<List<BaseMedia>> = MutableLiveData()

    private val TAG = "RecentViewModel"

    /**
     * 加载最近使用媒体
     */
    fun loadRecent() {
        // viewModelScope cancels this job when the ViewModel is cleared, so no stale list is
        // delivered afterwards.
        viewModelScope.launch(Dispatchers.Main) {
            // Assigning value directly needs Dispatchers.Main to run on the main thread; LiveData throws
            // otherwise.
            recentLiveData.value = queryRecentMedia()
        }
    }

    private suspend fun queryRecentMedia(): List<BaseMedia> {
        // The database read and conversion run in Dispatchers.IO; the launching coroutine waits here until
        // the list returns.
        return withContext(Dispatchers.IO) {
            val scanManager = ScannedManager.getInstance(getApplication())
            val list: List<ScanneFile> = scanManager.all
            MediaConverter.toMediaList(list)
        }
    }
}
