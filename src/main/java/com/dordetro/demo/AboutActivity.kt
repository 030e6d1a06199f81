/*
 * Shows an About screen with a back-navigating toolbar, rows that open the user agreement and the
 * privacy policy, a rating row, and the app version. The rating row calls openInMarket with this
 * app's package name and the Play Store package. openInMarket first asks isPackageInstalled
 * whether that store app exists and shows a toast when it does not.
 */
package com.dordetro.demo

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.dordetro.demo.R.id.config_privacy_policy_layout
import com.dordetro.demo.R.id.config_score_layout
import com.dordetro.demo.R.id.config_user_greement_layout
import com.dordetro.demo.R.id.toolbar
import com.dordetro.demo.R.id.tvVersion
import com.dordetro.demo.ui.UserAgreeActivity
import com.dordetro.uisdk.base.BaseActivity
import com.dordetro.uisdk.utils.camera.ToastUtils
import com.jwr.folderlock.R
import com.alvaza.base.lib.utils.CoreUtils

class AboutActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about_layout)
        findViewById<Toolbar>(toolbar).title = getString(R.string.menu_about)
        val titleBar: Toolbar = findViewById(toolbar)
        titleBar.setNavigationIcon(R.drawable.back_home_bar_icon)
        setSupportActionBar(findViewById(toolbar))
        findViewById<Toolbar>(toolbar).setNavigationOnClickListener(View.OnClickListener {
            this.onBackPressed()
        })

        val userGreementLayout: LinearLayout = findViewById(config_user_greement_layout)
        userGreementLayout.setOnClickListener(View.OnClickListener {
            // This call and the privacy-policy call below differ only in the boolean, true here
            // and false there. The third argument is 0 in both.
            UserAgreeActivity.start(this, true, 0)
        })
        val privacyPolicyLayout: LinearLayout = findViewById(config_privacy_policy_layout)
        privacyPolicyLayout.setOnClickListener(View.OnClickListener {
            UserAgreeActivity.start(this, false, 0)
        })

        val scoreLayout: LinearLayout = findViewById(config_score_layout)
        scoreLayout.setOnClickListener(View.OnClickListener {
            openInMarket(packageName, "com.android.vending")
        })

        val tvVersion: TextView = findViewById(tvVersion)
        tvVersion.setText("Version "+ CoreUtils.getVersionName(this))
    }


    fun openInMarket(appPkg: String, marketPkg: String) {
        try {
            if (TextUtils.isEmpty(appPkg)) return
            if (isPackageInstalled(this, marketPkg)) {
                val uri: Uri = Uri.parse("market://details?id=$appPkg")
                val intent = Intent(Intent.ACTION_VIEW, uri)
                if (!TextUtils.isEmpty(marketPkg)) {
                    intent.setPackage(marketPkg)
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            } else {
                ToastUtils.show(this, R.string.device_un_support_gp)
            }
        } catch (anf: java.lang.Exception) {
            anf.printStackTrace()
        }
    }

    /**
     * 检查包名对应的应用是否已安装
     *
     * @param context
     * @param packageName 包名
     * @return true代表这个包名对应的应用已安装
     */
    fun isPackageInstalled(
        context: Context,
        packageName: String
    ): Boolean {
        // getApplicationInfo returns normally for a known package and throws NameNotFoundException
        // otherwise, which becomes false. GET_UNINSTALLED_PACKAGES also lets packages that were
        // uninstalled with their data kept count as found.
        try {
            val pm: PackageManager = context.getPackageManager()
            pm.getApplicationInfo(
                packageName,
                PackageManager.GET_UNINSTALLED_PACKAGES
            )
            return true
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return false
    }
}
