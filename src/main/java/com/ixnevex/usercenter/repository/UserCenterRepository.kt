/*
 * Wraps the user-center network calls from Api.service and hands each response to BaseRepository
 * helpers. Suspend methods run their call inside safeApiCall and return executeResponse's TResult.
 * The follow and unfollow calls also update FollowUtil's local set of followed ids, but only when
 * the response code is 200. The Flow variants build their flow with toFlowNullable and give it the
 * raw response instead of a TResult.
 */
package com.ixnevex.usercenter.repository

import com.ixnevex.fc.component.core.app.BaseRepository
import com.ixnevex.fc.component.core.network.TResult
import com.ixnevex.fc.component.core.util.FollowUtil
import com.ixnevex.usercenter.network.Api
import com.ixnevex.usercenter.pojo.BasePageData
import com.ixnevex.usercenter.pojo.InviteInfo
import com.ixnevex.usercenter.pojo.SimpleUser
import com.ixnevex.usercenter.pojo.UserInfo
import com.ixnevex.usercenter.pojo.VideoItems
import com.ixnevex.usercenter.utils.encrypt.TMEncryptBean
import kotlinx.coroutines.flow.Flow

class UserCenterRepository : BaseRepository() {

    suspend fun getUserInfo(userId: String?): TResult<UserInfo> {
        return safeApiCall {
            // The service's second argument is always passed as null here.
            val tResponse = Api.service.getUserInfo(userId, null)
            executeResponse(tResponse)
        }
    }

    suspend fun getVideoList(
        matrixId: Long?,
        type: String?,
        page: Int,
        per_page: Int
    ): TResult<BasePageData<VideoItems>> {
        return safeApiCall {
            val tResponse = Api.service.getUserCenterVideoList(matrixId, type, page, per_page)
            executeResponse(tResponse)
        }
    }

    suspend fun followMatrix(matrixId: Long, memberId: String?): TResult<Any> {
        return safeApiCall {
            val response = Api.service.followMatrix(matrixId, memberId)
            // The local follow cache is updated only on code 200, and before executeResponse sees
            // the response.
            if (response.code == 200) {
                FollowUtil.cacheFollowId(matrixId)
            }
            executeResponse(response)
        }
    }

    suspend fun cancelFollowMatrix(matrixId: Long, memberId: String?): TResult<Any> {
        return safeApiCall {
            val response = Api.service.cancelFollowMatrix(matrixId, memberId)
            if (response.code == 200) {
                // Mirrors followMatrix: the id leaves the local cache only when the server returns
                // code 200.
                FollowUtil.removeFollowId(matrixId)
            }
            executeResponse(response)
        }
    }
    /**
     * Flow counterpart of followMatrix: the cache rule is the same, but the response skips
     * executeResponse. Unlike the suspend version, memberId is non-null.
     */
    fun followMatrixByFlow(matrixId: Long, memberId: String) = toFlowNullable {
        val response = Api.service.followMatrix(matrixId, memberId)
        if (response.code == 200) {
            FollowUtil.cacheFollowId(matrixId)
        }
        response
    }

    /**
     * Flow counterpart of cancelFollowMatrix, with the same code-200 rule for removing the cached
     * id.
     */
    fun cancelFollowMatrixByFlow(matrixId: Long, memberId: String) = toFlowNullable {
        val response = Api.service.cancelFollowMatrix(matrixId, memberId)
        if (response.code == 200) {
            FollowUtil.removeFollowId(matrixId)
        }
        response
    }


    suspend fun logoff(): TResult<Any> {
        return safeApiCall {
            // A new encrypted header is built on each call, inside the safeApiCall block.
            val encryptHeader = TMEncryptBean().getEncryptHeader()
            val tResponse = Api.service.logoff(encryptHeader)
            executeResponse(tResponse)
        }
    }

    suspend fun updateUserInfo(
        userId: String?,
        name: String?,
        logo: String?,
        intro: String?
    ): TResult<Any> {
        return safeApiCall {
            val tResponse = Api.service.updateUserInfo(userId, name, logo, intro)
            executeResponse(tResponse)
        }
    }

    /**
     * The result type allows a null InviteInfo.
     */
    suspend fun getInviteCode(): TResult<InviteInfo?> {
        return safeApiCall {
            val tResponse = Api.service.getInviteCode()
            executeResponse(tResponse)
        }
    }

    suspend fun followedList(
        matrixId: Long?,
        page: Int,
        pageSize: Int
    ): TResult<BasePageData<SimpleUser>> {
        return safeApiCall {
            // page and pageSize reach the service unchanged, and matrixId may be null.
            val tResponse = Api.service.followedList(matrixId, page, pageSize)
            executeResponse(tResponse)
        }
    }

    suspend fun getFansList(
        matrixId: Long?,
        page: Int,
        pageSize: Int
    ): TResult<BasePageData<SimpleUser>> {
        return safeApiCall {
            val tResponse = Api.service.getFansList(matrixId, page, pageSize)
            executeResponse(tResponse)
        }
    }
}
