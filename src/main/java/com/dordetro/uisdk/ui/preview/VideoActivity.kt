/*
 * Previews one media item passed in the intent, playing it in vvVideo with a seek bar, time labels
 * and a play/pause overlay. The companion start method puts the item and an is-video flag into
 * extras, and onCreate reads them back, picks the encrypted or original path, and finishes at once
 * if the item or its file is missing. The player is prepared off the main thread, and its listener
 * then drives the labels and the seek bar, which shares a 0 to progressMax scale with the drag
 * handling. onPause pauses playback and onDestroy closes the player.
 */
package com.dordetro.uisdk.ui.preview

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.SeekBar
import com.dordetro.uisdk.R
import com.dordetro.uisdk.base.BaseActivity
import com.dordetro.uisdk.bean.BaseMedia
import com.dordetro.uisdk.utils.ViewFader
import com.player.PlayerListener
import com.util.DateTimeUtils
import com.alvaza.base.lib.utils.FileUtils
import com.alvaza.base.lib.utils.ThreadPoolUtils
import kotlinx.android.synthetic.main.activity_preview_video_layout.*

class VideoActivity : BaseActivity() {
    private var media: BaseMedia? = null
    // Seek bar range, so its position is a per-mille share of the duration rather than
    // milliseconds.
    private val progressMax = 1000

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_preview_video_layout)
        media = intent.getParcelableExtra(paramDataKey)
        val isVideo = intent.getBooleanExtra(paramVideoKey, false)
        if (media == null) {
            finish()
            return
        }
        toolbar.title = ""
        toolbar.setNavigationIcon(R.drawable.back_home_bar_icon)
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener { v -> onBackPressed() }
        if (isVideo) {
            // Video keeps its own shape, so 1920 by 1080 gives about 1.78; audio gets a square box
            // with the thumbnail shown instead.
            rlPreview.setAspectRatio(media!!.width.toDouble() / (media!!.height + 0.0))
            ivAudioThumb.setVisibility(View.GONE)
        } else {
            rlPreview.setAspectRatio(1.0)
            ivAudioThumb.setVisibility(View.VISIBLE)
        }
        val path: String?
        path = if (media!!.isEncrypted) {
            media?.encryptedPath
        } else {
            media?.originalPath
        }
        // A missing file shows a message and closes the screen before any player setup runs.
        if (!FileUtils.isExist(path)) {
            showMessage(R.string.file_not_found)
            Log.e(getClassName(), "preview: $media")
            finish()
            return
        }
        vvVideo!!.setPath(path, isVideo)
        tvEditorCurrentPos.setText(formatTime(0))
        tvEditorDuration.setText(formatTime(0))
        vvVideo.setPlayerListener(object : PlayerListener() {
            override fun onPrepared() {
                ViewFader.fadeOutAndHide(this@VideoActivity, ivPlayerState)
                tvEditorCurrentPos.setText(formatTime(0))
                // Duration is only read here, once the player is prepared, so the label changes
                // from zero to the real length.
                val duration: Int = vvVideo.getDuration()
                tvEditorDuration.setText(formatTime(duration))
                sbEditor.setMax(progressMax)
                sbEditor.setProgress(0)
            }

            override fun onCompleted() {
                Log.e(getClassName(), "onCompleted..")
                showPausedState()
                // Completion rewinds to the start and shows the play button, so the next tap
                // replays from zero.
                vvVideo.seekto(0)
                tvEditorCurrentPos.setText(formatTime(0))
                sbEditor.setProgress(0)
            }

            override fun onProgress(total: Int, progress: Int) {
                tvEditorCurrentPos.setText(formatTime(progress))
                // Widening to Long keeps progress times 1000 from overflowing Int on long media;
                // 30000 of 120000 ms gives 250.
                sbEditor.setProgress((progress.toLong() * progressMax / total).toInt())
            }
        })
        sbEditor.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            private var wasPlaying = false
            private var lastPosition = 0

            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    // Inverse of the playback mapping: position 250 on a 120000 ms item seeks to
                    // 30000 ms.
                    val p = (vvVideo.getDuration().toLong() * progress / progressMax).toInt()
                    // Seek only when the target moved more than 500 ms from the last seek
                    if (Math.abs(lastPosition - p) > 500) {
                        lastPosition = p
                        vvVideo.seekto(p)
                        tvEditorCurrentPos.setText(formatTime(p))
                    }
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                // Playback is paused while the thumb is dragged and resumed on release only if it
                // was playing when the drag began.
                wasPlaying = vvVideo.isPlaying()
                if (wasPlaying) vvVideo.pause()
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                if (wasPlaying) vvVideo.start()
            }
        })
        // prepare runs on a pool thread; onPrepared then fills in the duration and resets the seek
        // bar.
        ThreadPoolUtils.executeEx { vvVideo.prepare() }
        ivPlayerState.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                togglePlayback()
            }
        })
        vvVideo.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                togglePlayback()
            }
        })
    }

    // Tapping either the overlay or the video flips between playing and paused.
    private fun togglePlayback() {
        if (vvVideo.isPlaying()) {
            showPausedState()
        } else {
            vvVideo.start()
            ivPlayerState.setImageResource(R.drawable.uisdk_btn_pause)
            ViewFader.fadeOutAndHide(this@VideoActivity, ivPlayerState)
        }
    }

    private fun showPausedState() {
        vvVideo.pause()
        ivPlayerState.setImageResource(R.drawable.uisdk_btn_play)
        ivPlayerState.setVisibility(View.VISIBLE)
    }

    override fun onPause() {
        super.onPause()
        // Leaving the screen pauses playback and leaves the play button visible for when the user
        // returns.
        if (vvVideo.isPlaying()) {
            showPausedState()
        }
    }

    private fun formatTime(time: Int): String {
        return DateTimeUtils.stringForMillis(time.toLong(), false, true)
    }

    companion object {
        private const val paramDataKey = "param_data"
        private const val paramVideoKey = "param_video"

        /**
         * A null context does nothing; from an Activity the request code is used, while from any
         * other context the screen opens without a result.
         */
        fun start(context: Context?, baseMedia: BaseMedia, isVideo: Boolean, requestCode: Int) {
            if (context == null) return
            val intent = Intent(context, VideoActivity::class.java)
            intent.putExtra(paramDataKey, baseMedia)
            intent.putExtra(paramVideoKey, isVideo)
            if (context is Activity) {
                context.startActivityForResult(intent, requestCode)
            } else {
                context?.startActivity(intent)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        vvVideo.closePlayer()
    }
}
