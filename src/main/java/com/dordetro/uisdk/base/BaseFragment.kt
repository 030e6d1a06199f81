/*
 * Gives fragments a slot for a root view, a grid layout manager factory and a view cache tied to
 * the lifetime of the fragment's view.
 */
package com.dordetro.uisdk.base

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager

abstract class BaseFragment : Fragment() {
    private var rootView: View? = null
    private val className = this::class.java.name
    private var viewCache: HashMap<Int, View>? = null;

    fun setRootView(root: View?) {
        this.rootView = root
    }

    fun getRootView(): View? {
        return rootView
    }

    fun getClassName(): String? {
        return className
    }

    fun newGridLayoutManager(
        spanCount: Int,
        orientation: Int,
        reverseLayout: Boolean
    ): GridLayoutManager {
        return GridLayoutManager(context, spanCount, orientation,
            reverseLayout)
    }

    /**
     * Returns null while the fragment has no view. Found views are cached and misses are not.
     */
    open fun getViewById(id: Int): View? {
        viewCache = viewCache ?: HashMap()

        var v = viewCache?.get(id)
        if (v == null) {
            val root = getView() ?: return null
            v = root.findViewById(id)

            v?.let {
                viewCache?.set(id, v)
            }
        }

        return v
    }

    open fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * Clearing here means a view created later never gets views from the old, destroyed hierarchy.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
