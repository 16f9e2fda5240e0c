package com.ixnevex.brtvlist.ui.fragment

import com.ixnevex.brtvlist.pojo.LikeData

/**
 * The 8K list's like went through; the row itself follows through VideoFavor's like callback.
 */
class AddLikeCollector(private val fragment: VideoList8KFragment) : suspend (LikeData?) -> Unit {

    override suspend fun invoke(data: LikeData?) {
        fragment.toast("点赞成功")
    }
}
