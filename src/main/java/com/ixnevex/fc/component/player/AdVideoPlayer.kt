/*
 * A GSY standard video player with its own ad layout that ignores double taps; every constructor
 * ends by calling initViews.
 */
package com.ixnevex.fc.component.player

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer

class AdVideoPlayer : StandardGSYVideoPlayer {
    constructor(context: Context?, fullFlag: Boolean?) : super(context, fullFlag) {
        initViews()
    }

    constructor(context: Context?) : super(context) {
        initViews()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initViews()
    }

    /**
     * The base player inflates this layout, so it has to provide the view ids that the GSY
     * standard player looks up.
     */
    override fun getLayoutId() = R.layout.player_layout_ad_video_player

    private fun initViews() {

    }

    /**
     * Left empty so a double tap does nothing, in place of the base player's double-tap behaviour.
     */
    override fun touchDoubleUp(e: MotionEvent) {
        // 屏蔽双击事件
    }
}
