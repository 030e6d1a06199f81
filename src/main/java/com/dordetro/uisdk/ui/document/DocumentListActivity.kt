/*
 * Shows the documents stored in one album and lets the user import new documents, share them, and
 * restore or delete the ones already there. onCreate reads the Album from the launch intent,
 * observes the view model's media LiveData and feeds each list to a one-column adapter, and the
 * empty view follows that list. Imports come from the system document picker or from
 * LocalDocumentActivity, and their results arrive in onActivityResult, which encrypts the picked
 * file or reloads. Restore and delete run on ThreadPoolUtils pool threads and then post a message
 * to a main-looper handler, which reloads the list and clears the selection. The restore target
 * folder URI is kept in the "sp_doc" preferences, so the folder picker opens only while no folder
 * is saved.
 */
package com.dordetro.uisdk.ui.document

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.provider.DocumentsContract
import android.text.TextUtils
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.documentfile.provider.DocumentFile
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.dordetro.uisdk.R
import com.dordetro.uisdk.bean.Album
import com.dordetro.uisdk.bean.BaseMedia
import com.dordetro.uisdk.callback.ItemClickListener
import com.dordetro.uisdk.callback.ItemLongClickListener
import com.dordetro.uisdk.dbhelper.DbHelper
import com.dordetro.uisdk.ui.document.adapter.DocumentListAdapter
import com.dordetro.uisdk.ui.document.local.LocalDocumentActivity
import com.dordetro.uisdk.ui.media.AbsMediaListActivity
import com.dordetro.uisdk.utils.MediaCrypto
import com.dordetro.uisdk.utils.RestoreDeleteDialogs
import com.dordetro.uisdk.utils.Utils
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.storage.DocumentTreeWriter
import com.storage.PickerMode
import com.alvaza.base.lib.utils.FileUtils
import com.alvaza.base.lib.utils.ThreadPoolUtils
import java.io.File
import java.util.ArrayList
import java.util.HashMap

/**
 * Screen for a single document album; it must be started with an Album extra under the menu
 * parameter key, or it finishes at once.
 */
class DocumentListActivity : AbsMediaListActivity() {
    /**
     * Holds request codes, the accepted MIME types, the launcher and small private helpers that
     * call the activity's private members on an activity passed in explicitly.
     */
    companion object {
        private const val menuParamKey = "param_menu"
        /**
         * Result code for LocalDocumentActivity; a RESULT_OK with this code reloads the album.
         */
        private const val requestRefresh = 100
        /**
         * Also used as the Handler message `what` that pool threads post after a restore or
         * delete.
         */
        private const val requestOpenDocument = 101
        /**
         * Result code for the system ACTION_OPEN_DOCUMENT picker, whose result imports one file.
         */
        private const val requestSingleFile = 200
        /**
         * onActivityResult answers this code with a success toast and a reload.
         */
        private const val requestDelete = 201
        /**
         * Result code for the ACTION_OPEN_DOCUMENT_TREE folder picker used when choosing a restore
         * target.
         */
        private const val requestOpenTree = 301
        private const val mimeTextPlain = "text/plain"
        private const val mimeWord =
                "application/msword"
        private const val mimeDocx =
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document"

        private const val mimeExcel = "application/vnd.ms-excel"
        private const val mimeXExcel = "application/x-excel"
        private const val mimeXlsx =
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"

        private const val mimePpt = "application/vnd.ms-powerpoint"
        private const val mimePptx =
                "application/vnd.openxmlformats-officedocument.presentationml.presentation"

        private const val mimePdf = "application/pdf"
        private val mimeTypes =
                arrayOf(
                        mimeTextPlain,
                        mimeWord,
                        mimeDocx,
                        mimeExcel,
                        mimeXExcel,
                        mimeXlsx,
                        mimePpt,
                        mimePptx,
                        mimePdf
                )

        fun getMenuParamKey(): String = menuParamKey

        fun getRequestOpenDocument(): Int {
            return requestOpenDocument
        }

        fun getRequestRefresh(): Int {
            return requestRefresh
        }

        fun getRequestSingleFile(): Int {
            return requestSingleFile
        }

        fun getMimeTypes(): Array<String> = mimeTypes

        /**
         * A null context does nothing. An Activity context starts the screen for a result, so the
         * caller receives the RESULT_OK set in onBackPressed. Any other context uses a plain
         * startActivity and gets no result.
         */
        fun launch(context: Context?, album: Album, requestCode: Int) {
            if (context == null) return
            val intent = Intent(context, DocumentListActivity::class.java)
            intent.putExtra(getMenuParamKey(), album)
            when (context) {
                is Activity -> {
                    context.startActivityForResult(intent, requestCode)
                }
                else -> {
                    context?.startActivity(intent)
                }
            }
        }

        private fun getAlbum(activity: DocumentListActivity): Album? {
            return activity.album
        }

        private fun shareMedia(activity: DocumentListActivity, media: BaseMedia) {
            activity.shareMediaFile(media)
        }

        private fun restoreMediaTo(
                activity: DocumentListActivity,
                media: BaseMedia,
                treeUri: String
        ) {
            activity.restoreMedia(media, treeUri)
        }

        private fun restoreSelected(activity: DocumentListActivity, list: List<BaseMedia>) {
            activity.restoreToDirectory(list)
        }

        private fun setNeedReload(activity: DocumentListActivity, needReload: Boolean) {
            activity.needReload = needReload
        }

        private fun getAdapter(activity: DocumentListActivity): DocumentListAdapter {
            return activity.adapter
        }

        private fun deleteMediaOf(activity: DocumentListActivity, media: BaseMedia) {
            activity.deleteMedia(media)
        }

        private fun deleteSelected(activity: DocumentListActivity, list: List<BaseMedia>) {
            activity.deleteMediaList(list)
        }

        private fun showEmptyState(activity: DocumentListActivity, empty: Boolean) {
            activity.updateEmptyView(empty)
        }

        private fun getViewModel(activity: DocumentListActivity): DocumentListViewModel {
            return activity.viewModel
        }

        private fun resetSelection(activity: DocumentListActivity) {
            activity.clearSelection()
        }
    }

