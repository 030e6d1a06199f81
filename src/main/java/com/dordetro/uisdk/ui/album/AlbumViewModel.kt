/*
 * Supplies the album list for one album type as LiveData, reading it from DbHelper. The first time
 * a type has no albums, it inserts a default set for that type. Each getAlbums call queries again
 * and publishes the result at once on the same LiveData instance.
 */
package com.dordetro.uisdk.ui.album

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.dordetro.uisdk.bean.Album
import com.dordetro.uisdk.bean.Audio
import com.dordetro.uisdk.bean.Document
import com.dordetro.uisdk.bean.Photo
import com.dordetro.uisdk.bean.Video
import com.dordetro.uisdk.dbhelper.DbHelper

class AlbumViewModel(application: Application) : AndroidViewModel(application) {
    private val tag = "AlbumViewModel"
    private var albums: MutableLiveData<List<Album>>? = null

    fun getAlbums(albumType: Int): LiveData<List<Album>>? {
        // Created once per view model and reused for every type requested afterwards.
        if (albums == null) {
            albums = MutableLiveData<List<Album>>()
        }
        // setValue delivers synchronously, so this must run on the main thread, as it does when
        // called from the activity.
        albums?.value = queryOrSeedAlbums(albumType)
        return albums
    }

    // Seeds default albums when none exist yet for this type
    private fun queryOrSeedAlbums(albumType: Int): List<Album> {
        var result = DbHelper.getInstance(getApplication()).getAlbumList(albumType)
        // Photo and Video each seed four albums, Audio and Document one each, and any other type a
        // single "Family" album.
        if (result == null || result.isEmpty()) {
            val albumList: MutableList<Album> = ArrayList()
            if (albumType == Photo) {
                Album("Family", 0, System.currentTimeMillis(), albumType).also { albumList.add(it) }
                Album("Friends", 0, System.currentTimeMillis(), albumType).also { albumList.add(it) }
                Album("My Photos", 0, System.currentTimeMillis(), albumType).also { albumList.add(it) }
                Album("Private Picture", 0, System.currentTimeMillis(), albumType).also { albumList.add(it) }
            } else if (albumType == Video) {
                Album("Movie", 0, System.currentTimeMillis(), albumType).also { albumList.add(it) }
                Album("My Videos", 0, System.currentTimeMillis(), albumType).also { albumList.add(it) }
                Album("Private Picture", 0, System.currentTimeMillis(), albumType).also { albumList.add(it) }
                Album("Video Clips", 0, System.currentTimeMillis(), albumType).also { albumList.add(it) }
            }else if(albumType == Audio){
                Album("My PlayerList",0,System.currentTimeMillis(),albumType).also { albumList.add(it) }
            }else if(albumType == Document){
                Album("My Documents",0,System.currentTimeMillis(),albumType).also { albumList.add(it) }
            }else {
                Album("Family", 0, System.currentTimeMillis(), albumType).also { albumList.add(it) }
            }

            for (album in albumList) {
                DbHelper.getInstance(getApplication()).insert(album)
            }
            // The list is queried again after the inserts, so the returned albums are the stored
            // rows rather than the in-memory objects built above.
            result = DbHelper.getInstance(getApplication()).getAlbumList(albumType)
        }
        return result
    }
}
