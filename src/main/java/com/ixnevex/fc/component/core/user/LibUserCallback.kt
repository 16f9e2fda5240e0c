package com.ixnevex.fc.component.core.user

/**
 * 用户登录状态变化回调接口。
 */
interface LibUserCallback {
    /**
     * 当用户登录时调用。
     *
     * @param user 登录用户
     */
    fun onLogin(user: LibUser?)

    /**
     * 当用户登出时调用。
     *
     * @param user 登出用户
     */
    fun onLogout(user: LibUser?)
}
