/*
 * Exposes loading of VIP records as a flow whose list may be null.
 */
package com.ixnevex.usercenter.usecase

import com.ixnevex.usercenter.pojo.VipRecord
import kotlinx.coroutines.flow.Flow

interface IVipRecordUseCase {
    fun loadRecordList(): Flow<List<VipRecord>?>
}
