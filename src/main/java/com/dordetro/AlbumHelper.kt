/*
 * Returns the first album of the Gallery type from the database, inserting a default album named
 * "Gallery" when none exists yet.
 */
@file:JvmName("AlbumHelper")

package com.dordetro

import android.content.Context
import com.dordetro.uisdk.bean.Album
import com.dordetro.uisdk.bean.Gallery
import com.dordetro.uisdk.dbhelper.DbHelper

fun getDefaultAlbum(context: Context): Album {
    var albumList =
        DbHelper.getInstance(context).getAlbumList(Gallery)
    if (albumList.isNullOrEmpty()) {
        val album =
            Album("Gallery", 0, System.currentTimeMillis(), Gallery)
        DbHelper.getInstance(context).insert(album)
        // The list is read again after the insert so the returned album is the stored row, and
        // index 0 is reached only after this refill.
        albumList =
            DbHelper.getInstance(context).getAlbumList(Gallery)
    }
    return albumList[0]
}
