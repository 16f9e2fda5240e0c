/*
 * Video player view that inflates its own detail layout, finds the title, publisher avatar, name
 * and follow views, and adds a shortcut for sending the video to a TV. setPlayUrl and
 * setPublisherInfo write into the views that initView looks up, so they can only be called after
 * initView has run. Playback goes through the shared VSMPlayerManager instance from
 * getVideoManger. When playback completes, both control bars stay visible.
 */
package com.ixnevex.fc.component.home.player

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.ixnevex.fc.component.core.glide.transformation.CropCircleTransformation
import com.ixnevex.fc.component.core.view.singleClick
import com.ixnevex.fc.component.home.R
import com.ixnevex.fc.component.home.ui.link.TVLinkActivity
import com.ixnevex.fc.component.player.BaseVideoManager
import com.ixnevex.fc.component.player.VSMPlayerManager
import com.ixnevex.fc.component.player.video.TIMStandardPlayer

import me.bravanex.android.devkit.utils.SizeUtils

class VSMDetailPlayer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TIMStandardPlayer(context, attrs, defStyleAttr) {


    override fun getLayoutId(): Int {
        return R.layout.home_player_vsm_player_detail
    }

    override fun initView(context: Context) {
        super.initView(context)
        // A plain ImageView is installed as the thumbnail, so the safe cast in setPlayUrl succeeds
        // and the cover image can load into it.
        setThumbImageView(ImageView(context))
        titleView = findViewById(R.id.tv_title)
        mPublisherHead = findViewById(R.id.zb_head)
        mPublisherName = findViewById(R.id.name)
        publisherFollow = findViewById(R.id.follow)
        tvView = findViewById(R.id.tv_view)
        val tvView = findViewById<View>(R.id.imv_tv)
        // Tapping the TV icon opens TVLinkActivity with the current play URL. Nothing happens when
        // getPlayUrl returns null.
        tvView?.singleClick {
            getPlayUrl()?.let {
                TVLinkActivity.start(tvView.context, it)
            }
        }

        // The shadow uses a 5 dp radius converted to pixels, no offset and a semi-transparent
        // black color.
        titleView.setShadowLayer(
            SizeUtils.dp2px(context, 5f).toFloat(),
            0f,
            0f,
            0x4d000000
        )

    }

    fun setPlayUrl(playUrl: String?, thumbUrl: String?) {
        setUp(playUrl)
        (mThumbImageView as? ImageView)?.let {
            Glide.with(this).load(thumbUrl).into(it)
        }

    }

    private lateinit var mPublisherHead: ImageView
    private lateinit var mPublisherName: TextView
    lateinit var publisherFollow: View
    lateinit var tvView: TextView
        private set
    lateinit var titleView: TextView
        private set
    /**
     * These options are shared by every avatar load in setPublisherInfo, and each avatar is
     * cropped into a circle.
     */
    private val mOps: RequestOptions = RequestOptions().transform(CropCircleTransformation())

    fun setPublisherInfo(name: String?, head: String?, followed: Boolean?) {
        mPublisherName.text = name
        Glide.with(this).load(head).apply(mOps).into(mPublisherHead)
        /**
         * 是否已经关注不同播放器的逻辑不同
         * !!true 时，设置为gone，否则设置为visiable
         */
        if (followed == true) {
            publisherFollow.visibility = GONE
        } else {
            publisherFollow.visibility = VISIBLE
        }
    }


    override fun changeUiToCompleteShow() {
        super.changeUiToCompleteShow()
        // The parent's completion handling runs first, then the top and bottom bars are forced
        // visible again.
        mBottomContainer?.visibility = VISIBLE
        mTopContainer?.visibility = VISIBLE
    }

    override fun getVideoManger(): BaseVideoManager {
        return VSMPlayerManager.instance
    }


    //处理边缘触摸 滑动事件
    override fun isEdgeTouchControl(): Boolean {
        return true
    }

}
