/*
 * Closes the delete-confirmation dialog when its negative button is pressed.
 */
package com.dordetro.uisdk.ui.contact

import android.content.DialogInterface

internal object DeleteCancelListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
