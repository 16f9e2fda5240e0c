/*
 * Builds paged message-list flows for a given message type and toggles follow state for the
 * account behind a message. A single page counter, mPage, is shared across calls to messageList.
 * Each successful non-empty emission advances it, and refresh resets it to 1 before a reload.
 * Repository results are mapped into PageWrap statuses, and errors become a FAIL wrap.
 * followAndCancel picks follow or cancel from the item's followed field, then updates that same
 * item in place once the request emits.
 */
package com.ixnevex.usercenter.vm

import android.app.Application
import com.ixnevex.fc.component.core.app.BaseViewModel
import com.ixnevex.fc.component.core.user.LibUserManager
import com.ixnevex.usercenter.pojo.MsgItemData
import com.ixnevex.usercenter.pojo.PageStatus
import com.ixnevex.usercenter.pojo.PageWrap
import com.ixnevex.usercenter.repository.MessageRepository
import com.ixnevex.usercenter.repository.UserCenterRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map

class MessageListViewModel(application: Application) : BaseViewModel(application) {
    private val mRepository = MessageRepository()

    //关注，取消关注
    private val mUserRepository= UserCenterRepository()
    private var mPage = 1

    companion object{
        //类型1评论, 2点赞, 3关注
        const val TYPE_COMMENT = 1
        const val TYPE_LOVE = 2
        const val TYPE_FANS = 3

        private const val PAGE_SIZE = 10
    }

    fun refresh(){
        mPage = 1
    }

    fun messageList(type:Int):Flow<PageWrap<MsgItemData>>{

        return mRepository.messageList(type,mPage, PAGE_SIZE)
            .map {
                // An empty first page leaves mPage at 1, so the next call asks for page 1 again.
                if (mPage == 1 && it.dataList.isNullOrEmpty()){
                    PageWrap(status = PageStatus.ONE_PAGE_EMPTY, pageNo = mPage)
                }else{
                    val status =
                        if (mPage>= (it.last_page?:0))
                            PageStatus.SUCCEED_NO_MORE_DATA
                        else PageStatus.SUCCEED

                    PageWrap(
                        status = status,
                        pageNo = mPage,
                        list = it.dataList
                    ).also {
                        // Increments only after the wrap has captured the page just loaded, so the
                        // wrap reports that page and the next call requests the following one.
                        mPage++
                    }
                }
            }
            .catch {
                // mPage is not advanced on failure, so a retry requests the same page.
                emit(PageWrap(PageStatus.FAIL,mPage))
            }
    }

    /**
     * 关注，取消关注
     * @param                   msgItemData 消息对象
     * @return                  返回消息体
     */
    fun followAndCancel(msgItemData: MsgItemData):Flow<MsgItemData>{
        // A null followed value counts as not followed, so the follow request is sent.
        return if ((msgItemData.followed?:0)>0){
            //已关注
            cancelFollowMatrix(msgItemData).map {
                // Mutates and re-emits the caller's own object on each emission of the cancel
                // request.
                msgItemData.followed = 0   //取消关注，更新状态
                msgItemData
            }
        }else{
            followMatrix(msgItemData).map {
                msgItemData.followed = 1 //关注
                msgItemData
            }
        }
    }

    /**
     * 关注
     * @param                   msgItemData 消息对象
     */
    private fun followMatrix(msgItemData: MsgItemData):Flow<Any?>{
        // A missing actionId is sent as 0L, and a missing user or memberId is sent as an empty
        // string.
        return mUserRepository.followMatrixByFlow(
            matrixId = msgItemData.actionId?:0L,
            memberId =  LibUserManager.getUser(getApplication())?.memberId?:""
        )
    }

    /**
     * 取消关注
     * @param                   msgItemData 消息对象
     */
    private fun cancelFollowMatrix(msgItemData: MsgItemData):Flow<Any?>{
        return mUserRepository.cancelFollowMatrixByFlow(
            matrixId = msgItemData.actionId?:0L,
            memberId =  LibUserManager.getUser(getApplication())?.memberId?:""
        )
    }

    /**
     * 更新消息状态为已读
     */
    fun updateMsgStatus(msgId: Long?): Flow<Any?> {
        // msgId is passed through unchanged, including null.
        return mRepository.updateMsgStatus(msgId)
    }
}
