/*
 * Declares user-account operations, each returned as a Flow to collect. They cover VIP info and
 * config, following and unfollowing by matrixId, profile lookup, and checking and binding
 * third-party accounts.
 */
package com.ixnevex.usercenter.usecase

import com.ixnevex.usercenter.pojo.ThirdAuthRes
import com.ixnevex.usercenter.pojo.UserInfo
import com.ixnevex.usercenter.pojo.VipUserConf
import com.ixnevex.usercenter.pojo.VipUserInfo

import kotlinx.coroutines.flow.Flow

interface UserUseCase {

    /**
     * The VIP results are nullable, so collectors must handle an emitted null.
     */
    fun queryVipUserInfo(): Flow<VipUserInfo?>

    fun vipUserConf(): Flow<List<VipUserConf>?>

    /**
     * 关注融媒
     */
    fun followUser(matrixId: Long): Flow<Any?>

    /**
     * 取消关注融媒
     */
    fun cancelFollowUser(matrixId: Long): Flow<Any?>

    /**
     * 获取用户信息
     * @param userId 用户 Id
     */
    fun userInfo(userId: String?, matrixId: String?): Flow<UserInfo>

    /**
     * 查询是否需要绑定第三方账号
     */
    fun checkThirdAuth(): Flow<ThirdAuthRes>

    /**
     * 绑定三方账号
     *
     * @param openId 授权码
     */
    fun bindThirdAccount(openId: String, type: Int): Flow<Any?>
}
