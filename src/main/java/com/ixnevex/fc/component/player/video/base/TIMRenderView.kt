/*
 * A FrameLayout base that holds one protected render container, declared lateinit so a subclass
 * must assign it before any use.
 */
package com.ixnevex.fc.component.player.video.base

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

open class TIMRenderView @JvmOverloads constructor(mContext: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0)
    : FrameLayout(mContext, attrs, defStyleAttr) {
    protected lateinit var mRenderViewContainer: FrameLayout

}