    private lateinit var viewModel: DocumentListViewModel
    private lateinit var adapter: DocumentListAdapter
    private var album: Album? = null
    /**
     * Set to true each time the list is reloaded after an import, restore or delete.
     */
    private var needReload = false
    /**
     * Keeps the selection while the folder picker is open, so onActivityResult can restore it once
     * a folder is chosen.
     */
    private var pendingMedia: List<BaseMedia>? = null
    /**
     * Initialized in onCreate only after the album check passes.
     */
    lateinit var sharedPrefs: SharedPreferences
    private val spName = "sp_doc"
    private val directoryUriKey = "directoryUri"

    private val observer =
            object : Observer<List<BaseMedia>> {
                // A null list counts as empty. An empty list also reaches the adapter, so the last
                // deleted or restored items leave it, and the empty view is switched on.
                override fun onChanged(list: List<BaseMedia>?) {
                    getAdapter(this@DocumentListActivity).setMediaList(list ?: emptyList())
                    showEmptyState(this@DocumentListActivity, list == null || list.isEmpty())
                }
            }

    // Reloads the album once a background restore or delete has finished
    private val handler =
            Handler(
                    Looper.getMainLooper(),
                    object : Handler.Callback {
                        // Only messages whose `what` equals requestOpenDocument do anything. The
                        // posted list in `obj` is not read, since the whole album is reloaded from
                        // the view model. Running on the main looper keeps the reload and the
                        // selection reset on the UI thread.
                        override fun handleMessage(msg: Message): Boolean {
                            if (msg.what == getRequestOpenDocument()) {
                                val album = getAlbum(this@DocumentListActivity)
                                getViewModel(this@DocumentListActivity).loadVideoList(album!!.id)
                                setNeedReload(this@DocumentListActivity, true)
                                resetSelection(this@DocumentListActivity)
                            }
                            return true
                        }
                    }
            )

