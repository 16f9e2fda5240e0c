/*
 * Exposes the message-centre endpoints of Api.service as Flows built by BaseRepository's toFlow
 * helpers.
 */
package com.ixnevex.usercenter.repository

import com.ixnevex.fc.component.core.app.BaseRepository
import com.ixnevex.usercenter.network.Api
import com.ixnevex.usercenter.pojo.MsgPage
import kotlinx.coroutines.flow.Flow

/**
 * 消息中心 repository
 */
class MessageRepository : BaseRepository() {

    fun messageList(type: Int?, page: Int, pageSize: Int): Flow<MsgPage> {
        // A null type is forwarded as is, alongside the page number and pageSize.
        return toFlow { Api.service.messageList(type, page, pageSize) }
    }

    fun updateMsgStatus(msgId: Long?): Flow<Any?> {
        // The element type is Any?, so the flow may emit null.
        return toFlowNullable { Api.service.updateMsgStatus(msgId) }
    }
}
