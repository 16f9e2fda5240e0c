/*
 * Wraps an SDK WXMediaMessage so it passes as the common IMediaMessage.
 */
package me.bravanex.android.easysocial.wechat

import com.tencent.mm.opensdk.modelmsg.WXMediaMessage

import me.bravanex.android.easysocial.base.IMediaMessage

class WxMediaMessage(val message: WXMediaMessage) : IMediaMessage()
