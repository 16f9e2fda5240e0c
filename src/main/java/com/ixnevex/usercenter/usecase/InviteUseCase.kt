/*
 * Checks an invite code by delegating to a login repository it creates itself, returning that
 * repository's flow unchanged.
 */
package com.ixnevex.usercenter.usecase

import com.ixnevex.usercenter.repository.LoginRepository
import kotlinx.coroutines.flow.Flow

class InviteUseCase : IInviteUseCase {
    private val mLoginRepository = LoginRepository()

    override fun checkInviteCode(code: String): Flow<Any?> {
        return mLoginRepository.checkInviteCode(code)
    }
}
