/*
 * Moves a FullScreenPlayer between a small 16:9 container in portrait and a full-screen container
 * in landscape. It does this by changing requestedOrientation and re-parenting the player view.
 * initPlay sizes the small container and makes the player's screen button toggle between the two
 * modes. enterFull saves the system-bar behavior in mLastSys before going full screen, and
 * exitFull restores it along with the subclass's status-bar color. The player's resume and pause
 * are tied to this activity's lifecycle through TIMVideoManager.
 */
package com.ixnevex.fc.component.home.ui.play

import android.content.pm.ActivityInfo
import android.util.DisplayMetrics
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast
import androidx.annotation.ColorInt
import com.ixnevex.fc.component.core.app.BaseActivity
import com.ixnevex.fc.component.core.util.currentSystemBarsBehavior
import com.ixnevex.fc.component.core.util.resetSystemBarsBehavior
import com.ixnevex.fc.component.core.util.setFullScreen
import com.ixnevex.fc.component.home.player.FullScreenPlayer
import com.ixnevex.fc.component.player.TIMVideoManager
import me.bravanex.android.devkit.utils.StatusBarHelper

/**
 * 小屏全屏切换Activity
 */
abstract class BaseSmallFullActivity : BaseActivity() {

    /**
     * This is null until the first enterFull and is read back by exitFull.
     */
    private var mLastSys: Int? = null

    /**
     * 初始化播放器
     */
    protected fun initPlay(fullContainer: ViewGroup, smallContainer: ViewGroup, player: FullScreenPlayer) {
        // 动态给定视频view大小,始终保持16:9
        val windowManage =
            getSystemService(WINDOW_SERVICE) as WindowManager
        val dm = DisplayMetrics()
        windowManage.defaultDisplay.getMetrics(dm)
        val cW = dm.widthPixels//设置宽度为屏宽
        val params: ViewGroup.LayoutParams = smallContainer.layoutParams
        params.width = cW
        // For example, a screen width of 1080 px gives 1080 / 1.77 = 610.17, which is truncated to
        // a height of 610 px.
        params.height = (cW / 1.77).toInt()
        smallContainer.layoutParams = params
        player.titleView.setOnClickListener { onBackPressed() }
        player.imageScreen.setOnClickListener {

            // The toggle checks the requested orientation. Any value other than landscape or
            // portrait, such as unspecified, only shows a toast.
            when (requestedOrientation) {
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE -> {
                    exitFull(fullContainer, smallContainer, player)
                }
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT -> {
                    enterFull(fullContainer, smallContainer, player)
                }
                else -> {
                    Toast.makeText(this, "无法旋转", Toast.LENGTH_LONG).show()
                }
            }
        }
        player.setFullScreenState(false)
    }

    /**
     * 横屏时退出全屏并返回true
     */
    protected fun handleExitFull(
        fullContainer: ViewGroup,
        smallContainer: ViewGroup,
        player: FullScreenPlayer
    ): Boolean {
        // In portrait or any other orientation it returns false and changes nothing, so the caller
        // can go on with its normal back handling.
        return if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            exitFull(fullContainer, smallContainer, player)
            true
        } else
            false
    }

    override fun onResume() {
        super.onResume()
        TIMVideoManager.getInstance().onResume()
    }

    override fun onPause() {
        // The player is paused before super.onPause, the reverse of onResume, where it resumes
        // after super.
        TIMVideoManager.getInstance().onPause()
        super.onPause()
    }


    protected fun enterFull(fullContainer: ViewGroup, smallContainer: ViewGroup, player: FullScreenPlayer) {
        // This guard makes repeated calls do nothing while landscape is already requested.
        if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            val params = player.layoutParams
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
            player.setLayoutParams(params)
            // The player is removed from its old parent first, because an Android view can have
            // only one parent and addView rejects a view that still has one.
            smallContainer.removeView(player)
            fullContainer.addView(player)
            player.requestLayout()
            player.setFullScreenState(true)
            mLastSys = currentSystemBarsBehavior()
            this.setFullScreen()

        }
    }

    protected fun exitFull(fullContainer: ViewGroup, smallContainer: ViewGroup, player: FullScreenPlayer) {
        if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            // Moving the player back is delayed by 100 ms after the portrait request. The bar
            // behavior and status color below are restored at once.
            fullContainer.postDelayed({
                fullContainer.removeView(player)
                val params = player.layoutParams
                params.width = ViewGroup.LayoutParams.MATCH_PARENT
                params.height = ViewGroup.LayoutParams.MATCH_PARENT
                player.layoutParams = params
                smallContainer.addView(player)
                player.setFullScreenState(false)
            }, 100)
            this.resetSystemBarsBehavior(mLastSys)
            this.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            StatusBarHelper.setStatusColor(this, getStatusColor())
        }
    }

    @ColorInt
    protected abstract fun getStatusColor(): Int

}
