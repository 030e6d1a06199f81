package com.dordetro.demo.ui.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.dordetro.uisdk.bean.MenuInfo
import com.jwr.folderlock.R

/**
 * Supplies the fixed home menu. The third MenuInfo argument is the type HomeFragment switches on.
 */
class HomeViewModel : ViewModel() {

    private val menuData = MutableLiveData<List<MenuInfo>>()
    val menus: LiveData<List<MenuInfo>> = menuData

    init {
        // Insertion order is grid order. Types must stay unique and match the cases in
        // HomeFragment. Types 4, 6 and 8 are unused here.
        val list = ArrayList<MenuInfo>()
        list.add(MenuInfo(R.drawable.photo_icon, R.string.menu_photo, 1))
        list.add(MenuInfo(R.drawable.video_icon, R.string.menu_video, 2))
        list.add(MenuInfo(R.drawable.main_gallery, R.string.menu_gallery, 3))
        list.add(MenuInfo(R.drawable.audio_icon, R.string.menu_audio, 9))
        list.add(MenuInfo(R.drawable.contact_icon, R.string.menu_contact, 7))
        list.add(MenuInfo(R.drawable.docs_icon, R.string.menu_doc, 5))
        list.add(MenuInfo(R.drawable.browser_icon, R.string.menu_browser, 11))
        list.add(MenuInfo(R.drawable.calculator_icon, R.string.menu_disguise, 10))
        list.add(MenuInfo(R.drawable.main_about_icon, R.string.menu_about, 12))
        // The value is set during construction, so the first active observer receives the full
        // list straight away.
        menuData.value = list
    }

}
