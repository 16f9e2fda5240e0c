/*
 * Declares settings operations as flows: saving four message-notification switches, loading them
 * back, reporting cache size as text, and logging out.
 */
package com.ixnevex.usercenter.usecase

import com.ixnevex.usercenter.pojo.MsgSetting
import kotlinx.coroutines.flow.Flow

interface ISettingUseCase {
    fun updateMsgSetting(msg: Boolean,
                         hdMsg: Boolean,
                         orderMsg: Boolean,
                         sysMsg: Boolean): Flow<Any?>

    fun loadMsgSetting(): Flow<MsgSetting>
    fun getCacheSizeUnit(): Flow<String>
    fun loginOut(): Flow<Any>
}
