/*
 * Exposes the VIP configuration as a Flow, delegating directly to its own VipRepository instance.
 */
package com.ixnevex.brtvlist.usecase

import com.ixnevex.brtvlist.pojo.VipConfig
import com.ixnevex.brtvlist.repository.VipRepository
import kotlinx.coroutines.flow.Flow

class VipUseCase : IVipUseCase {
    private val mRepository = VipRepository()
    override fun queryVipConfig(): Flow<VipConfig> = mRepository.queryVipConfig()
}
