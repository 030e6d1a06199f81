/*
 * Shows one media item's image full screen. Launcher.start passes the BaseMedia as a parcelable
 * extra, and onCreate finishes at once if the extra is missing or its cover file doesn't exist.
 * When the item has an encryptedPath, ReadFile runs on a pool thread with that path and a temp
 * file in a photo_thumb cache folder. The temp file is shown if it exists, and the cover
 * otherwise. onDestroy deletes that whole folder, and onEnd deletes it again if the activity was
 * destroyed first.
 */
package com.dordetro.uisdk.ui.preview

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.dordetro.uisdk.R
import com.dordetro.uisdk.base.BaseActivity
import com.dordetro.uisdk.bean.BaseMedia
import com.dordetro.uisdk.utils.StorageUtils
import com.alvaza.base.lib.utils.FileUtils
import com.alvaza.base.lib.utils.ThreadPoolUtils
import com.valdeza.kernel.ReadFile
import java.io.File

/**
 * 大图预览
 */
class PhotoActivity : BaseActivity() {

    private var media: BaseMedia? = null
    private var outputPath = ""
    private var cacheDir = ""

    companion object Launcher {
        private const val EXTRA_DATA = "param_data"

        /**
         * A null context does nothing. From an Activity the preview starts for a result under
         * requestCode; any other context starts it with no result.
         */
        fun start(context: Context?, baseMedia: BaseMedia, requestCode: Int) {
            if (context == null) return
            val intent = Intent(context, PhotoActivity::class.java)
            intent.putExtra(EXTRA_DATA, baseMedia)

            when (context) {
                is Activity -> {
                    context.startActivityForResult(intent, requestCode)
                }

                else -> {
                    context?.startActivity(intent)
                }
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_preview_photo_layout)
        media = intent.getParcelableExtra(EXTRA_DATA)
        if (media == null) {
            finish()
            return
        }
        findViewById<Toolbar>(R.id.toolbar).setTitle("")
        findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.back_home_bar_icon)
        setSupportActionBar(findViewById(R.id.toolbar))

        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            onBackPressed()
        }
        // The cover must exist even when an encrypted copy exists, because it is the fallback
        // image.
        val path = media?.cover
        if (!FileUtils.isExist(path)) {
            showToast(R.string.file_not_found)
            Log.e(getClassName(), "preview: $media")
            finish()
            return
        } else {
            // Reset here so that a temp path is set only on the encryptedPath branch.
            outputPath = ""
            val rootFile = File(getCacheDir(), "photo_thumb")
            if (!rootFile.exists()) {
                rootFile.mkdirs()
            }
            cacheDir = rootFile.absolutePath
            if (!TextUtils.isEmpty(media?.encryptedPath)) {
                val fileName = File(media?.encryptedPath).getName()
                // Uses the suffix FileUtils finds in the encrypted file's name, and falls back to
                // jpg when it finds none.
                var fileExt = "jpg"
                if (!TextUtils.isEmpty(FileUtils.getSuffixByFileName(fileName))) {
                    fileExt = FileUtils.getSuffixByFileName(fileName)
                }
                // The temp file is created inside cacheDir, so the deleteAll calls on cacheDir
                // remove it along with any earlier temp files.
                outputPath = StorageUtils.createFileInDir(cacheDir, "Temp", fileExt, true)
                ThreadPoolUtils.executeEx(object : ThreadPoolUtils.ThreadPoolRunnable() {
                    override fun onBackground() {
                        ReadFile(media?.encryptedPath, null, outputPath, null).process()
                        // Logs the written size. File.length gives 0 for an empty or missing
                        // output file.
                        Log.e(
                            this@PhotoActivity.getClassName(),
                            "un:" + File(outputPath).length()
                        )
                    }

                    override fun onEnd() {
                        super.onEnd()
                        // Closed while decoding: what was written after onDestroy is removed and
                        // nothing is shown.
                        if (isDestroyed) {
                            FileUtils.deleteAll(cacheDir)
                            return
                        }
                        // If ReadFile left no file at outputPath, the cover is shown instead.
                        if (FileUtils.isExist(outputPath)) {
                            loadPreview(outputPath)
                        } else {
                            loadPreview(path)
                        }
                    }
                })
            } else {
                loadPreview(path)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes every temp file created for this preview, whether or not it was shown.
        FileUtils.deleteAll(cacheDir)
    }

    /**
     * DiskCacheStrategy.NONE keeps Glide from storing another copy of the image on disk outside
     * cacheDir. RoundedCorners(1) rounds the corners by one pixel, and fitCenter keeps the whole
     * image visible.
     */
    private fun loadPreview(path: String?) {
        Glide
            .with(this)
            .load(path)
            .apply(
                RequestOptions.bitmapTransform(RoundedCorners(1)).diskCacheStrategy(DiskCacheStrategy.NONE)
                    .fitCenter()
            )
            .into(findViewById<ImageView>(R.id.ivPhoto))
    }
}
