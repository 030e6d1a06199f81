/*
 * Wraps Android runtime permission requests for media list screens. A subclass first registers a
 * PermissionCallback with setCallBack, then calls requestPermissions with the permissions it
 * needs. If every permission is already held, onGranted fires at once. Otherwise the system
 * request is sent, sometimes after a rationale dialog, and onRequestPermissionsResult turns the
 * answer into onGranted or onDenied. Both paths use the lateinit callback, so setCallBack must run
 * before either, or Kotlin throws UninitializedPropertyAccessException.
 */
package com.dordetro.uisdk.ui.media

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.dordetro.uisdk.R
import com.dordetro.uisdk.base.BaseActivity
import com.dordetro.uisdk.utils.camera.PermissionCallback

abstract class AbsMediaListActivity : BaseActivity() {
    /**
     * 请求权限code
     */
    private val requestCode = 101
    private lateinit var callBack: PermissionCallback

    /**
     * 设置权限申请结果回调
     */
    protected fun setCallBack(callback: PermissionCallback) {
        callBack = callback
    }

    protected fun getCallBack(): PermissionCallback {
        return callBack
    }

    protected fun getRequestCode(): Int {
        return requestCode
    }

    /**
     * 统一请求权限的封装方法
     *
     * @param array 需要申请的权限列表
     */
    protected fun requestPermissions(array: Array<String>) {
        // Holds every requested permission, each followed by a carriage return, for the text of
        // the rationale dialog.
        val tips = StringBuilder()
        var hadGranted = true

        for (s in array) {
            tips.append(s + "\r")
        }

        // Stops at the first missing permission and asks for the whole array again, not only that
        // one. For example, with CAMERA granted and a second permission denied, both are
        // requested, and the answer arrives in onRequestPermissionsResult rather than here.
        for (i in array.indices) {
            val permission = array.get(i)
            if (ContextCompat.checkSelfPermission(
                    this,
                    permission
                ) == PackageManager.PERMISSION_DENIED
            ) {
                // When a rationale should be shown, the request is sent only after the user taps
                // yes. Closing the dialog any other way sends no request and calls neither
                // callback.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                    AlertDialog.Builder(this)
                        .setTitle("Warning") //提示
                        .setMessage("The following permissions are required: $tips") //提示信息
                        .setPositiveButton(
                            R.string.yes,
                            DialogInterface.OnClickListener { dialog, which ->
                                ActivityCompat.requestPermissions(
                                    this,
                                    array,
                                    requestCode
                                )
                            }).show()
                } else {
                    ActivityCompat.requestPermissions(this, array, requestCode)
                }

                hadGranted = false
                break
            }
        }

        // Still true only when no permission was denied, so in that case onGranted is called
        // synchronously, before this method returns.
        if (hadGranted) {
            callBack.onGranted()
        }
    }

    /**
     * 请求权限结果回调
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val tips = StringBuilder()
        for (s in permissions) {
            tips.append(s + "\n")
        }
        if (requestCode == this.requestCode) {
            // An interrupted request comes back with no results, which grants nothing.
            var allGranted = grantResults.isNotEmpty()

            // The first denied result stops the loop, so onDenied is reported once. onGranted is
            // called only when results came back and no denial was found.
            for (i in grantResults.indices) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    //用户选择了禁止不再询问
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(
                            this,
                            permissions[i]
                        )
                    ) {
                        // Offers this app's settings page. The Go and Cancel buttons only dismiss
                        // the dialog. onDenied is called from the cancel listener, which Android
                        // runs when the dialog is cancelled, for example by the back key, but not
                        // on dismiss().
                        AlertDialog.Builder(this).setTitle("Warning") //提示
                            .setMessage("Failed to obtain  permissions, it will not be able to be used normally, manual authorization is required") //提示信息
                            .setPositiveButton(
                                "Go",
                                DialogInterface.OnClickListener { dialog, which ->
                                    //跳转到系统设置权限页面
                                    val intent =
                                        Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                                    // A package URI with this app's own package name makes the
                                    // application details settings action open this app's page.
                                    val packageURI = Uri.fromParts(
                                        "package",
                                        applicationContext.packageName,
                                        null
                                    )
                                    intent.setData(packageURI)
                                    startActivity(intent)
                                    dialog.dismiss()
                                })
                            .setNegativeButton(
                                "Cancel",
                                DismissClickListener
                            ).setOnCancelListener(
                                DialogInterface.OnCancelListener {
                                    callBack.onDenied() //拒绝
                                }).show()
                    } else {
                        //拒绝
                        callBack.onDenied()
                    }

                    allGranted = false
                    break
                } else {
                    // Set for each granted result. A later denial overwrites it and then breaks
                    // out of the loop.
                    allGranted = true
                }
            }
            if (allGranted) {
                // 完全允许
                callBack.onGranted()
            }
        }
    }

    /**
     * A stateless listener shared by every dialog; it only dismisses the dialog it is attached to.
     */
    private object DismissClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }
}
