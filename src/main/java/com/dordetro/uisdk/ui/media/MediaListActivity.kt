/*
 * Shows the items of one album, passed as an Album parcel in the launching intent, in a grid or
 * list and lets the user add, open, restore or delete them. Items picked in the gallery picker or
 * taken with the camera return through onActivityResult and go to MediaListViewModel.processMedia.
 * Its processed-list LiveData fires albumObserver, which calls deleteMedias and reloads, and the
 * reloaded list reaches the adapter through mediaObserver. Long-press builds selectedMedia, and
 * the toolbar actions hand a copy of it to a worker thread that reports back to the main-thread
 * handler. Any change sets dataChanged, so onBackPressed writes the album's count and cover to
 * DbHelper and returns RESULT_OK.
 */
package com.dordetro.uisdk.ui.media

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.dordetro.uisdk.R
import com.dordetro.uisdk.adapter.MediaListAdapter
import com.dordetro.uisdk.bean.Album
import com.dordetro.uisdk.bean.Audio
import com.dordetro.uisdk.bean.BaseMedia
import com.dordetro.uisdk.bean.Gallery
import com.dordetro.uisdk.bean.MPhoto
import com.dordetro.uisdk.bean.MVideo
import com.dordetro.uisdk.bean.Photo
import com.dordetro.uisdk.bean.Video
import com.dordetro.uisdk.callback.ItemClickListener
import com.dordetro.uisdk.callback.ItemLongClickListener
import com.dordetro.uisdk.dbhelper.DbHelper
import com.dordetro.uisdk.ui.preview.PhotoActivity
import com.dordetro.uisdk.ui.preview.VideoActivity
import com.dordetro.uisdk.ui.uncrypted.gallery.GalleryActivity
import com.dordetro.uisdk.utils.MediaCrypto
import com.dordetro.uisdk.utils.RestoreDeleteDialogs
import com.dordetro.uisdk.utils.StorageUtils
import com.dordetro.uisdk.utils.camera.CameraIntents
import com.dordetro.uisdk.utils.camera.CameraLauncher
import com.dordetro.uisdk.utils.camera.PermissionCallback
import com.dordetro.uisdk.utils.camera.PermissionRequester
import com.dordetro.uisdk.widget.FloatingActionButton
import com.dordetro.uisdk.widget.FloatingActionMenu
import com.alvaza.base.http.MD5
import com.alvaza.base.lib.utils.FileUtils
import com.alvaza.base.lib.utils.InsertToGalleryUtils
import com.alvaza.base.lib.utils.ThreadPoolUtils

import java.io.File

