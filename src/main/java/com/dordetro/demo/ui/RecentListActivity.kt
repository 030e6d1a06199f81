/*
 * Fills the shared selection grid with recently analyzed media, which the view model delivers
 * through recentLiveData.
 */
package com.dordetro.demo.ui

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.dordetro.demo.viewmodel.RecentListActivityViewModel
import kotlinx.android.synthetic.main.app_recent_media_list_layout.*

class RecentListActivity:BaseNsfwListActivity(){

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        toolbar.title = "Recently Analyzed"
        var viewModel = ViewModelProviders.of(this).get(RecentListActivityViewModel::class.java)
        viewModel.recentLiveData.observe(this, Observer {
            it?.let {
                mAdapter.setMediaList(it)
            }
        })

        // Loading starts after the observer is attached, so the first posted list reaches the
        // adapter.
        viewModel.loadRecent()
    }
}
