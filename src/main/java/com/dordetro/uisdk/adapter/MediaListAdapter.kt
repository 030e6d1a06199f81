/*
 * Shows a list of BaseMedia items in a RecyclerView with one layout for every row, chosen by the
 * view type given at construction, and lets taps and long presses toggle each item's checked
 * state. createAnimHolder inflates a row and attaches a click listener kept in the row's tag, plus
 * a long-click listener kept on the cover view's tag when long press is enabled. bindAnimHolder
 * fills the row and gives both listeners the row's current position. A click flips bChecked
 * according to the item's encryption flag, tells the outside listener, then rebinds that row so
 * the frame and mark views follow the new state.
 */
package com.dordetro.uisdk.adapter

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.dordetro.uisdk.R
import com.dordetro.uisdk.bean.Audio
import com.dordetro.uisdk.bean.BaseMedia
import com.dordetro.uisdk.bean.Video
import com.dordetro.uisdk.utils.Utils
import com.dordetro.uisdk.utils.imageloader.ImageLoader
import com.dordetro.uisdk.utils.nsfw.NsfwScore
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.BlockingQueue
import java.util.concurrent.RejectedExecutionHandler
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

class MediaListAdapter() : BaseRVAdapter<MediaListAdapter.AnimHolder>() {
    /**
     * Backing list; getItemCount, getMedia and both click listeners index into it, so any position
     * used must be valid for its current contents.
     */
    private val mList = ArrayList<BaseMedia>()

    // 条目布局类型：9 为音频布局，2 时显示播放按钮
    private var mViewType = 1
    /**
     * Keyed by media cover; setMediaList clears it and removeMedia drops the entry for the removed
     * item's cover.
     */
    private val coverCache: HashMap<String, NsfwScore> = HashMap()

    // 线程池最大线程数
    private val MAXIMUM_POOL_SIZE: Int = 6
    // 线程池核心线程数
    private val CORE_POOL_SIZE: Int = 4

    // 空闲线程存活时间
    private val keepAliveTime = 10L

    // 存放等待任务的队列
    private val workQueue: BlockingQueue<Runnable> = ArrayBlockingQueue<Runnable>(100)

    /**
     * Suffix for thread names, starting at 0, so the first thread is named "MediaListAdapter
     * thread pool-0" and the next one "-1".
     */
    private val threadNumber = AtomicInteger()
    /**
     * Only the three-argument constructor assigns this, so shutdownPool must only be called on an
     * adapter built that way.
     */
    private lateinit var threadPoolEx: ThreadPoolExecutor

    private var longPressEnabled = false
    private lateinit var mRequestManager: RequestManager

    /**
     * Stores the layout type, the long-press flag and the Glide request manager used for covers,
     * then builds the thread pool.
     */
    constructor(viewType: Int, longPressEnabled: Boolean, requestManager: RequestManager) : this() {
        mViewType = viewType
        this.longPressEnabled = longPressEnabled
        mRequestManager = requestManager

        // 创建线程工厂
        val threadFactory: ThreadFactory = object : ThreadFactory {
            override fun newThread(r: Runnable): Thread {
                return Thread(
                    r, "MediaListAdapter" + " " +
                            "thread pool" + '-' + threadNumber.getAndIncrement()
                )
            }
        }

        // 创建线程池对象
        threadPoolEx = ThreadPoolExecutor(
            CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, keepAliveTime, TimeUnit.SECONDS,
            workQueue, threadFactory,
            object : RejectedExecutionHandler {
                // Reached once 6 threads are busy and all 100 queue slots are full; the task is
                // only logged, then dropped without running.
                override fun rejectedExecution(r: Runnable?, executor: ThreadPoolExecutor?) {
                    Log.e(
                        "rejectedExecution",
                        "there are too many runnable waiting for it,current hashcode :" + (executor?.hashCode()
                            ?: 0)
                    )
                }
            });
    }

    /**
     * Discards queued tasks and interrupts running threads; the pool takes no new tasks
     * afterwards.
     */
    fun shutdownPool() {
        threadPoolEx.shutdownNow();
    }

