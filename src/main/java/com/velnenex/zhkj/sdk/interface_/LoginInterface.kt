package com.velnenex.zhkj.sdk.interface_

import com.velnenex.zhkj.sdk.model.GetSmsResult
import com.velnenex.zhkj.sdk.model.LoginResult

import io.reactivex.Observable

/**
 * loginBySms needs the uuid from getLoginSms for the same phone, so request the code first.
 */
interface LoginInterface {

    /**
     * 登录接口，手机短信验证码
     * @param phone 电话号码
     * @param code 验证码
     * @param uuid 短信uuid
     * @return LoginResult
     */
    fun loginBySms(phone: String, code: String, uuid: String): Observable<LoginResult>

    /**
     * 获取短信验证码
     * @param phone 电话号码
     * @return GetSmsResult
     */
    fun getLoginSms(phone: String): Observable<GetSmsResult>

    /**
     * 刷新token
     */
    fun refreshToken(): Observable<LoginResult>
}
