/*
 * Fetches the VIP configuration through Api.service and exposes it as a Flow<VipConfig> built by
 * BaseRepository's toFlow.
 */
package com.ixnevex.brtvlist.repository

import com.ixnevex.brtvlist.network.Api
import com.ixnevex.brtvlist.pojo.VipConfig
import com.ixnevex.fc.component.core.app.BaseRepository
import kotlinx.coroutines.flow.Flow

class VipRepository : BaseRepository() {
    fun queryVipConfig(): Flow<VipConfig> {
        return toFlow {
            Api.service.getVipConfig()
        }
    }
}
