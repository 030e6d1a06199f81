/*
 * Shows media in a two-column grid where each tap toggles an item in or out of a selection, and
 * the hide menu action sends that selection to the view model. The view model posts back on
 * mediaLiveData, and the observer hands the result to deleteMedias under requestCode. When that
 * call returns false, saving completes at once; otherwise completion waits for onActivityResult
 * with the same code. Completing removes the scanned records for the selected files, sets
 * RESULT_OK and closes the screen. Subclasses fill mAdapter after calling super.onCreate.
 */
package com.dordetro.demo.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.Glide
import com.dordetro.getDefaultAlbum
import com.dordetro.db.helper.ScannedManager
import com.dordetro.demo.adapter.NsfwMediaListAdapter
import com.dordetro.demo.viewmodel.NsfwListActivityViewModel
import com.dordetro.uisdk.base.BaseActivity
import com.dordetro.uisdk.bean.BaseMedia
import com.dordetro.uisdk.bean.Photo
import com.dordetro.uisdk.callback.ItemClickListener
import com.jwr.folderlock.R
import kotlinx.android.synthetic.main.app_recent_media_list_layout.*

open abstract class BaseNsfwListActivity : BaseActivity() {
    lateinit var mAdapter: NsfwMediaListAdapter
    // Filled and emptied only by item clicks; hideSelected and deleteRecords read it.
    private val selectedMedia: ArrayList<BaseMedia> = ArrayList<BaseMedia>()
    // 0x0f is 15; the same value is passed to deleteMedias and matched in onActivityResult.
    val requestCode = 0x0f
    lateinit var model: NsfwListActivityViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.app_recent_media_list_layout)
        model = ViewModelProviders.of(this).get(NsfwListActivityViewModel::class.java)
        // Null values are ignored, so only a posted result starts the delete-or-complete step.
        model.mediaLiveData.observe(this, Observer { t ->
            if (t != null) {
                if (!deleteMedias(t, requestCode))
                    completeSave()
            }
        })
        toolbar.title = ""
        toolbar.setNavigationIcon(R.drawable.back_home_bar_icon)
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener { v -> onBackPressed() }

        // The adapter is created here, so a subclass can use mAdapter only after super.onCreate
        // returns.
        mAdapter = NsfwMediaListAdapter(Photo, false, Glide.with(this))
        mAdapter.setItemClickListener(object : ItemClickListener<Any> {
            override fun onItemClick(position: Int, data: Any?) {
                // A second tap on the same item removes it, because contains and remove go by
                // equals on the list.
                if (selectedMedia.contains(data))
                    selectedMedia.remove(data)
                else selectedMedia.add(data as BaseMedia)
            }

        })
        rvRecent.layoutManager = GridLayoutManager(this, 2)
        rvRecent.adapter = mAdapter
    }

    private fun completeSave() {
        showMessage("The file has been saved to the Gallery directory")
        // Records are removed before finish, while selectedMedia still holds the chosen items.
        deleteRecords()
        setResult(Activity.RESULT_OK)
        finish()
    }

    private fun deleteRecords() {
        selectedMedia.forEach {
            // Media with no originalPath are skipped; records are looked up by their source file
            // path.
            it.originalPath?.let { path ->
                ScannedManager.getInstance(this).deleteBySrcFile(path)
            }
        }
    }


    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_hide_toolbar, menu)
        // Only the single-hide action is shown; hide-all stays hidden.
        menu?.findItem(R.id.item_hide)?.setVisible(true)
        menu?.findItem(R.id.item_hide_all)?.setVisible(false)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.item_hide -> {
                // With nothing selected, the user gets a prompt and the view model is not called.
                if(selectedMedia.size > 0)
                    hideSelected()
                else{
                    showMessageRes(R.string.please_select_media)
                }
            }

            R.id.item_hide_all -> {
                Log.e(getClassName(), "onCreateOptionsMenu: item_hide_all$item")
            }

        }


        return false
    }

    private fun hideSelected() {
        // The selection goes to the view model together with the default album for this context.
        model.loadNsfwMedia(selectedMedia, getDefaultAlbum(this))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results for other request codes fall through to the base handling only.
        if (requestCode == this.requestCode) {
            if (resultCode == RESULT_OK) {
                completeSave()
            } else {
                showMessage("Delete Failed")
            }
        }
    }

}