class MediaListActivity : AbsMediaListActivity() {
    /**
     * Bound to the main looper, so the adapter, menu and selection are touched only on the UI
     * thread even though worker threads post the messages. Both branches do the same work: msg.obj
     * holds the list the worker handled, each entry leaves the adapter, the empty view follows the
     * new item count, and the toolbar actions are hidden.
     */
    val handler: Handler = Handler(Looper.getMainLooper(), Handler.Callback { msg ->
        when (msg.what) {
            unhideDoneWhat -> {
                // The cast is unchecked. It holds because unhideMediaList and deleteMediaList put
                // their List<BaseMedia> argument in obj.
                val medias = msg.obj as List<BaseMedia>
                for (media in medias) {
                    this@MediaListActivity.adapter.removeMedia(media)
                }
                this@MediaListActivity.adapter.notifyDataSetChanged()
                this@MediaListActivity.setEmptyViewVisible(this@MediaListActivity.adapter.itemCount == 0)
                // Marks the album as modified so onBackPressed rewrites its count and cover.
                this@MediaListActivity.dataChanged = true
                // Cleared only here, after the worker has finished. The worker was handed a copy
                // taken when the action was tapped.
                this@MediaListActivity.selectedMedia.clear()
                this@MediaListActivity.hideMenuActions()
            }
            // Reached after deleteMediaList finishes. It updates the screen the same way the
            // unhide branch does.
            deleteDoneWhat -> {
                val medias = msg.obj as List<BaseMedia>
                for (media in medias) {
                    this@MediaListActivity.adapter.removeMedia(media)
                }
                this@MediaListActivity.adapter.notifyDataSetChanged()
                this@MediaListActivity.setEmptyViewVisible(this@MediaListActivity.adapter.itemCount == 0)
                this@MediaListActivity.dataChanged = true
                this@MediaListActivity.selectedMedia.clear()
                this@MediaListActivity.hideMenuActions()
            }
        }
        // Returning true tells the Handler that the message was consumed.
        true
    })
    /**
     * Request codes run on from 200: camera photo 200, camera video 201, gallery 202, preview 203.
     * onActivityResult tells them apart only by value, so they must stay distinct from each other
     * and from requestDelete (15).
     */
    private val requestCameraPhoto = 200
    private val requestCameraVideo = requestCameraPhoto + 1
    private val requestGallery = requestCameraVideo + 1
    private val requestPreview = requestGallery + 1
    /**
     * Set by every add, unhide or delete. Only onBackPressed reads it, to decide whether to update
     * the album record.
     */
    private var dataChanged: Boolean = false
    /**
     * Passed to deleteMedias together with the processed list, and matched again in
     * onActivityResult.
     */
    private var requestDelete = 15
    private lateinit var album: Album
    private lateinit var adapter: MediaListAdapter
    private lateinit var cameraLauncher: CameraLauncher
    private var cameraUri: Uri? = null
    /**
     * The file the camera writes into. It is filled by the CameraLauncher callback in startCapture
     * or restored from saved state, and read when the capture result comes back.
     */
    private lateinit var mCameraPath: String
    private val cameraPathKey = "camera_path"
    private lateinit var viewModel: MediaListViewModel
    /**
     * Long-press toggles entries here. The action handlers copy it, and the handler clears it once
     * a worker is done.
     */
    private val selectedMedia = ArrayList<BaseMedia>()
    /**
     * Fires when the view model publishes the result of processMedia. A non-null list goes to
     * deleteMedias, and the album is always reloaded so mediaObserver refreshes the grid.
     */
    private val albumObserver = Observer<List<BaseMedia>> {
        dataChanged = true
        if (it != null) {
            deleteMedias(it, requestDelete)
        }
        viewModel.loadVideos(album.id)
    }
    /**
     * A null or empty list only shows the empty view. The adapter keeps whatever it already held.
     */
    private val mediaObserver = Observer<List<BaseMedia>> {
        val isEmpty = it == null || it.isEmpty()
        if (it != null && !isEmpty) {
            adapter.setMediaList(it)
        }
        setEmptyViewVisible(isEmpty)
    }

