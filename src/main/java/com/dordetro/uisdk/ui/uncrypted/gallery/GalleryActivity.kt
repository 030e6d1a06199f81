/*
 * Presents a two-level picker for device media: first a list of albums of the type passed in the
 * starting intent, then a grid of one album's items in which taps toggle selection.
 * GalleryViewModel supplies both lists as LiveData. The activity observes each list only for its
 * first value and switches levels by swapping the visibility of the rvAlbum and rvMediaList
 * RecyclerViews. The toolbar's hide item appears only on the item level and hands the selection
 * back through setResult. On the item level, back returns to the albums instead of closing the
 * activity.
 */
package com.dordetro.uisdk.ui.uncrypted.gallery

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.dordetro.uisdk.R
import com.dordetro.uisdk.adapter.GalleryAdapter
import com.dordetro.uisdk.adapter.MediaListAdapter
import com.dordetro.uisdk.base.BaseActivity
import com.dordetro.uisdk.bean.Album
import com.dordetro.uisdk.bean.Audio
import com.dordetro.uisdk.bean.BaseMedia
import com.dordetro.uisdk.callback.ItemClickListener

class GalleryActivity : BaseActivity() {
    companion object {
        /**
         * Extra key under which finishWithResult puts the selected media list; callers read it
         * through getResultMediaKey.
         */
        private val resultMediaKey: String = "result_media_list"
        private val albumTypeKey: String = "param_album_type"

        fun getResultMediaKey(): String {
            return resultMediaKey
        }

        fun getAlbumTypeKey(): String {
            return albumTypeKey
        }

        /**
         * Only an Activity context can receive the result, because only then is
         * startActivityForResult used with requestCode. Any other context starts the gallery
         * plainly and ignores requestCode. A null context does nothing.
         */
        fun start(context: Context?, albumType: Int, requestCode: Int) {
            if (context == null) return
            val intent = Intent(context, GalleryActivity::class.java)
            intent.putExtra(getAlbumTypeKey(), albumType)
            when (context) {
                is Activity -> context.startActivityForResult(intent, requestCode)
                null -> {
                }
                else -> {
                    context.startActivity(intent)
                }
            }
        }
    }

