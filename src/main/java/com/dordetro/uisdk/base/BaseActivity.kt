/*
 * Gives activities shared helpers: layout managers bound to this activity, a bulk delete request
 * for media items, and a lazily built cache of views found by id.
 */
package com.dordetro.uisdk.base

import android.net.Uri
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.core.CoreBaseActivity
import com.dordetro.uisdk.bean.BaseMedia
import com.media.MediaDeleteHelper

abstract class BaseActivity : CoreBaseActivity() {
    private val className = this::class.java.name
    private var viewCache: HashMap<Int, View>? = null

    fun getClassName(): String? {
        return className
    }

    fun newGridLayoutManager(
        spanCount: Int,
        orientation: Int,
        reverseLayout: Boolean
    ): GridLayoutManager {
        return GridLayoutManager(this, spanCount, orientation, reverseLayout)
    }

    fun newLinearLayoutManager(
        orientation: Int,
        reverseLayout: Boolean
    ): LinearLayoutManager {
        return LinearLayoutManager(this, orientation, reverseLayout)
    }

    /**
     * Builds URIs only from non-empty deleteUri values. For example, three items with one empty
     * deleteUri give two URIs and a request under rqCode. When no item has a deleteUri, no request
     * is made and the result is false.
     */
    fun deleteMedias(list: List<BaseMedia>, rqCode: Int): Boolean {
        val uriList: MutableList<Uri> = ArrayList()

        for (baseMedia in list) {
            if (!TextUtils.isEmpty(baseMedia.deleteUri)) {
                uriList.add(Uri.parse(baseMedia.deleteUri))
            }
        }

        if (uriList.isNotEmpty()) {
            MediaDeleteHelper.requestDelete(this, uriList, rqCode)
            return true
        }

        return false
    }

    /**
     * The map is created on the first call. A view that is found is cached, but a failed lookup is
     * not, so a missing id is searched again on every call.
     */
    open fun getViewById(id: Int): View? {
        viewCache = viewCache ?: HashMap()

        var v = viewCache?.get(id)
        if (v == null) {
            v = findViewById(id)

            v?.let {
                viewCache?.set(id, v)
            }
        }

        return v
    }
}
