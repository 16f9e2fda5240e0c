/*
 * Handles sign-in by SMS code, carrier quick login and third-party accounts through a v2 login
 * repository. Code requests and checks pass the repository's flows through unchanged. Each login
 * flow is mapped so that every emitted result has its member copied into a shared user record and
 * registered with the user manager, and callers only receive Unit.
 */
package com.ixnevex.usercenter.usecase

import android.content.Context
import com.ixnevex.fc.component.core.user.LibUser
import com.ixnevex.fc.component.core.user.LibUserManager
import com.ixnevex.usercenter.pojo.UserData
import com.ixnevex.usercenter.repository.v2.LoginRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class LoginUseCase(private val context: Context) : ILoginUseCase {
    private val mLoginRepository = LoginRepository()

    override fun getValidateCode(mobile: String, state: Int): Flow<Any?> {
        return mLoginRepository.getValidateCode(mobile,state)
    }

    override fun checkSmsCode(mobile: String, code: String): Flow<Any?> {
        return mLoginRepository.checkSmsCode(mobile, code)
    }

    /**
     * Collecting this flow is what triggers the shared-manager login; an error upstream reaches
     * the caller before any user is registered.
     */
    override fun login(mobile: String, state: Int, siteCode: String?, validateCode: String?): Flow<Unit> {
        return mLoginRepository.login(mobile,state,siteCode,validateCode).map {
            notifyLogin(it)
        }
    }

    override fun quickLogin(carrier: String?, token: String): Flow<Unit> {
        return mLoginRepository.quickLogin(carrier, token).map {
            notifyLogin(it)
        }
    }

    override fun thirdLogin(openId: String, type: Int): Flow<Unit> {
        return mLoginRepository.thirdLogin(openId, type).map {
            notifyLogin(it)
        }
    }

    /**
     * Binding uses the repository's third-party quick-login call, so a mobile or carrier token can
     * accompany the openId.
     */
    override fun thirdLoginBind(type: Int, openId: String, mobile: String?, token: String?, carrier: String?): Flow<Unit> {
        return mLoginRepository.thirdQuickLogin(type, openId, mobile, token, carrier).map {
            notifyLogin(it)
        }
    }

    // Hands the logged-in member over to the shared user manager; skipped when no member info came back
    private fun notifyLogin(userData: UserData) {
        userData.memberInfo?.let {
            val user = LibUser()
            user.memberCode = it.memberCode
            // The numeric member id is stored as text on the shared user.
            user.memberId = it.memberId.toString()
            user.mobile = it.mobile
            user.nickName = it.memberNickname
            user.portrait = it.headPic
            user.realName = it.memberRealName
            user.sex = it.sex
            user.siteCode = it.siteCode
            // The token comes from the response wrapper, not from the member info.
            user.token = userData.token
            LibUserManager.login(this.context, user)
        }
    }
}
