/*
 * Exposes VIP user info by passing the query straight through to a UserRepository owned by this
 * use case.
 */
package com.ixnevex.brtvlist.usecase

import com.ixnevex.brtvlist.pojo.VipUserInfo
import com.ixnevex.brtvlist.repository.UserRepository
import kotlinx.coroutines.flow.Flow

class UserUseCase : IUserUseCase {
    private val mRepository = UserRepository()
    override fun queryVipUserInfo(): Flow<VipUserInfo> = mRepository.queryVipUserInfo()
}
