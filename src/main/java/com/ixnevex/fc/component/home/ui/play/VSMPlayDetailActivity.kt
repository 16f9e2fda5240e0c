/*
 * Hosts a full-screen detail player for a live stream and keeps its UI in step with the hooks that
 * BaseLiveActivity overrides expose: play a URL, show the publisher, confirm a follow, and switch
 * between loading, error and normal overlays. Playback state lives in the shared VSMPlayerManager
 * singleton. The activity forwards resume, pause, destroy and back presses to that manager. A
 * slide-in top menu lists the manager's thumbnails, and tapping one switches the sub-stream by its
 * list position and closes the menu.
 */
package com.ixnevex.fc.component.home.ui.play

import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixnevex.fc.component.core.view.DYLoadingView
import com.ixnevex.fc.component.core.view.singleClick
import com.ixnevex.fc.component.home.R
import com.ixnevex.fc.component.home.adapter.VSMViewAdapter
import com.ixnevex.fc.component.home.player.VSMDetailPlayer
import com.ixnevex.fc.component.home.pojo.LiverInfo
import com.ixnevex.fc.component.home.view.HorizontalSpace
import com.ixnevex.fc.component.player.VSMPlayerManager
import me.bravanex.android.devkit.utils.SizeUtils

class VSMPlayDetailActivity : BaseLiveActivity() {

    /**
     * Created lazily on first use in initViews, then refilled from the manager each time the top
     * menu opens.
     */
    private val mAdapter by lazy { VSMViewAdapter(R.layout.home_item_channel) }

    /**
     * Back presses are handled in this order: close the open menu first, then let the player
     * manager consume the press, and only then fall through to the default behaviour.
     */
    override fun onBackPressed() {
        if (findViewById<ConstraintLayout>(R.id.top_menu_layout).visibility == View.VISIBLE) {
            topLayoutOut()
        } else if (VSMPlayerManager.instance.handleBackPress()) {
            return
        } else {
            super.onBackPressed()
        }
    }

    /**
     * The URL and cover image are set before startPlayLogic so that playback starts on the new
     * source rather than the previous one.
     */
    override fun onUpdateAndPlay(url: String, title: String?, img: String?) {
        findViewById<VSMDetailPlayer>(R.id.detail_player)
            .titleView.text = title
        findViewById<VSMDetailPlayer>(R.id.detail_player).setPlayUrl(url, img)
        findViewById<VSMDetailPlayer>(R.id.detail_player).startPlayLogic()
    }

    /**
     * Only followed == 1 counts as followed; any other value shows the publisher as not followed.
     */
    override fun onUpdateLiverInfo(info: LiverInfo) {
        findViewById<VSMDetailPlayer>(R.id.detail_player)
            .setPublisherInfo(info.matrixName, info.matrixLogo, info.followed == 1)
    }

    /**
     * Hides the follow button so the same publisher cannot be followed a second time from this
     * screen.
     */
    override fun onFollowSucceed() {
        findViewById<VSMDetailPlayer>(R.id.detail_player).publisherFollow.visibility = View.GONE
    }

    override fun getLayoutResId(): Int {
        return R.layout.home_activity_play_vsm_detail
    }

    override fun initViews() {
        findViewById<ImageView>(R.id.imv_error_back).setOnClickListener {
            onBackPressed()
        }
        findViewById<VSMDetailPlayer>(R.id.detail_player).titleView.setOnClickListener {
            onBackPressed()
        }
        findViewById<VSMDetailPlayer>(R.id.detail_player).publisherFollow.setOnClickListener {
            followMatrix()
        }
        // Retry path: it shows the loading overlay first, then requests the detail again.
        findViewById<TextView>(R.id.tv_error).setOnClickListener {
            onLoadState(STATE_LOADING)
            getLiveDetail()
        }
        findViewById<TextView>(R.id.tv_top_title).setText(R.string.home_switch_view)
        findViewById<VSMDetailPlayer>(R.id.detail_player).tvView.singleClick {
            topLayoutIn()
        }
        findViewById<ImageView>(R.id.close_menu).setOnClickListener {
            topLayoutOut()
        }
        // The adapter position is passed straight through as the sub-stream index, so the
        // thumbnail order must match the manager's stream order.
        mAdapter.setOnItemClickListener { position, _, _ ->
            VSMPlayerManager.instance.switchSubSteam(position)
            topLayoutOut()
        }
        findViewById<RecyclerView>(R.id.rv_top).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        // Both spacing values are given in dp and converted to pixels for the current screen
        // density.
        findViewById<RecyclerView>(R.id.rv_top)
            .addItemDecoration(
                HorizontalSpace(
                    SizeUtils.dp2px(this, 14F),
                    SizeUtils.dp2px(this, 60F)
                )
            )
        findViewById<RecyclerView>(R.id.rv_top).adapter = mAdapter
    }

    /**
     * The back arrow stays visible while loading or in error, so the user can leave without any
     * content. Unknown state values change nothing.
     */
    override fun onLoadState(state: Int) {
        when (state) {
            STATE_LOADING -> {
                findViewById<TextView>(R.id.tv_error).visibility = View.GONE
                findViewById<ImageView>(R.id.imv_error_back).visibility = View.VISIBLE
                findViewById<DYLoadingView>(R.id.loading_view).visibility = View.VISIBLE
                findViewById<FrameLayout>(R.id.loading_bg).visibility = View.VISIBLE
            }
            STATE_ERROR -> {
                findViewById<ImageView>(R.id.imv_error_back).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_error).visibility = View.VISIBLE
                findViewById<DYLoadingView>(R.id.loading_view).visibility = View.GONE
                findViewById<FrameLayout>(R.id.loading_bg).visibility = View.GONE
            }
            STATE_NORMAL -> {
                findViewById<ImageView>(R.id.imv_error_back).visibility = View.GONE
                findViewById<TextView>(R.id.tv_error).visibility = View.GONE
                findViewById<DYLoadingView>(R.id.loading_view).visibility = View.GONE
                findViewById<FrameLayout>(R.id.loading_bg).visibility = View.GONE
            }
            else -> {}
        }
    }

    override fun onResume() {
        super.onResume()
        VSMPlayerManager.instance.onResume()
    }

    /**
     * Pausing the player before super.onPause and passing (0, 0) to overridePendingTransition
     * suppresses the transition animation when leaving.
     */
    override fun onPause() {
        VSMPlayerManager.instance.onPause()
        super.onPause()
        overridePendingTransition(0, 0)
    }

    /**
     * All videos are released before super.onDestroy, so the manager holds no players tied to this
     * finished activity.
     */
    override fun onDestroy() {
        VSMPlayerManager.instance.releaseAllVideos()
        super.onDestroy()
    }

    /**
     * The menu is made visible before its animation starts. If getThumbList returns null, the
     * adapter keeps its previous items.
     */
    fun topLayoutIn() {
        findViewById<ConstraintLayout>(R.id.top_menu_layout).visibility = View.VISIBLE
        val animIn = AnimationUtils.loadAnimation(this, R.anim.home_channel_in)
        findViewById<ConstraintLayout>(R.id.top_menu_layout).startAnimation(animIn)
        val list = VSMPlayerManager.instance.getThumbList()
        if (list != null) {
            mAdapter.mDatas.clear()
            mAdapter.mDatas.addAll(list)
            mAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Hides the menu at once, with no exit animation.
     */
    private fun topLayoutOut() {
        findViewById<ConstraintLayout>(R.id.top_menu_layout).visibility = View.GONE
    }

}
