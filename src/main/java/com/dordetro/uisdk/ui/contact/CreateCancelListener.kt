/*
 * Closes the create-group dialog when its negative button is pressed.
 */
package com.dordetro.uisdk.ui.contact

import android.content.DialogInterface

internal object CreateCancelListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
