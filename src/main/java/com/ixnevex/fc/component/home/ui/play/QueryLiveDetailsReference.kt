/*
 * Lets queryLiveDetails on the held activity be passed as a no-argument callback.
 */
package com.ixnevex.fc.component.home.ui.play

// 相当于 PlayVerticalActivity::queryLiveDetails 的函数引用，参数取默认值
internal class QueryLiveDetailsReference(private val receiver: PlayVerticalActivity) : () -> Unit {

    override fun invoke() {
        receiver.queryLiveDetails()
    }
}