    private lateinit var viewModel: GalleryViewModel
    private lateinit var adapter: GalleryAdapter
    private var mediaListAdapter: MediaListAdapter? = null
    private var albumType: Int = 0
    /**
     * Items picked in the album currently shown. The list is cleared each time an album is opened
     * and is sent back whole by finishWithResult.
     */
    private var selectedMedia = ArrayList<BaseMedia>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_gallery_layout)
        findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).title =
                getString(R.string.select_album)
        findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)
                .setNavigationIcon(R.drawable.back_home_bar_icon)
        setSupportActionBar(findViewById(R.id.toolbar))
        findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)
                .setNavigationOnClickListener {
                    onBackPressed()
                }
        adapter = GalleryAdapter(Glide.with(this))
        viewModel = ViewModelProviders.of(this).get(GalleryViewModel::class.java)
        // Falls back to -1 when the extra is absent. GalleryViewModel's type switch treats -1 like
        // any unlisted type and so loads all media.
        albumType = intent.getIntExtra(albumTypeKey, -1)
        viewModel.setAlbumType(albumType)

        // getAlbums has already set the value synchronously, so the observer fires once the
        // activity is started and then detaches itself. Later reloads would therefore not redraw
        // the album list.
        val albums: LiveData<List<Album>>? = viewModel.getAlbums()
        albums?.observe(this,
                androidx.lifecycle.Observer<List<Album>> { t ->
                    albums.removeObservers(this)
                    findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvMediaList).visibility =
                            View.GONE
                    // An empty result hides the album list as well, so neither list is visible.
                    if (t == null || t.isEmpty()) {
                        findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvAlbum).visibility =
                                View.GONE
                    } else {
                        findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvAlbum).visibility =
                                View.VISIBLE
                        adapter.setAlbums(t)
                    }
                }
        )
        val layoutManager = newLinearLayoutManager(RecyclerView.VERTICAL, false)
        findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvAlbum).layoutManager =
                layoutManager
        findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvAlbum).adapter =
                adapter
        // Album taps cast the item to Album, so the adapter must pass Album instances here.
        adapter.setItemClickListener(object : ItemClickListener<Any> {
            override fun onItemClick(position: Int, item: Any) {
                showAlbum(item as Album)
            }
        })
    }


    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_hide_toolbar, menu)
        // Both items start hidden. showAlbum reveals item_hide and onBackPressed hides it again,
        // so their lookups in toolbar.menu depend on this inflation having run first.
        menu?.findItem(R.id.item_hide)?.isVisible = false
        menu?.findItem(R.id.item_hide_all)?.isVisible = false
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId
        // With an empty selection a toast is shown and the activity stays open. Every branch ends
        // by returning false.
        if (itemId == R.id.item_hide) {
            if (selectedMedia.size > 0) {
                finishWithResult()
            } else {
                showToast(R.string.please_select_media)
            }

        } else if (itemId == R.id.item_hide_all) {
            Log.e(getClassName(), "onCreateOptionsMenu: item_hide_all$item")
        }
        return false
    }

    /**
     * Returns the album type along with the selection so the caller can tell which kind of media
     * the list holds. RESULT_OK is only reached when at least one item is selected.
     */
    private fun finishWithResult() {
        val intent = Intent()
        intent.putParcelableArrayListExtra(resultMediaKey, selectedMedia)
        intent.putExtra(albumTypeKey, albumType)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }


    private fun showAlbum(album: Album) {
        //设置标题
        val toolbar = findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)
        toolbar.menu.findItem(R.id.item_hide).isVisible = true
        toolbar.menu.findItem(R.id.item_hide_all).isVisible = false
        toolbar.title = album.label

        findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvAlbum).visibility =
                View.GONE
        findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvMediaList).visibility =
                View.VISIBLE
        // A fresh adapter is built for each album opened and replaces the previous one.
        mediaListAdapter = MediaListAdapter(albumType, false, Glide.with(this))
        val mediaLiveData = viewModel.getMediaList(album.mBucketId)
        // As with the album list, the observer takes only the current value and then removes
        // itself.
        mediaLiveData?.observe(this, Observer { t: ArrayList<BaseMedia> ->
            mediaLiveData.removeObservers(this)
            mediaListAdapter?.setMediaList(t)
        })
        // audio albums are shown as a single-column list
        val spanCount = if (albumType == Audio) 1 else 2
        val layoutManager = newGridLayoutManager(spanCount, RecyclerView.VERTICAL, false)
        findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvMediaList).layoutManager =
                layoutManager
        findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvMediaList).adapter =
                mediaListAdapter
        // Clearing here drops picks from a previously opened album, so a result only ever holds
        // items of one album.
        selectedMedia.clear()
        mediaListAdapter?.setItemClickListener(object : ItemClickListener<Any> {
            override fun onItemClick(position: Int, item: Any) {
                // Toggles by equality: tapping an item equal to a selected one removes it, and any
                // other item is added. Example: tapping A, B, A leaves only B selected.
                if (selectedMedia.contains(item)) {
                    selectedMedia.remove(item)
                } else {
                    selectedMedia.add(item as BaseMedia)
                }
            }
        })
    }

    override fun onBackPressed() {
        // The visibility of rvMediaList is the only record of which level is shown. When it is
        // visible, back returns to the album list, hides both menu items and stops the adapter
        // pool. selectedMedia is kept until the next showAlbum clears it.
        if (findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvMediaList).visibility == View.VISIBLE) {
            val toolbar = findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)
            toolbar.title = getString(R.string.select_album)
            toolbar.menu.findItem(R.id.item_hide).isVisible = false
            toolbar.menu.findItem(R.id.item_hide_all).isVisible = false
            findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvMediaList).visibility =
                    View.GONE
            findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvAlbum).visibility =
                    View.VISIBLE
            mediaListAdapter?.shutdownPool()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Shuts down the pool of whichever item adapter was built last, covering the case where
        // the activity ends while an album is open.
        mediaListAdapter?.shutdownPool()
    }


}
