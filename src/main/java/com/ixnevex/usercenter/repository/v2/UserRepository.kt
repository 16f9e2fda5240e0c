/*
 * Wraps user-center network calls. The two VIP queries are suspend functions that pass the base
 * URL and the user id prefixed with "BTV" to Api2, then unwrap the reply directly. The other calls
 * return flows that BaseRepository's toFlow or toFlowNullable build around Api requests, so those
 * requests run only when the flow is collected.
 */
package com.ixnevex.usercenter.repository.v2

import com.ixnevex.fc.component.core.LibServerConfig
import com.ixnevex.fc.component.core.app.BaseRepository
import com.ixnevex.usercenter.network.Api
import com.ixnevex.usercenter.network.Api2
import com.ixnevex.usercenter.pojo.ReqBindThird
import com.ixnevex.usercenter.pojo.VipUserConf
import com.ixnevex.usercenter.pojo.VipUserInfo
import com.ixnevex.usercenter.utils.encrypt.TMEncryptBean
import kotlinx.coroutines.flow.Flow

class UserRepository : BaseRepository() {

    suspend fun queryVipUserInfo(
        userId: String?,
        deviceId: String?
    ): VipUserInfo? {
        val result = Api2.service.getVipUserInfo(LibServerConfig.BASE_URL, "BTV$userId", deviceId)
        // The safe-call chain returns null when the unwrapped data, its member or vipUserInfo is
        // missing.
        return result.asDataNullable()?.member?.vipUserInfo
    }

    suspend fun vipUserConf(userId: String?): List<VipUserConf>? {
        val result = Api2.service.vipUserConf(LibServerConfig.BASE_URL, "BTV$userId")
        // Uses asData rather than asDataNullable, yet the list itself may still be null.
        return result.asData().list
    }

    // 查询当前用户是否绑定第三方
    fun checkThirdAuth() = toFlow {
        Api.service.checkThirdAuth()
    }

    // 绑定第三方
    fun bindThird(openId: String, type: Int): Flow<Any?> {
        // The request body is built when bindThird is called, not when the flow is collected.
        val bean = ReqBindThird()
        bean.uid = openId
        bean.type = type
        return toFlowNullable {
            // A new TMEncryptBean supplies the encrypted header each time this block runs.
            Api.service.bindThirdAccount(TMEncryptBean().encryptHeader, bean)
        }
    }

    // 查询用户信息
    fun queryUserInfo(userId: String?, matrixId: String?) = toFlow {
        Api.service.getUserInfo(userId, matrixId)
    }

    // 关注媒矩
    fun followMatrix(matrixId: Long, memberId: String): Flow<Any?> {
        return toFlowNullable {
            Api.service.followMatrix(matrixId, memberId)
        }
    }

    // 取消关注媒矩
    fun cancelFollowMatrix(matrixId: Long, memberId: String): Flow<Any?> {
        return toFlowNullable {
            Api.service.cancelFollowMatrix(matrixId, memberId)
        }
    }
}