    /**
     * observeForever is not tied to the lifecycle, so the observer has to be removed here. The
     * isInitialized check covers the early finish in onCreate, which returns before viewModel is
     * set.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (::viewModel.isInitialized) {
            viewModel.mediaListLiveData.removeObserver(observer)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contact_list_layout)
        album = intent.getParcelableExtra(getMenuParamKey())
        // Without an album there is no id to load, so the screen closes before any field or view
        // is set up.
        if (album == null) {
            finish()
            return
        }
        sharedPrefs = getSharedPreferences(spName, Context.MODE_PRIVATE)
        needReload = false
        val toolbar = getViewById(R.id.toolbar) as Toolbar
        toolbar.title = album?.name
        (getViewById(R.id.toolbar) as Toolbar).setNavigationIcon(R.drawable.back_home_bar_icon)
        setSupportActionBar(getViewById(R.id.toolbar) as Toolbar)
        (getViewById(R.id.toolbar) as Toolbar).setNavigationOnClickListener(object :
                        View.OnClickListener {
                    override fun onClick(v: View) {
                        onBackPressed()
                    }
                })

        adapter = DocumentListAdapter(false)

        // The view model's LiveData survives configuration changes, and observeForever below is
        // paired with the removal in onDestroy.
        viewModel = ViewModelProviders.of(this).get(DocumentListViewModel::class.java)
        viewModel.mediaListLiveData.observeForever(observer)
        viewModel.loadVideoList(album!!.id)
        (getViewById(R.id.rvAlbum) as RecyclerView).layoutManager = newGridLayoutManager(1, RecyclerView.VERTICAL, false)
        (getViewById(R.id.rvAlbum) as RecyclerView).adapter = adapter
        // A tap decrypts the document and hands it to the share sheet.
        adapter.setItemClickListener(object : ItemClickListener<BaseMedia> {
            override fun onItemClick(position: Int, baseMedia: BaseMedia) {
                shareMedia(this@DocumentListActivity, baseMedia)
            }
        })
        // A long press shows the delete and unhide actions that onCreateOptionsMenu hides;
        // updateToolbarMenu hides them again when the selection is cleared.
        adapter.setItemLongClickListener(object : ItemLongClickListener<BaseMedia> {
                    override fun onItemLongClick(position: Int, baseMedia: BaseMedia) {
                        (getViewById(R.id.toolbar) as Toolbar)
                                .menu
                                .findItem(R.id.item_del)
                                .setVisible(true)
                        (getViewById(R.id.toolbar) as Toolbar)
                                .menu
                                .findItem(R.id.item_unhide)
                                .setVisible(true)
                    }
                })
        (getViewById(R.id.fab) as FloatingActionButton).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                // PickerMode decides the source: the system picker returns through
                // requestSingleFile, and LocalDocumentActivity returns through requestRefresh.
                if (PickerMode.useSystemPicker()) {
                    val intent =
                            Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
                                addCategory(Intent.CATEGORY_OPENABLE)
                                getMimeTypes()?.let {
                                    putExtra(Intent.EXTRA_MIME_TYPES, it)
                                }
                                type = "*/*"
                            }

                    startActivityForResult(intent, getRequestSingleFile())
                } else {
                    LocalDocumentActivity.start(
                            this@DocumentListActivity,
                            getAlbum(this@DocumentListActivity)!!,
                            getRequestRefresh()
                    )
                }
            }
        })
    }

    /**
     * onBackground decrypts the stored file to a plain path off the main thread. The plainPath
     * field carries that path to onEnd, which shares it from the activity.
     */
    private fun shareMediaFile(media: BaseMedia) {
        ThreadPoolUtils.executeEx(
                object : ThreadPoolUtils.ThreadPoolRunnable() {
                    private var plainPath: String? = null

                    override fun onBackground() {
                        plainPath = MediaCrypto.restoreMedia(media)
                    }

                    override fun onEnd() {
                        Utils.shareFile(this@DocumentListActivity, plainPath)
                    }
                }
        )
    }

    /**
     * Both selection actions start hidden and appear only after a long press on an item.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_unhide_toolbar, menu)
        menu?.findItem(R.id.item_del)?.setVisible(false)
        menu?.findItem(R.id.item_unhide)?.setVisible(false)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Both actions read the adapter's checked items. An empty selection shows a toast instead of a
     * dialog, and for unhide it also leaves select mode. Every branch returns false.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId
        if (item.itemId == R.id.item_del) {
            val selectedMedia = adapter.getCheckedMedia()
            if (selectedMedia.isNullOrEmpty()) {
                showToast("Please select document")
                return false
            }
            confirmDelete(selectedMedia)
        } else if (itemId == R.id.item_unhide) {
            val selectedMedia = adapter.getCheckedMedia()
            if (selectedMedia.isNullOrEmpty()) {
                showToast("Please select document")
                clearSelection()
                return false
            }
            confirmRestore(selectedMedia)
        }
        return false
    }

    /**
     * Leaves select mode, unchecks every item and hides both toolbar actions. It runs after each
     * background restore or delete and when unhide finds nothing checked.
     */
    private fun clearSelection() {
        adapter.exitSelectMode()
        adapter.resetCheckedStates()
        updateToolbarMenu()
    }

    /**
     * The dialog receives the item count and the album type. Only a positive result goes on to the
     * restore.
     */
    private fun confirmRestore(list: List<BaseMedia>) {
        RestoreDeleteDialogs.showRestoreConfirm(list.size, this, album!!.type, object : RestoreDeleteDialogs.Callback { override fun onResult(result: Boolean) {
            if (result) {
                restoreSelected(this@DocumentListActivity, list)
            }
        }})
    }


    /**
     * Swaps the grid for the empty icon and the "no document" text, and back again when items
     * arrive.
     */
    private fun updateEmptyView(empty: Boolean) {
        if (empty) {
            (getViewById(R.id.rvAlbum) as RecyclerView).visibility = View.GONE
            (getViewById(R.id.ivGalleryEmpty) as ImageView).visibility = View.VISIBLE
            (getViewById(R.id.tvNoData) as TextView).visibility = View.VISIBLE
            (getViewById(R.id.tvNoData) as TextView).setText(R.string.no_add_document)
            (getViewById(R.id.ivGalleryEmpty) as ImageView).setImageResource(R.drawable.documents_empty_icon)
        } else {
            (getViewById(R.id.rvAlbum) as RecyclerView).visibility = View.VISIBLE
            (getViewById(R.id.ivGalleryEmpty) as ImageView).visibility = View.GONE
            (getViewById(R.id.tvNoData) as TextView).visibility = View.GONE
        }
    }

    /**
     * Same flow as confirmRestore; a positive answer deletes the whole list on a pool thread.
     */
    private fun confirmDelete(list: List<BaseMedia>) {
        RestoreDeleteDialogs.showDeleteConfirm(list.size, this, album!!.type, object : RestoreDeleteDialogs.Callback { override fun onResult(result: Boolean) {
            if (result) deleteSelected(this@DocumentListActivity, list)
        }})
    }

    /**
     * Pool threads post their completion message through this main-looper handler.
     */
    fun getHandler(): Handler {
        return handler
    }

    private fun updateToolbarMenu() {
        (getViewById(R.id.toolbar) as Toolbar)
                .menu
                ?.findItem(R.id.item_del)
                ?.setVisible(false)
        (getViewById(R.id.toolbar) as Toolbar)
                .menu
                ?.findItem(R.id.item_unhide)
                ?.setVisible(false)
    }

    /**
     * For example, on the first restore nothing is stored, so the default "" makes the check true.
     * The list is parked in pendingMedia and the folder picker opens. Once a folder is picked, its
     * URI is saved, and later restores go straight to restoreMediaListTo without asking again.
     */
    private fun restoreToDirectory(list: List<BaseMedia>) {
        val uriString = sharedPrefs.getString(directoryUriKey, "")
        val uri = Uri.parse(uriString)
        if (TextUtils.isEmpty(uriString) || uri == null) {
            pendingMedia = list
            openDirectoryTree()
        } else {
            restoreMediaListTo(list, uri.toString())
        }
    }

    private fun openDirectoryTree() {
        startActivityForResult(Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), requestOpenTree)
    }

    /**
     * Restores the items one after another on a single pool thread, then posts a single message
     * once all of them are done, so the reload and the selection reset happen only once.
     */
    private fun restoreMediaListTo(list: List<BaseMedia>, treeUri: String) {
        ThreadPoolUtils.executeEx(
                Runnable {
                    list.forEach { m -> restoreMediaTo(this@DocumentListActivity, m, treeUri) }
                    getHandler()
                            .obtainMessage(
                                    getRequestOpenDocument(),
                                    list
                            )
                            .sendToTarget()
                }
        )
    }

    /**
     * Deletes each item on one pool thread, then marks the album for reload and posts the same
     * completion message that a restore uses.
     */
    private fun deleteMediaList(list: List<BaseMedia>) {
        ThreadPoolUtils.executeEx(
                Runnable {
                    list.forEach { m -> deleteMediaOf(this@DocumentListActivity, m) }
                    setNeedReload(this@DocumentListActivity, true)
                    getHandler()
                            .obtainMessage(
                                    getRequestOpenDocument(),
                                    list
                            )
                            .sendToTarget()
                }
        )
    }

    /**
     * Removes the database row and the encrypted file; no decrypted copy is made.
     */
    private fun deleteMedia(media: BaseMedia) {
        DbHelper.getInstance(this).delete(media)
        FileUtils.deleteAll(media.encryptedPath)
    }

    /**
     * The database row is removed first, then the file is decrypted to plainPath and copied into
     * the chosen tree under that file's name. The encrypted copy is deleted last. With an empty
     * treeUri the copy is skipped and the decrypted file stays at plainPath.
     */
    private fun restoreMedia(media: BaseMedia, treeUri: String) {
        DbHelper.getInstance(this).delete(media)
        val plainPath = MediaCrypto.restoreMedia(media)
        if (!TextUtils.isEmpty(treeUri)) {
            DocumentTreeWriter.copyFile(this, plainPath, treeUri, File(plainPath).name)
        }
        FileUtils.deleteAll(media.encryptedPath)
    }

    /**
     * Any result other than RESULT_OK is ignored. Cancelling the folder picker therefore restores
     * nothing and leaves pendingMedia holding the last selection.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        if (requestCode == requestOpenTree) {
            if (data != null) {
                val uri = data.data
                if (uri != null) {
                    // The folder is saved before the permission is taken. The persistable write
                    // grant lets the saved URI be used again after the app restarts.
                    sharedPrefs.edit().putString(directoryUriKey, uri.toString()).apply()

                    contentResolver.takePersistableUriPermission(
                            uri,
                            Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    )
                    // pendingMedia was set by restoreToDirectory just before the folder picker
                    // opened.
                    restoreMediaListTo(pendingMedia!!, uri.toString())
                }
            }
            return
        } else if (requestCode == requestRefresh) {
            // LocalDocumentActivity has already added its files, so only a reload is needed.
            reloadAlbum()
        } else if (requestCode == requestSingleFile) {
            // Imports a picked file. The content URI and its display name build the media, which
            // is encrypted into this album on a pool thread. The source document is then deleted
            // from its provider, where the provider allows it, and the list reloads.
            if (data != null) {
                val uri = data.data
                if (uri != null) {
                    Log.e(getClassName(), "result:$uri")
                    val file = DocumentFile.fromSingleUri(this, uri)!!
                    val name = file.name
                    Log.e(getClassName(), "getAbsolutePath: $name >$file")
                    val displayName = "$name"
                    val uriString = uri.toString()
                    val media = BaseMedia(uriString, displayName)
                    media.albumId = album!!.id
                    media.fileName = displayName
                    ThreadPoolUtils.executeEx(object : ThreadPoolUtils.ThreadPoolRunnable() {
                        override fun onBackground() {
                            // Runs on a pool thread, and the activity is passed as the Context for
                            // the encryption.
                            MediaCrypto.encryptMedia(this@DocumentListActivity, media, album!!)
                            ArrayList<Uri>()
                                    .apply {
                                        add(uri)
                                        try {
                                            DocumentsContract.deleteDocument(
                                                    contentResolver,
                                                    uri
                                            )
                                        } catch (e: Exception) {
                                            Log.e(getClassName(), "deleteDocument: $uri", e)
                                        }
                                    }
                        }

                        // Reloads once the background work is done, so the new document appears in
                        // the list.
                        override fun onEnd() {
                            reloadAlbum()
                        }
                    })
                }
            }
        } else if (requestCode == requestDelete) {
            // Shows the toast and reloads the list so the removed items disappear.
            showToast("Delete Success")
            viewModel.loadVideoList(album!!.id)
        } else {
            Log.e(getClassName(), "onActivityResult:$requestCode")
        }
    }

    /**
     * Marks the album for reload and asks the view model for its list again; the observer then
     * refreshes the adapter and the empty view.
     */
    private fun reloadAlbum() {
        needReload = true
        viewModel.loadVideoList(album!!.id)
    }

    /**
     * Stores the current adapter count as the album's child count before leaving, so a caller that
     * started this screen for a result reads an updated album. The toolbar's navigation icon also
     * ends up here.
     */
    override fun onBackPressed() {
        album?.childCount = adapter.getItemCount()
        DbHelper.getInstance(this).update(album)
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }

    // Views looked up by id, cached after the first lookup
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Each id is looked up with findViewById once and then served from the map. A null result is
     * stored too, but since the check tests for null, an id with no view is looked up again on
     * every call.
     */
    override fun getViewById(viewId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![viewId]
        if (view == null) {
            view = findViewById(viewId)
            viewCache!![viewId] = view
        }
        return view
    }
}
