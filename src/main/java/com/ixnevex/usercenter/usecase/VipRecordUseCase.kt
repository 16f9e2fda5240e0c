/*
 * Produces the member's VIP record list as a cold flow: each collection reads the current user's
 * memberId from LibUserManager, queries VipRepository on the IO dispatcher and emits the result,
 * which may be null.
 */
package com.ixnevex.usercenter.usecase

import android.content.Context
import com.ixnevex.fc.component.core.user.LibUserManager
import com.ixnevex.usercenter.pojo.VipRecord
import com.ixnevex.usercenter.repository.VipRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class VipRecordUseCase(private val context: Context) : IVipRecordUseCase {

    private val repo = VipRepository()

    override fun loadRecordList(): Flow<List<VipRecord>?> = flow {
        val memberId = LibUserManager.getUser(context)?.memberId ?: ""
        emit(repo.vipRecordList(memberId))
    }.flowOn(Dispatchers.IO)
}
