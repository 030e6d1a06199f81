/*
 * Receives the result of the activity started through AutoHideFragment's recentLauncher and passes
 * it to handleResult, which checks for RESULT_OK.
 */
package com.dordetro.demo.ui.auto

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

object RecentResultCallback : ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(result: ActivityResult) {
        handleResult(result)
    }

    private fun handleResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
        }
    }

}
