/*
 * Points storage at the given directory and then restarts NsfwDetector, after initializing the
 * kernel with the context. The detector is released before it is initialized again.
 */
package com.dordetro.uisdk.clean

import android.content.Context
import com.dordetro.kernel.KernelInitializer
import com.dordetro.uisdk.utils.StorageUtils
import com.dordetro.uisdk.utils.nsfw.NsfwDetector
import com.alvaza.base.lib.utils.CoreUtils
import java.io.File

object CacheCleaner {
    fun clean(context: Context, file: File) {
        KernelInitializer.initialize(context)
        try {
            StorageUtils.setRootDir(context, file)
        } catch (e: Exception) {
            // Failures of setRootDir are only printed, so the detector still restarts.
            e.printStackTrace()
        } catch (e: IllegalAccessError) {
            // What setRootDir throws without the storage permission, once the default dirs are set.
            e.printStackTrace()
        }
        NsfwDetector.release()
        NsfwDetector.initialize(context, null, CoreUtils.hasQ(), 4)
    }
}
