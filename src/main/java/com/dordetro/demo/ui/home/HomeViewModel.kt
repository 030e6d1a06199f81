/*
 * Builds the fixed home menu once, in init, and exposes it as read-only LiveData for HomeFragment
 * to observe. Each MenuInfo pairs an icon, a label string and a type that HomeFragment switches
 * on.
 */
package com.dordetro.demo.ui.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.dordetro.uisdk.bean.About
import com.dordetro.uisdk.bean.Audio
import com.dordetro.uisdk.bean.Contact
import com.dordetro.uisdk.bean.DisguiseMode
import com.dordetro.uisdk.bean.Document
import com.dordetro.uisdk.bean.Gallery
import com.dordetro.uisdk.bean.MenuInfo
import com.dordetro.uisdk.bean.Photo
import com.dordetro.uisdk.bean.SecureBrowser
import com.dordetro.uisdk.bean.Video
import com.jwr.folderlock.R

class HomeViewModel : ViewModel() {

    private val menuData = MutableLiveData<List<MenuInfo>>()
    /**
     * The list is exposed as LiveData so observers can't change it, and only this class writes
     * menuData.
     */
    val menus: LiveData<List<MenuInfo>> = menuData

    init {
        val list = ArrayList<MenuInfo>()
        list.add(MenuInfo(R.drawable.photo_icon, R.string.menu_photo, Photo))
        list.add(MenuInfo(R.drawable.video_icon, R.string.menu_video, Video))
        list.add(MenuInfo(R.drawable.main_gallery, R.string.menu_gallery, Gallery))
        list.add(MenuInfo(R.drawable.audio_icon, R.string.menu_audio, Audio))
        list.add(MenuInfo(R.drawable.contact_icon, R.string.menu_contact, Contact))
        list.add(MenuInfo(R.drawable.docs_icon, R.string.menu_doc, Document))
        list.add(MenuInfo(R.drawable.browser_icon, R.string.menu_browser, SecureBrowser))
        list.add(MenuInfo(R.drawable.calculator_icon, R.string.menu_disguise, DisguiseMode))
        list.add(MenuInfo(R.drawable.main_about_icon, R.string.menu_about, About))
        // The value is set once at construction and never changes, so every observer gets this
        // same list of nine entries.
        menuData.value = list
    }

}
