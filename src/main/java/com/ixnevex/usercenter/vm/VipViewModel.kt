/*
 * Exposes VIP membership state and user and VIP operations to a screen, as cold Flows from two
 * use-case objects. wrapUserVipInfo reads the user's VIP configuration list, reduces it to a VIP
 * flag, name and formatted end date, then joins those with the VIP user info query. The interface
 * overrides only forward each call to the matching use case. The public vip flag is shared state,
 * written by both the configuration path and the purchase check, so it holds whichever result was
 * collected last.
 */
package com.ixnevex.usercenter.vm

import android.app.Application

import com.ixnevex.fc.component.core.app.BaseViewModel
import com.ixnevex.usercenter.pojo.RepWebPay
import com.ixnevex.usercenter.pojo.ThirdAuthRes
import com.ixnevex.usercenter.pojo.UserInfo
import com.ixnevex.usercenter.pojo.VipIntroduce
import com.ixnevex.usercenter.pojo.VipPayRes
import com.ixnevex.usercenter.pojo.VipUserConf
import com.ixnevex.usercenter.pojo.VipUserInfo
import com.ixnevex.usercenter.pojo.VipWrapInfoConfig
import com.ixnevex.usercenter.usecase.IVipUseCase
import com.ixnevex.usercenter.usecase.UserUseCase
import com.ixnevex.usercenter.usecase.UserUseCaseImp
import com.ixnevex.usercenter.usecase.VipUseCase

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

/**
 *    desc   : vip功能界面的vm
 */
internal class VipViewModel(application: Application) :
    BaseViewModel(application),UserUseCase,IVipUseCase{

    private val userUseCase = UserUseCaseImp(application.applicationContext)
    private val vipUseCase = VipUseCase(application.applicationContext)

    /**
     * Written only while a collected Flow runs, in flowVipWrap or in checkVipSucceed's onEach; it
     * stays false until one of them emits.
     */
    var vip = false
        private set

    /**
     * flatMapConcat handles one configuration list at a time, so each emitted list yields its own
     * wrapped result in order.
     */
    fun wrapUserVipInfo() : Flow<VipWrapInfoConfig> {
        return vipUserConf()
            .flatMapConcat { flowVipWrap(it)}

    }

    fun checkVipSucceed(orderNo:String):Flow<VipPayRes> {
        return checkBuyVipSucceed(orderNo)
            .onEach {
                // Each emitted payment check overwrites the flag; an unsuccessful check sets it
                // back to false.
                vip = it.succeed
            }
    }

    private fun flowVipWrap(conf:List<VipUserConf>?):Flow<VipWrapInfoConfig>{
        // A null or empty list yields a non-VIP result with no name, date or user info, and skips
        // the user info query.
        if (conf.isNullOrEmpty()) {
            return flowOf(VipWrapInfoConfig(false,null,null,null))
        }
        // Takes the latest end time over all entries, valid or not; for end times 100 and 200 the
        // result is 200.
        var endTimeMillis = 0L
        conf.forEach {
            if(it.endTimeMillis > endTimeMillis) {
                endTimeMillis = it.endTimeMillis
            }
        }
        val endTime = SimpleDateFormat("yyyy.MM.dd", Locale.CHINESE).format(Date(endTimeMillis))
        // Only the first valid entry supplies the name, even if a later entry is also valid.
        val theConf = conf.firstOrNull{ it.isValidVip() }
        val vipName = theConf?.name
        val isVip = theConf != null
        vip = isVip
        return if (!isVip && conf.isEmpty()) {
            flowOf(VipWrapInfoConfig(isVip,vipName = vipName,endTime,null))
        } else {
            queryVipUserInfo()
                .map {vipUserInfo->
                    VipWrapInfoConfig(isVip,vipName,endTime,vipUserInfo)
                }
        }
    }

    /**
     * These overrides add no logic: account, follow and user calls go to userUseCase, payment and
     * introduction calls go to vipUseCase.
     */
    override fun bindThirdAccount(openId: String, type: Int): Flow<Any?> {
        return userUseCase.bindThirdAccount(openId,type)
    }

    override fun cancelFollowUser(matrixId: Long): Flow<Any?> {
        return userUseCase.cancelFollowUser(matrixId)
    }

    override fun checkBuyVipSucceed(orderNo: String): Flow<VipPayRes> {
        return vipUseCase.checkBuyVipSucceed(orderNo)
    }

    override fun checkThirdAuth(): Flow<ThirdAuthRes> {
        return userUseCase.checkThirdAuth()
    }

    override fun followUser(matrixId: Long): Flow<Any?> {
        return userUseCase.followUser(matrixId)
    }

    override fun queryVipIntroduce(): Flow<List<VipIntroduce>> {
        return vipUseCase.queryVipIntroduce()
    }

    override fun queryVipUserInfo(): Flow<VipUserInfo?> {
        return userUseCase.queryVipUserInfo()
    }

    override fun userInfo(userId: String?, matrixId: String?): Flow<UserInfo> {
        return userUseCase.userInfo(userId, matrixId)
    }

    override fun vipUserConf(): Flow<List<VipUserConf>?> {
        return userUseCase.vipUserConf()
    }

    override fun webBuyVip(mpmConfId: Long, sid: Long): Flow<RepWebPay> {
        return vipUseCase.webBuyVip(mpmConfId, sid)
    }
}
