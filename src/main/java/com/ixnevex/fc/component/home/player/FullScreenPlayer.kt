/*
 * Extends BaseVideoPlayer with its own layout and a full-screen flag that the host sets through
 * setFullScreenState. The base class shows the top bar and resolution label at several points. The
 * tap, completion and list-building overrides therefore hide them again whenever the flag is
 * false, which it is until the host sets it.
 */
package com.ixnevex.fc.component.home.player

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ImageView
import com.ixnevex.fc.component.home.R
import com.ixnevex.fc.component.player.pojo.ProgramInfo
import me.bravanex.android.devkit.utils.SizeUtils

class FullScreenPlayer : BaseVideoPlayer {
    lateinit var imageScreen: ImageView
    private var mIsFullScreen = false

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    override fun getLayoutId(): Int {
        return R.layout.home_player_full_screen
    }

    override fun initView(context: Context) {
        super.initView(context)
        imageScreen = findViewById(R.id.image_screen)
    }

    val isFullScreen: Boolean
        get() = mIsFullScreen

    fun setFullScreenState(fullScreen: Boolean) {
        mIsFullScreen = fullScreen
        // In full screen the resolution label appears only if the adapter holds rows, and the
        // title may grow to 400 dp instead of 200 dp.
        if (fullScreen) {
            mTvResolution.visibility =
                if ((mRvResolution.adapter?.itemCount ?: 0) > 0) VISIBLE else GONE
            titleView.maxWidth = SizeUtils.dp2px(context, 400f)
            mTopContainer?.visibility = VISIBLE
        } else {
            mTvResolution.visibility = GONE
            titleView.maxWidth = SizeUtils.dp2px(context, 200f)
            mTopContainer?.visibility = GONE
        }
    }

    override fun onClickUiToggle(e: MotionEvent?) {
        super.onClickUiToggle(e)
        if (!mIsFullScreen) {
            mTopContainer?.visibility = GONE
        }
    }

    override fun changeUiToCompleteShow() {
        super.changeUiToCompleteShow()
        if (!mIsFullScreen) {
            mTopContainer?.visibility = GONE
        }
    }

    override fun initResolutionList(infoList: List<ProgramInfo>) {
        super.initResolutionList(infoList)
        // The base class makes the label visible for a non-empty list, so it is hidden again
        // outside full screen.
        if (!mIsFullScreen) {
            mTvResolution.visibility = GONE
        }
    }
}
