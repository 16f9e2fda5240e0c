/*
 * Exposes user, VIP and follow operations as cold Flows backed by one UserRepository, adding the
 * signed-in member id where the repository needs it. The VIP lookups run their repository calls on
 * Dispatchers.IO. Follow changes pass the member id into the repository call and then update the
 * FollowUtil cache.
 */
package com.ixnevex.usercenter.usecase

import android.content.Context
import com.ixnevex.fc.component.core.user.LibUserManager
import com.ixnevex.fc.component.core.util.FollowUtil
import com.ixnevex.fc.component.core.util.getDeviceUUID
import com.ixnevex.usercenter.pojo.ThirdAuthRes
import com.ixnevex.usercenter.pojo.UserInfo
import com.ixnevex.usercenter.pojo.VipUserConf
import com.ixnevex.usercenter.pojo.VipUserInfo
import com.ixnevex.usercenter.repository.v2.UserRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

class UserUseCaseImp(private val context: Context) : UserUseCase {

    private val mRepository = UserRepository()

    override fun vipUserConf(): Flow<List<VipUserConf>?> =
        flow {
            // The user is read when the flow is collected, not at construction, so a later login
            // is picked up.
            val memberId = LibUserManager.getUser(context)?.memberId.orEmpty()
            val vipUserConf = mRepository.vipUserConf(memberId)
            emit(vipUserConf)
        }.flowOn(Dispatchers.IO)

    override fun queryVipUserInfo(): Flow<VipUserInfo?> = flow {
        val memberId = LibUserManager.getUser(context)?.memberId.orEmpty()
        val deviceUUID = getDeviceUUID(context)
        val vipUserInfo = mRepository.queryVipUserInfo(memberId, deviceUUID)
        emit(vipUserInfo)
    }.flowOn(Dispatchers.IO)

    override fun checkThirdAuth(): Flow<ThirdAuthRes> =
        mRepository.checkThirdAuth()

    override fun bindThirdAccount(openId: String, type: Int): Flow<Any?> =
        mRepository.bindThird(openId, type)

    override fun userInfo(userId: String?, matrixId: String?): Flow<UserInfo> =
        mRepository.queryUserInfo(userId, matrixId)

    override fun followUser(matrixId: Long): Flow<Any?> =
        flow {
            val memberId = LibUserManager.getUser(context)?.memberId.orEmpty()
            emit(memberId)
        }.flatMapMerge {
            mRepository.followMatrix(matrixId, it)
        }.map {
            FollowUtil.cacheFollowId(matrixId)
        }.flowOn(Dispatchers.Main)

    override fun cancelFollowUser(matrixId: Long): Flow<Any?> =
        flow {
            val memberId = LibUserManager.getUser(context)?.memberId.orEmpty()
            emit(memberId)
        }.flatMapMerge {
            mRepository.cancelFollowMatrix(matrixId, it)
        }.map {
            FollowUtil.removeFollowId(matrixId)
        }.flowOn(Dispatchers.Main)

}
