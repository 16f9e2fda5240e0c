/*
 * Contract to bind a push user id and unbind it; unbinding accepts null.
 */
package com.ixnevex.fc.component.core.push

import android.content.Context

interface ILibPushInterfaceAdapter {

    // 绑定uid
    fun bindUserId(ctx: Context, userId: String)

    // 解绑uid
    // userId: 绑定时的id，若绑定userId时没有，请传空
    fun unbindUserId(ctx: Context, userId: String?)
}
