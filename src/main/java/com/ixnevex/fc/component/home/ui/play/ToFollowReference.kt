/*
 * Lets toFollow on the held activity be passed where a () -> Unit is expected.
 */
package com.ixnevex.fc.component.home.ui.play

// 相当于 PlayVerticalActivity::toFollow 的函数引用
internal class ToFollowReference(private val receiver: PlayVerticalActivity) : () -> Unit {

    override fun invoke() {
        receiver.toFollow()
    }
}