    /**
     * Both observers were added with observeForever, which is not tied to the lifecycle, so they
     * must be removed here or the view model keeps calling into this dead activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        // onCreate finishes before the adapter and view model are set when the album is missing.
        if (!::viewModel.isInitialized) return
        adapter.shutdownPool()
        viewModel.getVideoList().removeObserver(mediaObserver)
        viewModel.getProcessedListLiveData().removeObserver(albumObserver)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_media_list_layout)
        // start() puts the album under extraKey. Without it, nothing else in onCreate runs.
        album = intent.getParcelableExtra(extraKey)
                ?: run {
                    finish()
                    return
                }
        dataChanged = false
        // A capture started by an earlier instance still writes to the path saved with its state.
        savedInstanceState?.getString(cameraPathKey)?.let { mCameraPath = it }
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = album.label
        toolbar.setNavigationIcon(R.drawable.back_home_bar_icon)
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener { onBackPressed() }
        adapter = MediaListAdapter(album.type, true, Glide.with(this))
        // ViewModelProviders returns the same view model across configuration changes. The list
        // observer is attached before loadVideos so the first load reaches the adapter.
        viewModel = ViewModelProviders.of(this).get(MediaListViewModel::class.java)
        viewModel.getVideoList().observeForever(mediaObserver)
        viewModel.loadVideos(album.id)
        viewModel.getProcessedListLiveData().observeForever(albumObserver)
        val view = findViewById<RecyclerView>(R.id.rvAlbum)
        // Audio albums use a single column and all other album types use two.
        view.layoutManager = newGridLayoutManager(if (album.type == Audio) 1 else 2, RecyclerView.VERTICAL, false)
        view.adapter = adapter
        // The preview screen is chosen by album type. In Gallery albums each item decides by its
        // own mediaType, and items that are neither MPhoto nor MVideo open nothing. Audio reuses
        // VideoActivity with false as the third argument.
        adapter.setItemClickListener(object : ItemClickListener<Any?> {
            override fun onItemClick(position: Int, data: Any?) {
                if (album.type == Photo) {
                    PhotoActivity.start(this@MediaListActivity, data as BaseMedia, requestPreview)
                } else if (album.type == Video) {
                    VideoActivity.start(this@MediaListActivity, data as BaseMedia, true, requestPreview)
                } else if (album.type == Gallery) {
                    val media = data as BaseMedia
                    if (media.mediaType == MPhoto) {
                        PhotoActivity.start(this@MediaListActivity, media, requestPreview)
                    } else if (media.mediaType == MVideo) {
                        VideoActivity.start(this@MediaListActivity, media, true, requestPreview)
                    }
                } else if (album.type == Audio) {
                    VideoActivity.start(this@MediaListActivity, data as BaseMedia, false, requestPreview)
                }
            }
        })
        // Toggles membership. For example, long-pressing A and then B shows both actions (size 2),
        // and long-pressing A and B again hides them (size 0).
        adapter.setItemLongClickListener(object : ItemLongClickListener<Any?> {
            override fun onItemLongClick(position: Int, data: Any?) {
                if (selectedMedia.contains(data)) {
                    selectedMedia.remove(data)
                } else {
                    selectedMedia.add(data as BaseMedia)
                }
                findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.item_unhide).isVisible = selectedMedia.size > 0
                findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.item_del).isVisible = selectedMedia.size > 0
            }
        })
        // The two buttons are relabelled per type. Gallery albums use them to pick photos or
        // videos from the gallery, and Audio albums hide the camera button and keep only the
        // storage picker.
        if (album.type == Gallery) {
            val fabCamera = findViewById<FloatingActionButton>(R.id.fabCamera)
            fabCamera.setLabelText(getString(R.string.photo_gallery))
            fabCamera.setImageResource(R.drawable.float_gallery_icon)
            val fabGallery = findViewById<FloatingActionButton>(R.id.fabGallery)
            fabGallery.setLabelText(getString(R.string.video_gallery))
            fabGallery.setImageResource(R.drawable.float_video_icon)
        } else if (album.type == Audio) {
            val fabCamera = findViewById<FloatingActionButton>(R.id.fabCamera)
            fabCamera.visibility = View.GONE
            val fabGallery = findViewById<FloatingActionButton>(R.id.fabGallery)
            fabGallery.setLabelText(getString(R.string.phone))
            fabGallery.setImageResource(R.drawable.float_storage_icon)
        }
        // For Gallery albums this opens the picker for photos. Otherwise it starts a capture,
        // which startCapture performs only for Photo and Video albums.
        findViewById<FloatingActionButton>(R.id.fabCamera).setOnClickListener {
            findViewById<FloatingActionMenu>(R.id.famAdd).close(true)
            if (album.type == Gallery) {
                GalleryActivity.start(this, Photo, requestGallery)
            } else {
                startCapture()
            }
        }
        findViewById<FloatingActionButton>(R.id.fabGallery).setOnClickListener {
            findViewById<FloatingActionMenu>(R.id.famAdd).close(true)
            if (album.type == Gallery) {
                GalleryActivity.start(this, Video, requestGallery)
            } else {
                GalleryActivity.start(this, album.type, requestGallery)
            }
        }
        // Permission requests from the launcher are routed through this activity. The callback is
        // stored with setCallBack before requestPermissions so the grant result can be delivered
        // back to the launcher.
        cameraLauncher = CameraLauncher(object : PermissionRequester {
            override fun requestPermissions(context: Context, permissions: Array<String>, callback: PermissionCallback) {
                this@MediaListActivity.setCallBack(callback)
                this@MediaListActivity.requestPermissions(permissions)
            }
        })
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The lateinit check avoids an access error when no capture has happened yet, and the
        // saved path lets a recreated activity find the file once the camera returns.
        if (::mCameraPath.isInitialized) outState.putString(cameraPathKey, mCameraPath)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_unhide_toolbar, menu)
        // Both actions start hidden. The long-press listener shows them while the selection is
        // non-empty.
        menu?.findItem(R.id.item_del)?.isVisible = false
        menu?.findItem(R.id.item_unhide)?.isVisible = false
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.item_unhide -> {
                // A copy is passed so that later long-presses cannot change the list the dialog
                // and worker use. Returning false leaves the event open to other handlers.
                confirmUnhide(ArrayList(selectedMedia))
            }
            R.id.item_del -> {
                confirmDelete(ArrayList(selectedMedia))
            }
        }
        return false
    }

    /**
     * The callback records where the camera will write, so onActivityResult can turn that path
     * into a BaseMedia. Album types other than Photo and Video start nothing.
     */
    private fun startCapture() {
        if (album.type == Photo) {
            cameraLauncher.takePhoto(this, object : CameraLauncher.ResultCallback {
                override fun onResult(uri: Uri, filePath: String) {
                    cameraUri = uri
                    mCameraPath = filePath
                }
            }, requestCameraPhoto)
        } else if (album.type == Video) {
            cameraLauncher.recordVideo(this, object : CameraLauncher.ResultCallback {
                override fun onResult(uri: Uri, filePath: String) {
                    cameraUri = uri
                    mCameraPath = filePath
                }
            }, requestCameraVideo)
        }
    }

