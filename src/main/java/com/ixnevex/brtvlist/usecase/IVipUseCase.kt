package com.ixnevex.brtvlist.usecase

import com.ixnevex.brtvlist.pojo.VipConfig
import kotlinx.coroutines.flow.Flow

/**
 * @filename: IVipUseCase
 * @introduction:会员中心功能性接口合并管理，包括获取会员中心配置
 */
interface IVipUseCase {
    /**
     * 获取VIP配置
     */
    fun queryVipConfig(): Flow<VipConfig?>
}
