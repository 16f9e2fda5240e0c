package com.ixnevex.brtvlist.ui.fragment

/**
 * The 8K list's unlike went through; the row itself follows through VideoFavor's like callback.
 */
class DeleteLikeCollector(private val fragment: VideoList8KFragment) : suspend (Any?) -> Unit {

    override suspend fun invoke(data: Any?) {
        fragment.toast("已取消点赞")
    }
}
