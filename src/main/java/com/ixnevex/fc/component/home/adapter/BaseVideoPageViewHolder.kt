/*
 * Base RecyclerView holder that binds a VideoItem to a looping VideoPagePlayer and reports viewing
 * statistics. The player's callbacks are forwarded to the overridable onStartPlay, onPrepared and
 * onCompletion. onBindPayloads must run first because it sets mItem, which every callback and
 * statistics task reads. Starting playback posts a 1-second and a 3-second task on the adapter's
 * statisticsHandler and opens page tracking. onPrepared cancels both tasks, and onCompletion
 * closes page tracking. When statisticsHandler is null, the tasks are never posted and page
 * tracking is skipped.
 */
package com.ixnevex.fc.component.home.adapter

import android.content.Context
import android.os.Handler
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.ixnevex.fc.component.core.tmf.statistics.StatisticsSdk
import com.ixnevex.fc.component.core.user.LibUserManager
import com.ixnevex.fc.component.home.R
import com.ixnevex.fc.component.home.pojo.VideoItem
import com.ixnevex.fc.component.player.VideoPagePlayer
import com.ixnevex.fc.component.player.listener.OnVideoCallback

abstract class BaseVideoPageViewHolder(
        itemView: View, protected val adapterGetter: BaseVideoPageAdapterGetter
) : RecyclerView.ViewHolder(itemView) {

    companion object {
        val sOps = RequestOptions().transform(CircleCrop())
                .placeholder(R.mipmap.home_ic_default_head)
                .error(R.mipmap.home_ic_default_head)
    }

    val player = itemView.findViewById<VideoPagePlayer>(R.id.page_player)

    /**
     * Lateinit, so a player callback that arrives before the first onBindPayloads throws.
     */
    lateinit var mItem: VideoItem
        protected set

    init {
        player.isLoop = true

        player.setOnVideoCallback(object : OnVideoCallback {
            override fun onStartPlay() {
                this@BaseVideoPageViewHolder.onStartPlay()
            }

            override fun onPrepared() {
                this@BaseVideoPageViewHolder.onPrepared()
            }

            override fun onCompletion() {
                this@BaseVideoPageViewHolder.onCompletion()
            }
        })
    }

    /**
     * Sends one keyed event with the video id, title and current user fields, using empty strings
     * for any null value.
     */
    private fun setCustomEvent(eventId: String) {
        val context = itemView.context
        val user = LibUserManager.getUser(context)
        val contentId = (mItem.id ?: "").toString()
        val pro = HashMap<String, String>()
        pro["videoId"] = contentId
        pro["videoTitle"] = mItem.name ?: ""
        pro["memberId"] = user?.memberId ?: ""
        pro["nickName"] = user?.nickName ?: ""
        StatisticsSdk.trackCustomKVEvent(context, eventId, pro, user)
    }

    /**
     * For id 17 the page name is "video_page_17", and for a null id it is "video_page_".
     * trackEndPage builds the same name so that the begin and end calls pair up.
     */
    private fun trackBeginPage() {
        if (adapterGetter.statisticsHandler != null) {
            val context = itemView.context
            val contentId = (mItem.id ?: "").toString()
            val pageName = "video_page_$contentId"
            Log.e("TMFSta", "进入$pageName")
            StatisticsSdk.trackBeginPage(context, pageName)
        }
    }

    private fun trackEndPage() {
        if (adapterGetter.statisticsHandler != null) {
            val context = itemView.context
            val contentId = (mItem.id ?: "").toString()
            val pageName = "video_page_$contentId"
            Log.e("TMFSta", "退出$pageName")
            val user = LibUserManager.getUser(context)
            val pro = HashMap<String, String>()
            pro["videoId"] = contentId
            pro["videoTitle"] = mItem.name ?: ""
            pro["memberId"] = user?.memberId ?: ""
            pro["nickName"] = user?.nickName ?: ""
            StatisticsSdk.trackEndPage(context, pageName, pro)
        }
    }

    open fun onBind(item: VideoItem) {
        onBindStatisticsData(item)

        onBindPlayData(item)
    }

    open fun onBindPlayData(item: VideoItem) {
        player.setPlayUrl(
                item.verticalUrl,
                item.verticalImg,
                item.needFull()
        )

        val itemType = item.type
        // Dragging scaling is on only for item types 41 and 42 and off for all others.
        player.setDraggingScaling(itemType == 42 || itemType == 41)
    }

    open fun onBindStatisticsData(item: VideoItem) {
        // Each full bind clears the 3-second flag, so a recycled item doesn't report a 3-second
        // event from an earlier play.
        item.second3 = false
    }

    /**
     * A non-empty payload list only replaces mItem and leaves the player alone, while a null or
     * empty list does a full bind.
     */
    open fun onBindPayloads(item: VideoItem, payloads: List<Any>?) {
        mItem = item
        if (payloads == null || payloads.isEmpty()) {
            onBind(item)
        }
    }

    /**
     * For id 17 this sends the event "1_seconds_17".
     */
    private val mTimeTask1 = Runnable {
        setCustomEvent("1_seconds_${mItem.id}")
    }

    /**
     * Within this class, only this task sets second3 to true, and onCompletion reads it.
     */
    private val mTimeTask3 = Runnable {
        mItem.second3 = true
    }

    open fun onStartPlay() {
        adapterGetter.statisticsHandler?.postDelayed(mTimeTask1, 1000)

        adapterGetter.statisticsHandler?.postDelayed(mTimeTask3, 3000)

        trackBeginPage()
    }

    /**
     * Removes the tasks posted in onStartPlay, so they fire only if no prepare callback comes
     * within their delay.
     */
    open fun onPrepared() {
        adapterGetter.statisticsHandler?.removeCallbacks(mTimeTask1)

        adapterGetter.statisticsHandler?.removeCallbacks(mTimeTask3)
    }

    open fun onCompletion() {
        trackEndPage()

        // A null token removes every pending callback and message on this handler, not only this
        // holder's two tasks.
        adapterGetter.statisticsHandler?.removeCallbacksAndMessages(null)

        if (mItem.second3) {
            setCustomEvent("3_seconds_${mItem.id}")
        }
    }
}
