/*
 * Exposes settings actions as flows: cache size, logout, and loading or updating message switches.
 * Every call except the cache size passes straight through to SettingRepository or
 * LoginRepository. Those repositories are created lazily on first use.
 */
package com.ixnevex.usercenter.usecase

import android.content.Context

import com.ixnevex.fc.component.core.util.Cache
import com.ixnevex.usercenter.pojo.MsgSetting
import com.ixnevex.usercenter.repository.LoginRepository
import com.ixnevex.usercenter.repository.SettingRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class SettingUseCase(private val context: Context) : ISettingUseCase {
    private val mRepository by lazy { SettingRepository() }
    private val mLoginRepository by lazy { LoginRepository() }

    override fun getCacheSizeUnit(): Flow<String> {
        // The size is read inside a cold flow moved to Dispatchers.IO. It is recomputed on every
        // collection and runs off the collector's thread.
        return flow {
            val cacheUnit = Cache.getTotalCacheSizeUnit(context)
            emit(cacheUnit)
        }.flowOn(Dispatchers.IO)
    }

    override fun loginOut(): Flow<Any> {
        return mLoginRepository.loginOut()
    }

    override fun loadMsgSetting(): Flow<MsgSetting> {
        return mRepository.getMsgSetting()
    }

    override fun updateMsgSetting(
        msg: Boolean,
        hdMsg: Boolean,
        orderMsg: Boolean,
        sysMsg: Boolean
    ): Flow<Any?> {
        // Named arguments keep the four Boolean switches, all of the same type, from being swapped
        // when they are forwarded.
        return mRepository.updateMsgSetting(
            msg = msg,
            hdMsg = hdMsg,
            orderMsg = orderMsg,
            sysMsg = sysMsg
        )
    }
}
