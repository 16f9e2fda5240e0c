/*
 * Contract for checking whether the agreement display time is current, recording a new one, and
 * releasing the use case's scope.
 */
package com.ixnevex.usercenter.usecase

import kotlinx.coroutines.flow.Flow

interface IAgreementUseCase {

    fun checkAgreementStatus(): Flow<Boolean>

    fun updateShowTime()

    fun clearUseCase()
}
