/*
 * Contract for quick login with a carrier token, phone login, SMS code requests and checks, and
 * third-party login and binding. The login calls emit Unit and the code calls emit untyped
 * results.
 */
package com.ixnevex.usercenter.usecase

import kotlinx.coroutines.flow.Flow

interface ILoginUseCase {

    fun quickLogin(carrier: String?, token: String): Flow<Unit>

    fun login(mobile: String, state: Int, siteCode: String?, validateCode: String?): Flow<Unit>

    fun getValidateCode(mobile: String, state: Int): Flow<Any?>

    fun checkSmsCode(mobile: String, code: String): Flow<Any?>

    fun thirdLogin(openId: String, type: Int): Flow<Unit>

    fun thirdLoginBind(
        type: Int,
        openId: String,
        mobile: String?,
        token: String?,
        carrier: String?
    ): Flow<Unit>
}
