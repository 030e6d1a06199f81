/*
 * Hosts two tab pages in the flContainer frame and gates features on the storage permissions. Each
 * tab tap swaps a freshly created fragment into the frame. canOpenFeature checks both permissions
 * and, when either is missing, shows PermissionDialog, whose listener requests them.
 */
package com.dordetro.demo

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.dordetro.demo.ui.auto.AutoHideFragment
import com.dordetro.demo.ui.home.HomeFragment
import com.dordetro.uisdk.base.BaseActivity
import com.file.lock.widget.PermissionDialog
import com.jwr.folderlock.R

/**
 * The main screen: the home grid and the auto-hide page, one at a time, switched by the two tabs.
 */
class MainActivity : BaseActivity() {
    private val storagePermissions =
        arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_layout)
        findViewById<View>(R.id.tabHome).setOnClickListener { show(HomeFragment.newInstance()) }
        findViewById<View>(R.id.tabAuto).setOnClickListener { show(AutoHideFragment.newInstance()) }
        // After a configuration change the fragment manager restores the page that was shown, so
        // the home page is added only on a fresh start.
        if (savedInstanceState == null) {
            show(HomeFragment.newInstance())
        }
    }

    private fun show(fragment: Fragment) {
        // replace removes whatever page is in the container, so only one page is attached at a
        // time; no back stack entry is added, so Back does not return to the previous tab.
        supportFragmentManager.beginTransaction().replace(R.id.flContainer, fragment).commit()
    }

    /**
     * Whether the storage permission is granted; while it is not, PermissionDialog offers to ask
     * for it.
     */
    fun canOpenFeature(): Boolean {
        val granted = storagePermissions.all {
            ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED
        }
        if (!granted) {
            val dialog = PermissionDialog(this)
            // Request code 0x10 identifies this request when its result comes back to the
            // activity.
            dialog.setListener { ActivityCompat.requestPermissions(this, storagePermissions, 0x10) }
            dialog.show()
        }
        // Returns false while the dialog is up, so the caller must try again once the permission
        // is granted.
        return granted
    }
}
