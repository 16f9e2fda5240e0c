/*
 * Exposes VIP user info as a Flow by handing the parameterless Api.service.queryVipUserInfo call
 * to the inherited toFlow helper.
 */
package com.ixnevex.brtvlist.repository

import com.ixnevex.brtvlist.network.Api
import com.ixnevex.brtvlist.pojo.VipUserInfo
import com.ixnevex.fc.component.core.app.BaseRepository
import kotlinx.coroutines.flow.Flow

class UserRepository : BaseRepository() {

    fun queryVipUserInfo(): Flow<VipUserInfo> {
        return toFlow {
            Api.service.queryVipUserInfo()
        }
    }
}
