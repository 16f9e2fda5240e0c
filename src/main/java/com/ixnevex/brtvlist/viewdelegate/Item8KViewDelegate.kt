/*
 * Binds VideoItems rows that show a thumbnail video player, uploader name and logo, creation time,
 * like count, view count and duration. It also offers a helper that starts autoplay in a list.
 * Each holder installs its click handlers once in init. Those handlers read the current item from
 * the items field that bind sets, so they always act on the row bound last. Row and player taps
 * report the adapter position to OnItemClickListener, and like taps go to OnItemListener. autoPlay
 * scans the fully visible rows for a videoPlayer view.
 */
package com.ixnevex.brtvlist.viewdelegate

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.drakeet.multitype.ItemViewDelegate
import com.ixnevex.brtvlist.R
import com.ixnevex.brtvlist.callback.OnItemClickListener
import com.ixnevex.brtvlist.callback.OnItemListener
import com.ixnevex.brtvlist.player.ThumbnailPlayer
import com.ixnevex.brtvlist.pojo.VideoItems
import com.ixnevex.brtvlist.utils.LiveUtil
import com.ixnevex.brtvlist.utils.UITools
import com.ixnevex.fc.component.core.glide.transformation.CropCircleTransformation
import com.ixnevex.fc.component.core.setting.Setting

/**
 * classDescription： 8K 垂类 Item
 */
