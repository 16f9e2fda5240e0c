/*
 * Single-method callback types for authorisation and profile outcomes, each told which Platform
 * answered, so a Kotlin lambda can stand for any of them.
 */
package me.bravanex.android.easysocial.callback

import me.bravanex.android.easysocial.base.IAuth
import me.bravanex.android.easysocial.base.Platform

fun interface AuthSucceedCallback {
    fun onSucceed(platform: Platform, auth: IAuth)
}

fun interface AuthCancelCallback {
    fun onCancel(platform: Platform)
}

fun interface AuthErrorCallback {
    fun onError(platform: Platform, msg: String)
}

/**
 * The stored authorisation is no longer valid: authorise again.
 */
fun interface AuthInvalidCallback {
    fun onAuthInvalid(platform: Platform)
}

/**
 * U is the platform's own profile type, such as QQUserInfo.
 */
fun interface UserSucceedCallback<U> {
    fun onSucceed(platform: Platform, user: U)
}

fun interface UserErrorCallback {
    fun onError(platform: Platform, msg: String)
}
