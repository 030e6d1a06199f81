/*
 * Shows the results of a file scan run by AutoHideViewModel: the scanned files in a horizontal
 * list with their count, a detected total, and a list of directories. The fragment starts the scan
 * in onStart and cancels it in onStop, so a scan runs only while the fragment is started.
 * Observers tied to viewLifecycleOwner push scannedFiles, totalCount and dirs into the text views
 * and the two adapters. Taps open RecentListActivity or NsfwListActivity through launchers
 * registered in onCreate, and their results go to the RecentResultCallback and NsfwResultCallback
 * objects.
 */
package com.dordetro.demo.ui.auto

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.dordetro.bean.DirBean
import com.dordetro.demo.adapter.DirAdapter
import com.dordetro.demo.adapter.RecentAdapter
import com.dordetro.demo.R.id as ViewIds
import com.dordetro.demo.ui.NsfwListActivity
import com.dordetro.demo.ui.RecentListActivity
import com.dordetro.uisdk.callback.ItemClickListener
import com.jwr.folderlock.R

class AutoHideFragment : Fragment() {

    companion object {
        fun newInstance() = AutoHideFragment()
    }

    private lateinit var viewModel: AutoHideViewModel
    private lateinit var recentAdapter: RecentAdapter
    private lateinit var dirAdapter: DirAdapter

    /**
     * Both launchers are registered in onCreate because registerForActivityResult has to run
     * before the fragment is started, and they are lateinit, so using one before onCreate throws.
     */
    private lateinit var recentLauncher: ActivityResultLauncher<Intent>
    private lateinit var nsfwLauncher: ActivityResultLauncher<Intent>

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_auto, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        nsfwLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), NsfwResultCallback)
        recentLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), RecentResultCallback)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(AutoHideViewModel::class.java)

        viewModel.scannedFiles.observe(viewLifecycleOwner, Observer {
            // A null list shows 0, but the adapter only gets the non-null entries, so a list of
            // [a, null] shows 2 while the list holds one item.
            requireView().findViewById<TextView>(ViewIds.tvAnalyed).text = (it?.size ?: 0).toString()
            recentAdapter.setFiles(it.orEmpty().filterNotNull())
        })

        recentAdapter = RecentAdapter(Glide.with(this))
        recentAdapter.setItemClickListener(object : ItemClickListener<Any> {
            override fun onItemClick(position: Int, item: Any?) {
                // Any tap opens the full recent list, whatever the position or item.
                recentLauncher.launch(Intent(requireContext(), RecentListActivity::class.java))
            }
        })

        requireView().findViewById<RecyclerView>(ViewIds.rvRecent).layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(ViewIds.rvRecent).adapter = recentAdapter

        viewModel.totalCount.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<TextView>(ViewIds.tvDetected).text = it.toString()
        })
        dirAdapter = DirAdapter(Glide.with(this))
        dirAdapter.setItemClickListener(object : ItemClickListener<Any> {
            override fun onItemClick(position: Int, item: Any?) {
                if (item != null) {
                    val bean = item as DirBean
                    // Only a directory bean with a non-empty files list opens the NSFW list, and a
                    // tap on a bean with an empty list does nothing.
                    if (bean.files?.isNotEmpty()!!) {
                        nsfwLauncher.launch(NsfwListActivity.createIntent(context, bean))
                    }
                }
            }
        })
        requireView().findViewById<RecyclerView>(ViewIds.rvData).adapter = dirAdapter



        viewModel.dirs.observe(viewLifecycleOwner, Observer {
            dirAdapter.setDirs(it.orEmpty().filterNotNull())
        })
    }

    override fun onStart() {
        super.onStart()
        // This runs every time the fragment is started again, so returning from a launched list
        // activity starts a new scan.
        viewModel.scan(requireContext())
    }

    override fun onStop() {
        super.onStop()
        viewModel.cancelScan()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