class Item8KViewDelegate(
    private val onItemListener: OnItemListener,
    private val onItemClickListener: OnItemClickListener
) :
    ItemViewDelegate<VideoItems, Item8KViewDelegate.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, item: VideoItems) {
        holder.bind(item)
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ViewHolder {
        val inflater = LayoutInflater.from(context)!!
        return ViewHolder(
            inflater.inflate(R.layout.blist_item_8k_list, parent, false),
            onItemListener,
            onItemClickListener
        )
    }

    class ViewHolder(itemView: View, onItemListener: OnItemListener, onItemClickListener: OnItemClickListener) :
            RecyclerView.ViewHolder(itemView) {

        private val options: RequestOptions = RequestOptions().transform(CropCircleTransformation())
        private val tvTitle: TextView = itemView.findViewById(R.id.tv_title)
        private val tvAgency: TextView = itemView.findViewById(R.id.tv_agency)
        private val tvCreatTime: TextView = itemView.findViewById(R.id.tv_creat_time)
        private val tvLikeNum: TextView = itemView.findViewById(R.id.tv_like_num)
        private val tvScanNum: TextView = itemView.findViewById(R.id.tv_scan_num)
        private val imageAgency: ImageView = itemView.findViewById(R.id.image_agency)
        private val tvDuration: TextView = itemView.findViewById(R.id.tv_duration)
        private val videoPlayer: ThumbnailPlayer = itemView.findViewById(R.id.videoPlayer)
        private val tagView: TextView = itemView.findViewById(R.id.image_icon_8k)
        /**
         * Set by bind. The click handlers dereference it, so they depend on bind having run before
         * any tap.
         */
        private lateinit var items: VideoItems

        init {
            // Reports the position first, then raises the local scanNum and redraws only that
            // count without a rebind. For example, 999 becomes 1000 and is formatted by
            // UITools.int2String.
            itemView.setOnClickListener {
                onItemClickListener.onItemClick(adapterPosition)
                //点击时，播放量+1
                items.scanNum += 1
                tvScanNum.text = UITools.int2String(items.scanNum)
            }
            videoPlayer.listener = (object : ThumbnailPlayer.OnClickListener{
                override fun onClick(view: View) {
                    onItemClickListener.onItemClick(adapterPosition)
                }

            })
            // When liked is null the tap does nothing. When liked is 1 the like is removed, and
            // any other value adds one. The like drawable is not changed here; it is redrawn only
            // on the next bind.
            tvLikeNum.setOnClickListener {
                if (items.liked != null) {
                    if (items.liked == null || items.liked != 1) {
                        onItemListener.onItemAddLike(adapterPosition)
                    } else {
                        onItemListener.onItemDeleteLike(adapterPosition)
                    }
                }
            }

            // Sizes the player from the window width. A width of 1080 px gives a height of (1080 /
            // 1.77).toInt() = 610 px.
            val tempWidth = UITools.getWindowWidth(itemView.context)
            val params = videoPlayer.layoutParams
            params.width = tempWidth // 像素
            params.height = (tempWidth / 1.77).toInt() // 像素
            videoPlayer.layoutParams = params
        }

        fun bind(videoItems: VideoItems) {
            items = videoItems
            tvTitle.text = videoItems.name
            tvAgency.text = videoItems.userName
            Glide.with(itemView).load(videoItems.userLogo).apply(options).into(imageAgency)
            // A null time counts as length 0. A time string longer than 6 characters narrows the
            // agency name to 3 ems. For example, a length of 10 gives 3 and a length of 5 gives 8.
            if (videoItems.format_state_time?.length ?: 0 > 6) {
                tvAgency.maxEms = 3
            } else {
                tvAgency.maxEms = 8
            }
            LiveUtil.set8K4KTag(tagView, videoItems)
            tvCreatTime.text = videoItems.format_state_time
            // A missing likeNum is shown as 0, and a missing duration likewise falls back to 0L.
            tvLikeNum.text = UITools.int2String(videoItems.likeNum?.toInt() ?: 0)
            tvScanNum.text = UITools.int2String(videoItems.scanNum)

            tvDuration.text = UITools.timeConversion(videoItems.duration ?: 0L)
            // Only liked == 0 shows the default drawable. Null and every other value show the
            // selected one, whereas the click handler treats null as no action.
            val drawable = if (videoItems.liked != null && videoItems.liked == 0) {
                ResourcesCompat.getDrawable(itemView.context.resources, R.mipmap.blist_praise_default, null)
            } else {
                ResourcesCompat.getDrawable(itemView.context.resources, R.mipmap.blist_praise_select, null)
            }
            tvLikeNum.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)

            videoPlayer.setPlayPosition(adapterPosition)
            videoPlayer.setPlayTag(PLAY_TAG)
            // horizontalUrl is preferred. url is used only when horizontalUrl is null or empty,
            // and img is passed alongside either one.
            val playUrl = if (TextUtils.isEmpty(videoItems.horizontalUrl)) videoItems.url else videoItems.horizontalUrl
            videoPlayer.setPlayUrl(playUrl, videoItems.img)
        }
    }

    companion object {

        /**
         * Tag given to every ThumbnailPlayer this delegate binds.
         */
        const val PLAY_TAG = "8kListPlayer"

        /** 自动播放 */
        @JvmStatic
        fun autoPlay(recyclerView: RecyclerView) {
            val context: Context = recyclerView.context
            // Only a LinearLayoutManager is handled; any other manager makes the call return at
            // once. Only completely visible positions are scanned, from first to last.
            val manager = recyclerView.layoutManager as? LinearLayoutManager ?: return
            val firstVisiblePosition = manager.findFirstCompletelyVisibleItemPosition()
            val lastVisiblePosition = manager.findLastCompletelyVisibleItemPosition()
            for (i in firstVisiblePosition..lastVisiblePosition) {
                val view = manager.findViewByPosition(i)
                if (view != null) {
                    // Rows without a ThumbnailPlayer are skipped. The first player whose status is
                    // not 1, 2 or 3 ends the scan. It is started unless getCloseWifiAutoPlay
                    // returns true, and the method returns either way. So at most one player
                    // starts per call, and later rows are never tried.
                    val player = view.findViewById<View>(R.id.videoPlayer) as? ThumbnailPlayer
                    /** 跳过已在播放、缓冲或暂停的播放器 */
                    if (player != null
                        && player.getPlayStatus() != 2
                        && player.getPlayStatus() != 1
                        && player.getPlayStatus() != 3
                    ) {
                        //close wifi play
                        if (!Setting.getCloseWifiAutoPlay(context)) {
                            player.startPlayLogic()
                        }
                        return
                    }
                }
            }
        }
    }
}
