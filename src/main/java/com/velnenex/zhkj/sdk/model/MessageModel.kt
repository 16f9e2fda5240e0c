/*
 * Message envelope: id, type and MessageData payload, all read-only and nullable.
 */
package com.velnenex.zhkj.sdk.model

class MessageModel {
    val msgData: MessageData? = null
    val msgId: String? = null
    val msgType: String? = null
}
