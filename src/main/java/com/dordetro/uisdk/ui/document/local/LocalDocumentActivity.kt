/*
 * Lets the user pick PDF documents from device storage and import them into the Album passed in
 * the launching intent. At startup a spinner is shown while the view model scans storage, and the
 * observer fills the directory list when the scan result is posted. Tapping a directory swaps the
 * directory list for a list of that directory's files. The toolbar import action takes the checked
 * files, or every supported file in the checked directories. It then encrypts each one into the
 * album on a background thread, sets RESULT_OK and closes.
 */
package com.dordetro.uisdk.ui.document.local

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.dordetro.uisdk.R
import com.dordetro.uisdk.base.BaseActivity
import com.dordetro.uisdk.bean.Album
import com.dordetro.uisdk.bean.BaseMedia
import com.dordetro.uisdk.callback.ItemClickListener
import com.dordetro.uisdk.ui.document.LocalDirItem
import com.dordetro.uisdk.ui.document.adapter.DocumentListAdapter
import com.dordetro.uisdk.ui.document.adapter.LocalDirListAdapter
import com.alvaza.base.lib.utils.ThreadPoolUtils
import kotlinx.android.synthetic.main.activity_local_document_list_layout.*
import java.io.File
import java.io.FileFilter

class LocalDocumentActivity : BaseActivity() {
    companion object {
        private val EXTRA_KEY = "param_menu"

        val extraKey: String
            get() = EXTRA_KEY

        /**
         * Does nothing for a null context. Only an Activity context gets a result back through
         * requestCode; any other context starts the screen without a result.
         */
        fun start(context: Context?, album: Album, requestCode: Int) {
            if (context == null) return
            val intent = Intent(context, LocalDocumentActivity::class.java)
            intent.putExtra(extraKey, album)
            if (context is Activity)
                context.startActivityForResult(intent, requestCode)
            else
                context?.startActivity(intent)
        }
    }

    private lateinit var viewModel: LocalDocumentListViewModel
    private lateinit var dirAdapter: LocalDirListAdapter
    private lateinit var docAdapter: DocumentListAdapter
    private var album: Album? = null
    private lateinit var progressDialog: ProgressDialog

    /**
     * Registered with observeForever, so it is not tied to the activity lifecycle and must be
     * removed in onDestroy. The first posted list dismisses the spinner. An empty or null list
     * leaves the directory adapter unchanged.
     */
    private val documentsObserver = object : Observer<List<LocalDirItem>> {
        override fun onChanged(t: List<LocalDirItem>?) {
            if (progressDialog.isShowing) progressDialog.dismiss()
            if (!t.isNullOrEmpty())
                dirAdapter.setMediaList(t)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_local_document_list_layout)
        // Without an album the screen closes before any lateinit field is set, which is why
        // onDestroy checks viewModel before touching it.
        album = intent.getParcelableExtra(EXTRA_KEY)
        if (album == null) {
            finish()
            return
        }
        toolbar.title = "Select Documents"
        toolbar.setNavigationIcon(R.drawable.back_home_bar_icon)
       setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }

        // The spinner stays up until the observer receives the scan result.
        progressDialog = ProgressDialog(this)
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        progressDialog.setTitle("Scanning.. ")
        progressDialog.show()

        dirAdapter = LocalDirListAdapter()
        viewModel = ViewModelProviders.of(this).get(LocalDocumentListViewModel::class.java)
        // The observer is attached before the scan is started, so the posted directory list
        // reaches it.
        viewModel.documentsLiveData.observeForever(documentsObserver)
        loadDocuments()
        rvDirList.layoutManager = newLinearLayoutManager(RecyclerView.VERTICAL, false)
        rvDirList.adapter = dirAdapter
        // The listener only fires after a user tap, by which time docAdapter below has been
        // assigned. Only direct children of the tapped directory are listed, with no recursion.
        // For example, a.pdf, b.txt and sub/c.pdf give just a.pdf.
        dirAdapter.setItemClickListener(object : ItemClickListener<Any> {
            override fun onItemClick(position: Int, data: Any?) {
                rvDocList.visibility = View.VISIBLE
                rvDirList.visibility = View.GONE
                val dirItem = data as LocalDirItem
                val files = File(dirItem.path).listFiles(FileFilter {
                    LocalDocumentListViewModel.isSupportedExtension(it.extension)
                })
                var medias = listOf<BaseMedia>()
                // listFiles returns null if the path is not a readable directory, and then the
                // file list is shown empty.
                files?.forEach {
                    val media = BaseMedia(it.absolutePath)
                    media.title = it.name
                    medias = medias.plus(media)
                }
                docAdapter.setMediaList(medias)
            }

        })
        docAdapter = DocumentListAdapter(true)
        rvDocList.layoutManager = newLinearLayoutManager(RecyclerView.VERTICAL, false)
        rvDocList.adapter = docAdapter
    }

    override fun onDestroy() {
        super.onDestroy()
        // This is false when onCreate finished early for a missing album, and then progressDialog
        // was never created either.
        if (::viewModel.isInitialized) {
            viewModel.documentsLiveData.removeObserver(documentsObserver)
            // The observer that closes the dialog is gone, so it is closed here.
            progressDialog.dismiss()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_import_document_toolbar, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.import_hide -> {
                importSelected()
            }
        }
        // Returns false for every item, including after an import.
        return false
    }

    private fun importSelected() {
        var selected = listOf<BaseMedia>()
        // Whichever list is visible decides the source: checked files in the file list, or checked
        // directories expanded to their direct supported files.
        if (rvDocList.visibility == View.VISIBLE) { //select from document list
            selected = docAdapter.getCheckedMedia()
        } else {
            if (rvDirList.visibility == View.VISIBLE) {
                dirAdapter.getCheckedItems()?.forEach {
                    val files = File(it.path).listFiles(FileFilter {
                        LocalDocumentListViewModel.isSupportedExtension(it.extension)
                    })
                    files?.forEach {
                        val media = BaseMedia(it.absolutePath)
                        media.title = it.name
                        selected = selected.plus(media)
                    }
                }
            }
        }
        // Covers both an empty selection and checked directories that contain no supported files.
        if (selected.isNullOrEmpty()) {
            showMessage("Please select document")
            return
        }

        ThreadPoolUtils.executeEx(object : ThreadPoolUtils.ThreadPoolRunnable() {
            override fun onBackground() {
                selected.forEach {
                    // album is non-null here because onCreate returns before setting up any UI
                    // when it is missing.
                    viewModel.insertMedia(it, album!!)
                }
            }

            // The result is set only after every media has gone through insertMedia.
            override fun onEnd() {
                super.onEnd()
                setResult(Activity.RESULT_OK)
                finish()
            }
        })
    }

    private fun loadDocuments() {
        viewModel.scanStorage()
    }

    /**
     * Back from the file list returns to the directory list instead of leaving the screen.
     */
    override fun onBackPressed() {
        if (rvDocList.visibility == View.VISIBLE) {
            rvDocList.visibility = View.GONE
            rvDirList.visibility = View.VISIBLE
        } else
            super.onBackPressed()
    }
}
