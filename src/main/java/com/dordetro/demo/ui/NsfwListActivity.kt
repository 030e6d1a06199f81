/*
 * Lists the files of one directory passed in the launch intent, using the directory name as the
 * toolbar title and the shared selection and hide flow of the base screen.
 */
package com.dordetro.demo.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dordetro.bean.DirBean
import com.dordetro.uisdk.utils.MediaConverter
import kotlinx.android.synthetic.main.app_recent_media_list_layout.*

class NsfwListActivity : BaseNsfwListActivity() {
    companion object IntentBuilder {
        private val PARAM_BEAN = "paramDir"
        fun createIntent(contextWrapper: Context?, dirBean: DirBean): Intent {
            val intent = Intent(contextWrapper, NsfwListActivity::class.java)
            // The DirBean is stored as a parcelable under paramKey, which onCreate reads back.
            intent.putExtra(paramKey, dirBean)
            return intent
        }
        val paramKey: String
            get() = PARAM_BEAN
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The adapter already exists here because super.onCreate created it; a missing files list
        // leaves the grid empty.
        var dirBean = intent.getParcelableExtra<DirBean>(PARAM_BEAN)!!
        dirBean?.let {
            toolbar.title = it.dirName
            it.files?.let {
                mAdapter.setMediaList(MediaConverter.toMediaList(it))
            }
        }
    }
}
