/*
 * Wraps a Weibo multi-message for sharing, with a flag that defaults to false.
 */
package me.bravanex.android.easysocial.weibo

import com.sina.weibo.sdk.api.WeiboMultiMessage

import me.bravanex.android.easysocial.base.IMediaMessage

data class WbMediaMessage(
    val message: WeiboMultiMessage,
    val isClientOnly: Boolean = false
) : IMediaMessage()
