/*
 * Builds the video detail player on top of TIMStandardPlayer, adding a title with a shadow,
 * publisher avatar, name and follow view, a bottom play/pause button and a button that opens
 * TVLinkActivity with the current play URL. initView binds these views and must run before
 * setPlayUrl or setPublisherInfo. The changeUi overrides keep the bottom button icon in step with
 * the base player's state. Playback control goes through IvPlayerManager.instance.
 */
package com.ixnevex.fc.component.home.player

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.ixnevex.fc.component.core.glide.transformation.CropCircleTransformation
import com.ixnevex.fc.component.core.view.lastClickTime
import com.ixnevex.fc.component.home.R
import com.ixnevex.fc.component.home.ui.link.TVLinkActivity
import com.ixnevex.fc.component.player.BaseVideoManager
import com.ixnevex.fc.component.player.IvPlayerManager
import com.ixnevex.fc.component.player.video.TIMStandardPlayer

import me.bravanex.android.devkit.utils.SizeUtils

class IvDetailPlayer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : TIMStandardPlayer(context, attrs, defStyleAttr) {

    private lateinit var mPublisherHead: ImageView
    private lateinit var mPublisherName: TextView
    lateinit var publisherFollow: View
    private lateinit var mBottomStartButton: ImageView

    /**
     * Reused for every avatar load so each publisher head is cropped to a circle.
     */
    private val mOps: RequestOptions =
        RequestOptions().transform(CropCircleTransformation())

    override fun getLayoutId(): Int = R.layout.home_player_iv_video_detail

    lateinit var titleView: TextView
        private set

    override fun initView(context: Context) {
        super.initView(context)
        // Replaces the base thumbnail with a plain ImageView, which setPlayUrl relies on when it
        // loads the cover.
        setThumbImageView(ImageView(context).apply {
            scaleType = ImageView.ScaleType.CENTER
        })
        titleView = findViewById(R.id.tv_title)
        mPublisherHead = findViewById(R.id.zb_head)
        mPublisherName = findViewById(R.id.name)
        publisherFollow = findViewById(R.id.follow)
        mBottomStartButton = findViewById(R.id.bottom_start)

        findViewById<View>(R.id.imv_tv)?.setOnClickListener {
            // Ignore repeated clicks within 800 ms
            val current = System.currentTimeMillis()
            // Checkable views skip the time window. A click with no play URL still resets the
            // timer.
            if (current - it.lastClickTime > 800 || it is Checkable) {
                it.lastClickTime = current
                getPlayUrl()?.let { url -> TVLinkActivity.start(it.context, url) }
            }
        }
        // The shadow has a 5 dp radius, no offset and black at alpha 0x4D (about 30%).
        titleView.setShadowLayer(SizeUtils.dp2px(context, 5f).toFloat(), 0f, 0f, 0x4D000000)
        mBottomStartButton.setOnClickListener {
            // The toggle goes to the manager returned by getVideoManger, not to this view
            // directly.
            getVideoManger().togglePlay()
        }
    }

    /**
     * setUp receives the video URL first, then Glide loads the cover into the thumbnail view.
     */
    fun setPlayUrl(playUrl: String?, thumbUrl: String?) {
        this.setUp(playUrl)
        this.mThumbImageView?.let { view ->
            if (view is ImageView) {
                Glide.with(this).load(thumbUrl).into(view)
            }
        }
    }

    fun setPublisherInfo(name: String?, head: String?, followed: Boolean?) {
        mPublisherName.text = name
        Glide.with(this)
            .load(head)
            .apply(mOps).into(mPublisherHead)
        // A null or false value shows the follow view; only true hides it.
        if (followed == true) {
            publisherFollow.visibility = View.GONE
        } else {
            publisherFollow.visibility = View.VISIBLE
        }
    }

    override fun changeUiToPauseShow() {
        super.changeUiToPauseShow()
        mBottomStartButton.setImageResource(R.mipmap.home_player_ic_start)
    }

    /**
     * Playing is the only state that shows the pause icon. The pause, normal and complete states
     * all show the start icon.
     */
    override fun changeUiToPlayingShow() {
        super.changeUiToPlayingShow()
        mBottomStartButton.setImageResource(R.mipmap.home_player_ic_pause)
    }

    override fun changeUiToNormal() {
        super.changeUiToNormal()
        mBottomStartButton.setImageResource(R.mipmap.home_player_ic_start)
    }

    override fun changeUiToCompleteShow() {
        super.changeUiToCompleteShow()
        mBottomStartButton.setImageResource(R.mipmap.home_player_ic_start)
        // Completion forces both bars visible after the base class has run.
        mBottomContainer?.visibility = View.VISIBLE
        mTopContainer?.visibility = View.VISIBLE
    }

    override fun getVideoManger(): BaseVideoManager {
        return IvPlayerManager.instance
    }
}
