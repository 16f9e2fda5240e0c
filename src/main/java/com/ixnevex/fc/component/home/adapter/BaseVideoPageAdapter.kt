/*
 * A base adapter for a paged video feed: it holds VideoItem rows, inflates ad rows itself, and
 * hands every other row to the subclass's onCreateView together with one shared
 * BaseVideoPageAdapterGetter. Playback is driven by position: startPlay finds the VideoPagePlayer
 * inside that row's laid-out view, then starts it or releases it into a paused state, depending on
 * a setting. All binding happens in the payload overload of onBindViewHolder. The RecyclerView
 * reference exists only between attach and detach, and lookups return null without it.
 */
package com.ixnevex.fc.component.home.adapter

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.ixnevex.fc.component.core.setting.Setting
import com.ixnevex.fc.component.home.R
import com.ixnevex.fc.component.home.pojo.VideoItem
import com.ixnevex.fc.component.player.VideoPagePlayer

/**
 * Des: 视频播放页 适配器基类
 */
abstract class BaseVideoPageAdapter<VH : BaseVideoPageViewHolder> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val VH_TYPE_VIDEO = 1
        const val VH_TYPE_AD = 2

    }

    /**
     * Set in onAttachedToRecyclerView and cleared in onDetachedFromRecyclerView, so player lookups
     * only work while the adapter is attached.
     */
    protected var mRecyclerView: RecyclerView? = null
    /**
     * One instance is passed to every holder created by onCreateView, so all rows share its
     * handlers and flags.
     */
    protected val mGetter by lazy {
        BaseVideoPageAdapterGetter()
    }

    val mDatas = ArrayList<VideoItem>()

    /**
     * 是否开启统计上报
     */
    fun enableStatistics(enable: Boolean) {
        mGetter.let {
            // Pending tasks on the old handler are dropped before it is replaced, so they cannot
            // run after statistics are switched off or restarted.
            it.statisticsHandler?.removeCallbacksAndMessages(null)
            it.statisticsHandler = if (enable) Handler(Looper.getMainLooper()) else null
        }
    }

    // 播放
    open fun startPlay(position: Int, isResume: Boolean, bottomProgressbar: SeekBar? = null, progressbar: SeekBar? = null) {
        // Callbacks queued for the previously playing row are cancelled before the new row starts.
        mGetter.statisticsHandler?.removeCallbacksAndMessages(null)
        mGetter.uiHandler.run {
            removeCallbacksAndMessages(null)
        }
        val playerView = getPlayerView(position)
        playerView?.let {
            it.setOutProgressbar(bottomProgressbar, progressbar)
            val context = playerView.context
            // When this setting is on, the player is released and shown as paused instead of
            // started. No network check happens in this method.
            if (Setting.getCloseWifiAutoPlay(context)) {
                // 非wifi下不自动播放, 先ui刷新为暂停状态
                it.release()
                it.onVideoPause()
            } else {
                it.startPlayLogic()
            }
        }
    }

    protected fun getPlayerView(position: Int): VideoPagePlayer? {
        // findViewByPosition returns null for rows not currently laid out, so off-screen positions
        // also give null.
        return if (position >= mDatas.size) {
            null
        } else {
            val viewHolder = mRecyclerView?.layoutManager?.findViewByPosition(position)
            viewHolder?.findViewById(R.id.page_player)
        }
    }

    // 是否正在播放
    fun isPlaying(position: Int): Boolean {
        val playerView = getPlayerView(position)
        return playerView?.isPlaying() ?: false
    }

    // 预加载
    fun preLoad(context: Context, curPos: Int, count: Int = 1) {
        val applicationContext = context.applicationContext
        ((curPos + 1) until (count + curPos + 1)).forEach {
            if (it in 0 until mDatas.size) {
                val videoItem = mDatas[it]
                // The application context ties these loads to the app lifecycle rather than to a
                // screen.
                Glide.with(applicationContext)
                        .load(videoItem.verticalImg)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .preload()
            }
        }
    }

    fun addAll(itemList: List<VideoItem>?) {
        itemList?.let {
            if (it.isNotEmpty()) {
                val startPos = mDatas.size
                mDatas.addAll(it)
                // The first batch into an empty list does a full refresh. Later batches announce
                // only the inserted range, e.g. 10 existing items plus 5 gives
                // notifyItemRangeInserted(10, 5).
                if (startPos == 0) {
                    notifyDataSetChanged()
                } else {
                    notifyItemRangeInserted(startPos, it.size)
                }
            }
        }
    }

    // 局部刷新item
    protected fun updatePayload(item: VideoItem?, payloadUI: String) {
        if (item == null) {
            return
        }
        // indexOf compares with equals. A missing item gives -1, which the index overload ignores.
        val index = mDatas.indexOf(item)
        updatePayload(index, payloadUI)
    }

    protected fun updatePayload(index: Int, payloadUI: String) {
        if (index in 0 until mDatas.size) {
            // The payload string arrives in the payload onBindViewHolder and is handed to
            // onBindPayloads for a partial refresh.
            notifyItemChanged(index, payloadUI)
        }
    }

    fun clear() {
        mDatas.clear()
        notifyDataSetChanged()
    }

    open fun destroy() {
        mGetter.statisticsHandler?.removeCallbacksAndMessages(null)
        mGetter.uiHandler.removeCallbacksAndMessages(null)
    }

    /**
     * 监听子类创建ViewHolder方法
     */
    @CallSuper
    final override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Ad rows never reach the subclass. Every other view type goes to onCreateView with the
        // shared getter.
        return when (viewType) {
            VH_TYPE_AD -> {
                VideoPageAdViewHolder.inflate(parent)
            }
            else -> {
                onCreateView(parent, viewType, mGetter)
            }
        }
    }

    abstract fun onCreateView(parent: ViewGroup, viewType: Int, getter: BaseVideoPageAdapterGetter): VH

    /**
     * RecyclerView's payload overload is overridden below and does not call this one, so this
     * stays empty.
     */
    final override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // 空实现, 绑定在带payloads的onBindViewHolder中处理
    }

    final override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        // An empty payloads list is forwarded unchanged; ad rows ignore payloads and always rebind
        // fully.
        when (holder) {
            is VideoPageAdViewHolder -> {
                val videoItem = mDatas[position]
                holder.bind(videoItem)
            }
            else -> {
                val item = mDatas[position]
                (holder as? BaseVideoPageViewHolder)?.onBindPayloads(item, payloads)
            }
        }
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    override fun getItemViewType(position: Int): Int {
        // Out-of-range positions fall back to the video type instead of indexing mDatas.
        if (position !in 0 until mDatas.size) {
            return VH_TYPE_VIDEO
        }
        val videoItem = mDatas[position]
        return if (videoItem.type == VideoItem.TYPE_AD) {
            VH_TYPE_AD
        } else {
            VH_TYPE_VIDEO
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        mRecyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        mRecyclerView = null
    }
}