    /**
     * Switches between the list and an empty-state image and text. The image and text match the
     * album type, and the list is hidden while they show.
     */
    private fun setEmptyViewVisible(visible: Boolean) {
        if (visible) {
            findViewById<RecyclerView>(R.id.rvAlbum).visibility = View.GONE
            findViewById<ImageView>(R.id.ivGalleryEmpty).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvNoData).visibility = View.VISIBLE
            if (album.type == Photo) {
                findViewById<TextView>(R.id.tvNoData).setText(R.string.no_add_photo)
                findViewById<ImageView>(R.id.ivGalleryEmpty).setImageResource(R.drawable.photo_empty_icon)
            } else if (album.type == Video) {
                findViewById<TextView>(R.id.tvNoData).setText(R.string.no_add_video)
                findViewById<ImageView>(R.id.ivGalleryEmpty).setImageResource(R.drawable.video_empty_icon)
            } else if (album.type == Gallery) {
                findViewById<TextView>(R.id.tvNoData).setText(R.string.no_add_gallery)
                findViewById<ImageView>(R.id.ivGalleryEmpty).setImageResource(R.drawable.gallery_empty_icon)
            } else if (album.type == Audio) {
                findViewById<TextView>(R.id.tvNoData).setText(R.string.no_add_audio)
                findViewById<ImageView>(R.id.ivGalleryEmpty).setImageResource(R.drawable.audio_empty_icon)
            }
        } else {
            findViewById<RecyclerView>(R.id.rvAlbum).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.ivGalleryEmpty).visibility = View.GONE
            findViewById<TextView>(R.id.tvNoData).visibility = View.GONE
        }
    }

    /**
     * Deletes only when the user confirms. A cancelled dialog leaves the files and the selection
     * unchanged.
     */
    private fun confirmDelete(medias: List<BaseMedia>) {
        RestoreDeleteDialogs.showDeleteConfirm(medias.size, this, album.type, object : RestoreDeleteDialogs.Callback {
            override fun onResult(confirmed: Boolean) {
                if (confirmed) {
                    deleteMediaList(medias)
                }
            }
        })
    }

    /**
     * Works like confirmDelete but uses the restore dialog and unhideMediaList.
     */
    private fun confirmUnhide(medias: List<BaseMedia>) {
        RestoreDeleteDialogs.showRestoreConfirm(medias.size, this, album.type, object : RestoreDeleteDialogs.Callback {
            override fun onResult(confirmed: Boolean) {
                if (confirmed) {
                    unhideMediaList(medias)
                }
            }
        })

    }

    /**
     * Called after a batch action so that no action stays offered for a selection that was just
     * cleared.
     */
    private fun hideMenuActions() {
        findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.item_del).isVisible = false
        findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.item_unhide).isVisible = false
    }

    private fun unhideMediaList(medias: List<BaseMedia>) {
        // Runs off the main thread because it does database and file work. Every item is handled
        // before unhideDoneWhat is posted.
        ThreadPoolUtils.executeEx {
            for (media in medias) {
                unhideMedia(media)
            }
            // The same list object travels as msg.obj, so the handler removes exactly the items
            // that were processed.
            handler.obtainMessage(unhideDoneWhat, medias).sendToTarget()
        }
    }

    private fun deleteMediaList(medias: List<BaseMedia>) {
        // Same pattern as unhideMediaList, but it posts deleteDoneWhat once all items are removed.
        ThreadPoolUtils.executeEx {
            for (media in medias) {
                deleteMedia(media)
            }
            handler.obtainMessage(deleteDoneWhat, medias).sendToTarget()
        }
    }

    /**
     * Removes the database row, then the cover and encrypted files. Each item is handled on its
     * own, so one item's state does not depend on another's.
     */
    private fun deleteMedia(media: BaseMedia) {
        DbHelper.getInstance(this).delete(media)
        FileUtils.deleteAll(media.cover)
        FileUtils.deleteAll(media.encryptedPath)
    }

    /**
     * Removes the record, decrypts the file back to a plain path with MediaCrypto.restoreMedia,
     * and registers that path through the helper that matches its kind, under the app name. The
     * hidden cover and encrypted copies are deleted after that.
     */
    private fun unhideMedia(media: BaseMedia) {
        DbHelper.getInstance(this).delete(media)
        val path = MediaCrypto.restoreMedia(media)
        if (album.type == Photo || album.type == Video || album.type == Gallery) {
            // A Video album, or a Gallery item marked MVideo, is inserted as video. Photo albums
            // and the other Gallery items are inserted as images under the DCIM directory.
            if (album.type == Video || media.mediaType == MVideo) {
                InsertToGalleryUtils.insertVideoToGallery(this, path, getString(R.string.app_name), StorageUtils.getDcimDir())
            } else {
                InsertToGalleryUtils.insertImageToGallery(this, path, getString(R.string.app_name), StorageUtils.getDcimDir())
            }
        } else if (album.type == Audio) {
            InsertToGalleryUtils.insertAudioToGallery(this, path, getString(R.string.app_name), StorageUtils.getMusicDir())
        }
        FileUtils.deleteAll(media.cover)
        FileUtils.deleteAll(media.encryptedPath)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK are ignored for every request code.
        if (resultCode != Activity.RESULT_OK) {
        } else if (requestCode == requestDelete) {
            if (resultCode == Activity.RESULT_OK) {
                showMessage("Delete Success")
            } else {
                showMessage("Delete Failed")
            }
        } else if (requestCode == requestGallery) {
            // The value is -1 when the picker sent no type. In that case Gallery items keep the
            // mediaType they already had.
            val mediaType = data?.getIntExtra(GalleryActivity.getAlbumTypeKey(), -1)
            val selected = data?.getParcelableArrayListExtra<BaseMedia>(GalleryActivity.getResultMediaKey())
            if (selected != null) {
                if (album.type == Gallery) {
                    for (media in selected) {
                        if (mediaType != null && mediaType == Video) {
                            media.mediaType = MVideo
                        } else if (mediaType != null && mediaType == Photo) {
                            media.mediaType = MPhoto
                        }
                    }
                }
                // The empty view is hidden before processing because the list is about to be
                // refilled through albumObserver.
                setEmptyViewVisible(false)
                addMedia(selected)
            }
        } else if (requestCode == requestCameraPhoto) {
            if (!TextUtils.isEmpty(mCameraPath)) {
                // The saved photo is corrected for rotation before it is added, so the stored copy
                // keeps the corrected orientation.
                CameraIntents.fixImageRotation(mCameraPath)
                setEmptyViewVisible(false)
                val list = ArrayList<BaseMedia>()
                val base = BaseMedia(mCameraPath)
                base.mediaType = MPhoto
                list.add(base)
                addMedia(list)
            }
        } else if (requestCode == requestCameraVideo) {
            if (!TextUtils.isEmpty(mCameraPath)) {
                setEmptyViewVisible(false)
                val list = ArrayList<BaseMedia>()
                val base = BaseMedia(mCameraPath)
                base.mediaType = MVideo
                list.add(base)
                addMedia(list)
            }
        } else {
            Log.e(getClassName(), "onActivityResult:$requestCode")
        }
    }

    /**
     * Marks the album as changed and hands the items to the view model. The processed result comes
     * back through albumObserver.
     */
    private fun addMedia(medias: ArrayList<BaseMedia>) {
        dataChanged = true
        viewModel.processMedia(medias, album)
    }

    companion object {
        val extraKey = "param_menu"
        /**
         * The what codes 100 and 101 pick the handler branch that follows an unhide or a delete.
         */
        val unhideDoneWhat = 100
        val deleteDoneWhat = 101
        /**
         * A null context does nothing. Only an Activity caller starts this screen for a result, so
         * only that caller receives the RESULT_OK from onBackPressed.
         */
        fun start(context: Context?, album: Album, requestCode: Int) {
            if (context == null) return
            val intent = Intent(context, MediaListActivity::class.java)
            intent.putExtra(extraKey, album)
            if (context is Activity) {
                context.startActivityForResult(intent, requestCode)
            } else {
                context?.startActivity(intent)
            }
        }
    }

    /**
     * With changes, the album record is updated before leaving. childCount becomes the adapter's
     * count, and the cover is rebuilt from the first item for Photo, Video and Gallery albums. For
     * example, an Audio album, or a photo album with 0 items, gets a null cover.
     */
    override fun onBackPressed() {
        if (dataChanged) {
            album.childCount = adapter.itemCount
            val isPic = album.type == Video || album.type == Photo || album.type == Gallery
            //更新相册
            var coverPath: String? = null
            if (isPic && album.childCount > 0) {
                //拷贝一份封面图
                val cover = adapter.getMedia(0).cover
                // The copy is named "album_" plus the MD5 of the source cover path, so the same
                // first item always maps to the same file in the cover directory.
                val dstCover = File(StorageUtils.getCoverDir(), "album_" + MD5.getMD5(cover))
                FileUtils.syncCopyFile(File(cover), dstCover, null)
                coverPath = dstCover.absolutePath
            }
            album.cover = coverPath
            DbHelper.getInstance(this@MediaListActivity).update(album)
            // The result is set before super.onBackPressed finishes the activity, so the caller
            // that used start() sees RESULT_OK.
            setResult(Activity.RESULT_OK)
            super.onBackPressed()
        } else {
            super.onBackPressed()
        }
    }
}
