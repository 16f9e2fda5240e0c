/*
 * Player variant of VideoDetailPlayer whose controls depend on a screen state: 1 for portrait, 2
 * for full screen. setScreenState1 stores the state and calls updateScreenState. That method hides
 * or restores the resolution button, TV view and follow button, and sets the title width. The
 * overrides of setPublisherInfo, initResolutionList, onClickUiToggle and changeUiToCompleteShow
 * let the parent run first, then hide again whatever portrait mode must not show. This stops
 * parent calls from bringing those views back while in state 1.
 */
package com.ixnevex.fc.component.home.player

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView

import com.ixnevex.fc.component.core.view.LoadingTagView
import com.ixnevex.fc.component.home.CommonUtils
import com.ixnevex.fc.component.home.R
import com.ixnevex.fc.component.player.pojo.ProgramInfo

class VeriticalVideoPlayer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : VideoDetailPlayer(context, attrs, defStyleAttr) {
    override fun getLayoutId(): Int {
        return R.layout.home_player_video_vertical
    }

    lateinit var imageScreen: ImageView
    lateinit var loadingTagView: LoadingTagView

    val isFullScreen: Boolean
        get() {
            // Only state 2 counts as full screen, so the default value 1 reports false.
            return screenState == 2
        }

    private var screenState = 1//1竖屏  2全屏
    fun setScreenState1(state: Int) {
        screenState = state
        updateScreenState()
    }

    fun updateScreenState() {

        // Any state other than 1 takes the full-screen branch. The title is capped at 200 dp in
        // portrait and widened to 400 dp otherwise.
        if (screenState == 1) {
            mTvResolution.visibility = View.GONE
            tvView.visibility = View.GONE
            publisherFollow.visibility = View.GONE
            titleView.maxWidth = CommonUtils.dip2px(context, 200f)
        } else {
            // A null adapter counts as zero items, so the resolution button stays hidden until the
            // list has entries.
            mTvResolution.visibility =
                if (mRvResolution.adapter?.itemCount ?: 0 > 0) View.VISIBLE else View.GONE
            // Only an explicit false shows the follow button. A null or true value leaves its
            // current visibility unchanged.
            if (mFollowed == false) {
                publisherFollow.visibility = View.VISIBLE
            }
            titleView.maxWidth = CommonUtils.dip2px(context, 400f)
        }
    }

    override fun setPublisherInfo(name: String?, head: String?, followed: Boolean?) {
        super.setPublisherInfo(name, head, followed)
        if (screenState == 1) {
            publisherFollow.visibility = View.GONE
        }
    }

    override fun initView(context: Context) {
        super.initView(context)
        imageScreen = findViewById(R.id.image_screen)
        // The channel view is hidden once at setup, and no screen-state change shows it again.
        tvChannel.visibility = View.GONE
        loadingTagView = findViewById(R.id.loading_tag_view)
    }

    override fun initResolutionList(infoList: List<ProgramInfo>) {
        super.initResolutionList(infoList)
        // In portrait the resolution button is hidden after the list is built. updateScreenState
        // shows it again in full screen.
        if (screenState == 1) {
            mTvResolution.visibility = View.GONE
        }
    }


    fun hideTop() {
        mTopContainer?.visibility = View.GONE
    }

    fun showTop() {
        mTopContainer?.visibility = View.VISIBLE
    }

    /**
     * Toggling the controls by tapping must not reveal the top bar in portrait, so it is hidden
     * again after the parent's toggle.
     */
    override fun onClickUiToggle(e: MotionEvent?) {
        super.onClickUiToggle(e)
        if (screenState == 1) {
            mTopContainer?.visibility = View.GONE
        }
    }

    override fun changeUiToCompleteShow() {
        super.changeUiToCompleteShow()
        if (screenState == 1) {
            mTopContainer?.visibility = View.GONE
        }
    }
}
