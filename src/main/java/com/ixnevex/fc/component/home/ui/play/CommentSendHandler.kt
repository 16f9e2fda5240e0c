/*
 * After a comment is sent, hands the result to the comment fragment's socket if that fragment
 * exists, then dismisses the keyboard.
 */
package com.ixnevex.fc.component.home.ui.play

import com.ixnevex.fc.component.home.pojo.CommentRes

internal class CommentSendHandler(private val activity: PlayVerticalActivity) {

    suspend operator fun invoke(res: CommentRes) {
        // 发消息到socket
        activity.getCommentFragment()?.sendSocket(res)

        // 收起键盘
        activity.mLibKeyboard?.dismiss()
    }
}
