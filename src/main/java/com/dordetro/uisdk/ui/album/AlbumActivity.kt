/*
 * Shows the albums for one menu category in a two-column grid and lets the user create, open and
 * delete them. The category comes from the MenuInfo extra that launch attaches, and the activity
 * finishes if it is absent. Album rows are read and written through DbHelper. Each change (create,
 * delete, or an OK result from a child list screen) calls loadAlbums again, which takes a fresh
 * list from AlbumViewModel and hands it to the adapter.
 */
package com.dordetro.uisdk.ui.album

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.EditText

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.dordetro.uisdk.R
import com.dordetro.uisdk.adapter.AlbumAdapter
import com.dordetro.uisdk.base.BaseActivity
import com.dordetro.uisdk.bean.Album
import com.dordetro.uisdk.bean.Document
import com.dordetro.uisdk.bean.MenuInfo
import com.dordetro.uisdk.callback.ItemClickListener
import com.dordetro.uisdk.dbhelper.DbHelper
import com.dordetro.uisdk.ui.document.DocumentListActivity
import com.dordetro.uisdk.ui.media.MediaListActivity
import com.alvaza.base.lib.utils.FileUtils

import kotlinx.android.synthetic.main.activity_album_layout.*

// 专辑
class AlbumActivity : BaseActivity() {
    companion object {
        private val paramMenuKey = "param_menu"
        fun getParamMenuKey(): String {
            return paramMenuKey
        }

        /**
         * A null context does nothing. Only an Activity context starts the screen for a result;
         * any other context starts it plainly, so no result comes back to the caller.
         */
        fun launch(context: Context?, menuInfo: MenuInfo, requestCode: Int) {
            if (context == null) return
            val intent = Intent(context, AlbumActivity::class.java)
            intent.putExtra(getParamMenuKey(), menuInfo)
            if (context is Activity) {
                context.startActivityForResult(intent, requestCode)
            } else {
                context?.startActivity(intent)
            }
        }
    }

    private lateinit var viewModel: AlbumViewModel
    private lateinit var adapter: AlbumAdapter
    private var menuInfo: MenuInfo? = null
    // Request code used for both child list screens; onActivityResult reloads the albums only for
    // this code.
    private val requestCode = 100

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_album_layout)
        // Without a MenuInfo the screen cannot know which album type to show, so it closes before
        // any listener or adapter is set up.
        menuInfo = intent.getParcelableExtra<MenuInfo>(getParamMenuKey()) ?: run {
            finish()
            return
        }

        // getName() is passed to getString, so it must return a string resource id, not text.
        toolbar.title = getString(menuInfo!!.getName())
        toolbar.setNavigationIcon(R.drawable.back_home_bar_icon)
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener { onBackPressed() }

        fab.setOnClickListener {
            showCreateAlbumDialog()
        }

        // The adapter and the view model must both exist before loadAlbums, because its observer
        // writes into the adapter.
        adapter = AlbumAdapter(Glide.with(this))
        viewModel = ViewModelProviders.of(this).get(AlbumViewModel::class.java)
        loadAlbums()
        rvAlbum.layoutManager = newGridLayoutManager(2, RecyclerView.VERTICAL, false)
        rvAlbum.adapter = adapter

        adapter.setItemClickListener(object : ItemClickListener<Any?> {
            override fun onItemClick(position: Int, item: Any?) {
                // Type 5 albums open the document list, all others the media list
                if (menuInfo != null && menuInfo?.getType() == Document) {
                    // Both screens are started with the same requestCode, so returning from either
                    // with RESULT_OK refreshes the album list.
                    DocumentListActivity.launch(this@AlbumActivity, item as Album, requestCode)
                } else {
                    MediaListActivity.start(this@AlbumActivity, item as Album, requestCode)
                }
            }
        })

        adapter.setMoreListener(object : ItemClickListener<Album> {
            override fun onItemClick(position: Int, item: Album) {
                showDeleteAlbumDialog(item)
            }
        })
    }

    private fun showDeleteAlbumDialog(album: Album) {
        val alert = AlertDialog.Builder(this)
        alert.setTitle(R.string.delete_album_title)
        alert.setPositiveButton(R.string.yes) { albumDialog, which ->
            albumDialog.dismiss()
            deleteAlbumAndMedia(album)
        }
        alert.setNegativeButton(R.string.no) { albumDialog, which ->
            albumDialog.dismiss()
        }
        alert.show()
    }

    private fun showCreateAlbumDialog() {
        val builder = AlertDialog.Builder(this@AlbumActivity)
        builder.setTitle(R.string.create_album_title)
        val inflater = LayoutInflater.from(this@AlbumActivity)
        val layoutView = inflater.inflate(R.layout.dialog_create_album_layout, null)
        val editAlbum = layoutView.findViewById<EditText>(R.id.editAlbum)
        builder.setView(layoutView)
        builder.setPositiveButton(R.string.yes) { albumDialog, which ->
            albumDialog.dismiss()
            // An empty field creates nothing. A name made only of spaces is still inserted,
            // because isEmpty checks only the length.
            if (!TextUtils.isEmpty(editAlbum.text)) {
                insertAlbum(editAlbum.text.toString())
            }
        }
        builder.setNegativeButton(R.string.no) { albumDialog, which ->
            albumDialog.dismiss()
        }
        builder.show()
    }

    private fun insertAlbum(albumName: String) {
        val createTime = System.currentTimeMillis()
        val type = menuInfo!!.getType()
        // A new album starts with 0 in its second field and carries the current menu type, so it
        // appears in this category's list.
        val album = Album(albumName, 0, createTime, type)
        DbHelper.getInstance(this@AlbumActivity).insert(album)
        loadAlbums()
    }

    private fun deleteAlbumAndMedia(album: Album) {
        // The media list is read before the album row is deleted, so the album id can still be
        // used to find its media. After that, each media row is removed along with its thumbnail
        // and encrypted file.
        val mediaList = DbHelper.getInstance(this).getVideoList(album.id)
        DbHelper.getInstance(this).deleteAlbum(album.id)
        loadAlbums()
        mediaList?.forEach { media ->
            DbHelper.getInstance(this).delete(media)
            FileUtils.deleteAll(media.thumb)
            FileUtils.deleteAll(media.encryptedPath)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // Results that are not RESULT_OK, or that carry another request code, leave the list
            // unchanged.
            if (requestCode == this.requestCode) {
                loadAlbums()
            }
        }
    }

    // Observes the album list once and hands it to the adapter
    private fun loadAlbums() {
        val albumsLiveData = viewModel.getAlbums(menuInfo!!.getType())
        albumsLiveData?.observe(this, object : Observer<List<Album>> {
            override fun onChanged(albums: List<Album>?) {
                // The view model hands back the same LiveData on every call, so removing the
                // observer on its first delivery stops repeated loads from piling up observers. A
                // null list would throw at the !! below.
                albumsLiveData.removeObservers(this@AlbumActivity)
                adapter.setAlbums(albums!!)
            }
        })
    }
}
