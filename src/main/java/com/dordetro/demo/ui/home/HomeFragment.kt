/*
 * Shows the home menu as a three-column grid and routes each tap to the screen for that menu type.
 * HomeViewModel supplies the menu list as LiveData, which the fragment observes with
 * viewLifecycleOwner and hands to HomeAdapter. onCreateView inflates the root view and stores it
 * with BaseFragment's setRootView, then onViewCreated sets up the grid and the click handling.
 * onDestroy clears the stored view, and feature screens are started with requestCode 200.
 */
package com.dordetro.demo.ui.home

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.dordetro.demo.SplashActivity
import com.dordetro.getDefaultAlbum
import com.dordetro.demo.AboutActivity
import com.dordetro.demo.DisguiseActivity
import com.dordetro.demo.MainActivity
import com.dordetro.demo.adapter.HomeAdapter
import com.dordetro.demo.R.id as ViewIds
import com.dordetro.demo.ui.browser.BrowserActivity
import com.dordetro.uisdk.base.BaseFragment
import com.dordetro.uisdk.bean.About
import com.dordetro.uisdk.bean.AppLock
import com.dordetro.uisdk.bean.Audio
import com.dordetro.uisdk.bean.Contact
import com.dordetro.uisdk.bean.DisguiseMode
import com.dordetro.uisdk.bean.Document
import com.dordetro.uisdk.bean.Gallery
import com.dordetro.uisdk.bean.MenuInfo
import com.dordetro.uisdk.bean.Photo
import com.dordetro.uisdk.bean.SecureBrowser
import com.dordetro.uisdk.bean.Video
import com.dordetro.uisdk.callback.ItemClickListener
import com.dordetro.uisdk.ui.album.AlbumActivity
import com.dordetro.uisdk.ui.contact.ContactGroupActivity
import com.dordetro.uisdk.ui.media.MediaListActivity
import com.jwr.folderlock.R

class HomeFragment : BaseFragment() {

    companion object {
        fun newInstance() = HomeFragment()
    }

    private lateinit var homeViewModel: HomeViewModel
    private lateinit var adapter: HomeAdapter
    /**
     * This value is passed to the AlbumActivity, MediaListActivity, ContactGroupActivity and
     * BrowserActivity launches, but the SplashActivity, DisguiseActivity and AboutActivity starts
     * don't use it.
     */
    val requestCode = 200

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // The view model is scoped to this fragment, so the same instance and menu list come back
        // after a configuration change.
        homeViewModel =
                ViewModelProviders.of(this).get(HomeViewModel::class.java)
        setRootView(inflater.inflate(R.layout.fragment_home, container, false))
        // The adapter is built here, before onViewCreated attaches it to the grid and sets its
        // click listener.
        adapter = HomeAdapter()
        return getRootView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RecyclerView>(ViewIds.rvHome).layoutManager = newGridLayoutManager(3,RecyclerView.VERTICAL,false)
        requireView().findViewById<RecyclerView>(ViewIds.rvHome).adapter = adapter
        // The observer is tied to the view's lifecycle, so a recreated view gets the current menu
        // list again.
        homeViewModel.menus.observe(viewLifecycleOwner, Observer { adapter.setMenus(it) })
        adapter.setItemClickListener(object : ItemClickListener<Any> {
            override fun onItemClick(position: Int, item: Any?) {
                // The cast requires every adapter item to be a MenuInfo, and any other type throws
                // ClassCastException.
                val info = item as MenuInfo
                // menu types as listed in HomeViewModel
                when (info.getType()) {
                    // These branches assume the host is MainActivity. Photo, Video, Gallery, Audio,
                    // Document and SecureBrowser open only if canOpenFeature allows it. Contact,
                    // AppLock, DisguiseMode and About open without that check.
                    Photo -> if ((activity as MainActivity).canOpenFeature()) AlbumActivity.launch(context, info, requestCode)
                    Video -> if ((activity as MainActivity).canOpenFeature()) AlbumActivity.launch(context, info, requestCode)
                    Gallery -> if ((activity as MainActivity).canOpenFeature()) {
                        // Gallery doesn't pass the MenuInfo on and instead opens the media list on
                        // the album from getDefaultAlbum.
                        MediaListActivity.start(context, getDefaultAlbum(requireContext()), requestCode)
                    }
                    Audio -> if ((activity as MainActivity).canOpenFeature()) AlbumActivity.launch(context, info, requestCode)
                    Contact -> ContactGroupActivity.launch(context, requestCode)
                    Document -> if ((activity as MainActivity).canOpenFeature()) AlbumActivity.launch(context, info, requestCode)
                    // This is a plain startActivity, so no result comes back to this fragment.
                    AppLock -> startActivity(Intent(context, SplashActivity::class.java))
                    SecureBrowser -> if ((activity as MainActivity).canOpenFeature()) BrowserActivity.start(context, requestCode)
                    DisguiseMode -> startActivity(Intent(context, DisguiseActivity::class.java))
                    About -> startActivity(Intent(context, AboutActivity::class.java))
                    else -> Log.e(getClassName(), "other >" + info.getType())
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the root view held by BaseFragment so it isn't kept past the fragment's life.
        setRootView(null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
