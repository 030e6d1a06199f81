/*
 * Shows yes/no confirmation dialogs before media is restored or deleted. Each call builds an
 * AlertDialog whose message is chosen by the media type constant and filled in with the item
 * count. It then attaches listeners that dismiss the dialog and report true for yes or false for
 * no through Callback. Nothing is returned; the answer arrives only through the callback.
 */
package com.dordetro.uisdk.utils

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import com.dordetro.uisdk.R
import com.dordetro.uisdk.bean.Audio
import com.dordetro.uisdk.bean.Contact
import com.dordetro.uisdk.bean.Document
import com.dordetro.uisdk.bean.Gallery
import com.dordetro.uisdk.bean.Photo
import com.dordetro.uisdk.bean.Video

class RestoreDeleteDialogs {
    companion object {
        /**
         * Picks the confirmation text by media type and formats it with count, so each message
         * resource must take one format argument. Types without a case, including Contact, fall back to
         * the video text.
         */
        fun showRestoreConfirm(count: Int, context: Context, type: Int, callback: Callback) {
            val builder: AlertDialog.Builder = AlertDialog.Builder(context)
            builder.setTitle(R.string.confirm)
            // getString(id, count) fills count into the chosen text, so restoring 3 photos shows
            // restore_msg_photo with 3 in it.
            builder.setMessage(context.getString(when (type) {
                Photo -> {
                    R.string.restore_msg_photo
                }
                Gallery -> {
                    R.string.restore_msg_gallery
                }
                Video -> {
                    R.string.restore_msg_video
                }
                Audio -> {
                    R.string.restore_msg_audio
                }
                Document -> {
                    R.string.restore_msg_document
                }
                else -> {
                    R.string.restore_msg_video
                }
            }, count))
            builder.setPositiveButton(R.string.yes, RestoreYesListener(callback))
            builder.setNegativeButton(R.string.no, RestoreNoListener(callback))
            // show() returns at once. No cancel listener is set, so cancelling the dialog, for
            // example with back, never calls the callback.
            builder.show()
        }

        /**
         * Same as the restore dialog, except that Contact has its own contact text here. Other
         * unlisted types show the video text.
         */
        fun showDeleteConfirm(count: Int, context: Context, type: Int, callback: Callback) {
            val builder: AlertDialog.Builder = AlertDialog.Builder(context)
            builder.setTitle(R.string.confirm)
            builder.setMessage(context.getString(when (type) {
                Photo -> {
                    R.string.delete_msg_photo
                }
                Gallery -> {
                    R.string.delete_msg_gallery
                }
                Video -> {
                    R.string.delete_msg_video
                }
                Audio -> {
                    R.string.delete_msg_audio
                }
                Document -> {
                    R.string.delete_msg_document
                }
                // Contact here is the uisdk bean constant, compared with the Int type like the
                // other cases.
                Contact -> {
                    R.string.delete_msg_contact
                }
                else -> {
                    R.string.delete_msg_video
                }
            }, count))
            // The delete dialog uses its own listener classes, though they behave like the restore
            // ones.
            builder.setPositiveButton(R.string.yes, DeleteYesListener(callback))
            builder.setNegativeButton(R.string.no, DeleteNoListener(callback))
            builder.show()
        }

    }

    /**
     * Receives the user's choice, true for yes and false for no, after dismissal of the dialog has
     * been requested.
     */
    interface Callback {
        fun onResult(result: Boolean)
    }

    /**
     * Yes button of the restore dialog: dismisses first, then reports true.
     */
    private class RestoreYesListener(private val callback: Callback) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
            callback.onResult(true)
        }

    }

    /**
     * No button of the restore dialog: dismisses, then reports false.
     */
    private class RestoreNoListener(private val callback: Callback) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
            callback.onResult(false)
        }

    }

    /**
     * Yes button of the delete dialog, with the same steps as RestoreYesListener.
     */
    private class DeleteYesListener(private val callback: Callback) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
            callback.onResult(true)
        }
    }

    /**
     * No button of the delete dialog; reports false like RestoreNoListener.
     */
    private class DeleteNoListener(private val callback: Callback) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
            callback.onResult(false)
        }
    }

}
