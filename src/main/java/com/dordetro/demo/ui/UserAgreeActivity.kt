/*
 * Shows either the user agreement or the privacy policy in a web view, picked by a boolean extra.
 * The web view is paused, resumed and destroyed along with the activity lifecycle.
 */
package com.dordetro.demo.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dordetro.uisdk.base.BaseActivity
import com.jwr.folderlock.R
import kotlinx.android.synthetic.main.activity_web_layout.*

class UserAgreeActivity : BaseActivity() {
    companion object IntentBuilder {

        private val paramKey = "param_user_agree"
        fun start(contextWrapper: Context?, isUserAgreement: Boolean, requestCode: Int) {
            var intent = Intent(contextWrapper, UserAgreeActivity::class.java)
            intent.putExtra(paramKey, isUserAgreement)
            // Only an Activity can start for a result; any other context falls back to a plain
            // start, and a null context starts nothing.
            if (contextWrapper is Activity)
                contextWrapper?.startActivityForResult(intent, requestCode)
            else contextWrapper?.startActivity(intent);
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_layout)
        toolbar.setNavigationIcon(R.drawable.back_home_bar_icon)
        // With no extra present, the flag defaults to false, so the privacy policy is shown.
        if (intent.getBooleanExtra(paramKey, false)) {
            toolbar.title = getString(R.string.config_user_greement)
            webView.loadUrl("http://www.vendor.example/end-user-license-agreement.htm")
        } else {
            toolbar.title = getString(R.string.config_privacy_policy)
            webView.loadUrl("http://www.vendor.example/privacy.htm")
        }
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener { v -> onBackPressed() }
    }

    override fun onResume() {
        super.onResume()
        webView.onResume()
    }

    override fun onPause() {
        super.onPause()
        webView.onPause()
    }

    // The web view is destroyed after the activity's own teardown, when it will no longer be used.
    override fun onDestroy() {
        super.onDestroy()
        webView.destroy()
    }
}
