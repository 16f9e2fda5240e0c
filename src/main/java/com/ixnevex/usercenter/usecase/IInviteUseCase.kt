/*
 * Contract for validating an invite code, emitting an untyped result.
 */
package com.ixnevex.usercenter.usecase

import kotlinx.coroutines.flow.Flow

interface IInviteUseCase {

    fun checkInviteCode(code: String): Flow<Any?>
}