    override fun onBindViewHolder(holder: AnimHolder, position: Int) {
        bindAnimHolder(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AnimHolder {
        return createAnimHolder(parent, viewType)
    }

    /**
     * Copies the given list, so later changes to the caller's list do not reach the adapter; an
     * empty list gives zero rows.
     */
    fun setMediaList(list: List<BaseMedia>) {
        mList.clear()
        mList.addAll(list)
        coverCache.clear()
        notifyDataSetChanged()
    }

    /**
     * Removes the first equal item; if its cover is null the method returns before touching the
     * cache.
     */
    fun removeMedia(media: BaseMedia) {
        mList.remove(media)
        coverCache.remove(media.cover ?: return)
    }

    /**
     * Uses the audio layout only when viewType equals Audio. The click listener lives in the row's
     * tag so bindAnimHolder can update its position. The long-click listener goes on the cover
     * view's tag because the row tag is already taken.
     */
    fun createAnimHolder(parent: ViewGroup, viewType: Int): AnimHolder {
        val resource: Int = if (viewType == Audio) R.layout.item_audio_layout else
            R.layout.item_media_layout
        val view: View = LayoutInflater.from(parent.context).inflate(resource, parent, false)
        val clickListener: ViewClickListener = ViewClickListener()
        view.setOnClickListener(clickListener)
        view.tag = clickListener

        val holder = AnimHolder(view, viewType)
        // Null in the audio layout, so only media rows wire a play button to the same click
        // listener.
        val btnPlayVideo: ImageView? = holder.getPlayView()
        btnPlayVideo?.setOnClickListener(clickListener)

        if (longPressEnabled) {
            val longClickListener: ViewLongClickListener = ViewLongClickListener()
            holder.itemView.setOnLongClickListener(longClickListener)
            holder.getCoverView().tag = longClickListener
        }

        return holder
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    /**
     * Every row reports the same type, so all holders share the one layout set at construction.
     */
    override fun getItemViewType(position: Int): Int {
        return mViewType
    }

    fun getMedia(position: Int): BaseMedia {
        return mList[position]
    }

    /**
     * Holders are recycled and their listeners reused, so each bind must reset the listeners'
     * position.
     */
    fun bindAnimHolder(holder: AnimHolder, position: Int) {
        val mediaBean: BaseMedia = getMedia(position);
        if (mViewType == Audio) {
            // Audio rows show a fixed icon instead of a loaded cover, picked by whether long press
            // is enabled.
            holder.getCoverView()
                .setImageResource(if (longPressEnabled) R.drawable.audio_list_icon else R.drawable.cloud_misc_list_icons)

            holder.getNameView()?.text = mediaBean.title
        } else {
            // Only Video shows the play button; other non-audio types use GONE so it takes no
            // space.
            if (mViewType == Video) {
                holder.getPlayView()?.visibility = View.VISIBLE
            } else {
                holder.getPlayView()?.visibility = View.GONE
            }

            ImageLoader.loadImage(
                mRequestManager,
                holder.getCoverView(),
                mediaBean.cover
            )

            bindTitle(holder.getMediaNameView(), mediaBean)
        }

        // Both branches set visibility because a recycled holder keeps the state of the last row
        // it showed.
        if (mediaBean.bChecked) {
            holder.getFrameView().visibility = View.VISIBLE
            holder.getMarkView().visibility = View.VISIBLE
        } else {
            holder.getFrameView().visibility = View.GONE
            holder.getMarkView().visibility = View.GONE
        }
        // This cast holds because createAnimHolder stores a ViewClickListener in every row's tag.
        val clickListener: ViewClickListener = holder.itemView.tag as ViewClickListener
        clickListener.setPosition(position)
        // The cover tag holds a ViewLongClickListener only when long press is enabled, so the same
        // flag guards the cast.
        if (longPressEnabled) {
            val longClickListener: ViewLongClickListener = holder.getCoverView()
                .tag as ViewLongClickListener
            longClickListener.setPosition(position)
        }
    }

    /**
     * Looks up a row's views once; which optional views exist depends on whether type equals
     * Audio.
     */
    class AnimHolder(view: View, type: Int) : RecyclerView.ViewHolder(view) {
        // 9 为音频布局
        private val audio = type == Audio
        private val coverView: ImageView

        private val playView: ImageView?
        private val nameView: TextView?
        private val frameView: View
        private val markView: ImageView
        private val mediaNameView: TextView

        init {
            coverView = Utils.findView(itemView, R.id.ivCover)

            // ivVideoPlay is looked up only outside the audio layout and tvName only inside it;
            // the other one stays null.
            playView =
                if (!audio) Utils.findView(itemView, R.id.ivVideoPlay) else null
            nameView = if (audio) Utils.findView(itemView, R.id.tvName) else null
            frameView = Utils.findView(itemView, R.id.frame)
            markView = Utils.findView(itemView, R.id.ivMark)
            mediaNameView = Utils.findView(itemView, R.id.tvMediaName)
        }

        fun getCoverView(): ImageView {
            return coverView
        }

        fun getPlayView(): ImageView? {
            return playView
        }

        fun getNameView(): TextView? {
            return nameView
        }

        fun getFrameView(): View {
            return frameView
        }

        fun getMarkView(): ImageView {
            return markView
        }

        fun getMediaNameView(): TextView {
            return mediaNameView
        }

    }

    /**
     * Shared by the row and its play button; position is whatever bindAnimHolder set last.
     */
    protected inner class ViewClickListener : ClickListener() {
        override fun onClick(v: View) {
            val cBean = getMedia(position);

            // A tap toggles the check only for items that are not encrypted; encrypted items still
            // reach the outside listener.
            if (cBean.isEncrypted == false) {
                cBean.bChecked = !cBean.bChecked;
            }

            if (itemClickListener != null) {
                itemClickListener!!.onItemClick(position, cBean)
            }
            // Rebinds this one row so the frame and mark match the new bChecked value.
            notifyItemRangeChanged(position, 1)
        }
    }

    /**
     * Mirrors the tap handler, but here only encrypted items toggle their check. Returning true
     * consumes the long press, so no plain click follows it.
     */
    protected inner class ViewLongClickListener : LongClickListener() {
        override fun onLongClick(v: View): Boolean {
            val cBean = getMedia(position);

            if (cBean.isEncrypted) {
                cBean.bChecked = !cBean.bChecked;
            }

            if (itemLongClickListener != null) {
                itemLongClickListener!!.onItemLongClick(position, cBean)
            }
            notifyItemRangeChanged(position, 1)
            return true
        }
    }

    private fun bindTitle(titleView: TextView?, mediaBean: BaseMedia) {
    }

}
