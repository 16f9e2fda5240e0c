package com.ixnevex.fc.component.player.video.base

import android.content.Context
import android.util.AttributeSet

/**
 * 视频播放器：状态、渲染容器与控制层（TIMVideoStateView、TIMVideoControlView）合成的播放器基类，
 * 具体界面由子类（如 TIMStandardPlayer）提供。
 */
abstract class TIMVideoPlayer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TIMVideoControlView(context, attrs, defStyleAttr)
