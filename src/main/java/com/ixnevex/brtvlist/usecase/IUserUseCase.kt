package com.ixnevex.brtvlist.usecase

import com.ixnevex.brtvlist.pojo.VipUserInfo
import kotlinx.coroutines.flow.Flow

/**
 * @filename: IUserUseCase
 * @introduction:个人主页用接口功能合并管理，包括获取是否为会员数据
 */
interface IUserUseCase {
    /**
     *判断是否为vip数据
     */
    fun queryVipUserInfo(): Flow<VipUserInfo?>
}
