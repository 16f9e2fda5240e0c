/*
 * Wraps VipRepository and UserRepository calls as cold flows that run on Dispatchers.IO, each
 * reading the current user from LibUserManager when it is collected. Callers can load the
 * introduce list, start a web VIP purchase that yields a RepWebPay, then use checkBuyVipSucceed to
 * poll an order number until the purchase is confirmed with a formatted expiry date.
 */
package com.ixnevex.usercenter.usecase

import android.content.Context
import com.ixnevex.fc.component.core.user.LibUserManager
import com.ixnevex.usercenter.pojo.RepWebPay
import com.ixnevex.usercenter.pojo.VipIntroduce
import com.ixnevex.usercenter.pojo.VipPayRes
import com.ixnevex.usercenter.repository.VipRepository
import com.ixnevex.usercenter.repository.v2.UserRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class VipUseCase(private val context: Context) : IVipUseCase {

    private val repo = VipRepository()
    private val userRepo = UserRepository()

    override fun queryVipIntroduce(): Flow<List<VipIntroduce>> = flow {
        // A null repository result fails the flow with IllegalArgumentException instead of
        // emitting anything, so collectors must catch it.
        val list = repo.queryVipIntroduce() ?: throw IllegalArgumentException("vip配置位空")
        emit(list)
    }.flowOn(Dispatchers.IO)

    override fun webBuyVip(mpmConfId: Long, sid: Long): Flow<RepWebPay> = flow {
        val user = LibUserManager.getUser(context)
        val memberId = user?.memberId ?: ""
        // Nickname and mobile are passed through as nullable values; only memberId falls back to
        // an empty string when there is no user.
        val data = repo.openVip(memberId, user?.nickName, user?.mobile, mpmConfId, sid)
        emit(data)
    }.flowOn(Dispatchers.IO)

    override fun checkBuyVipSucceed(orderNo: String): Flow<VipPayRes> = flow {
        val memberId = LibUserManager.getUser(context)?.memberId ?: ""

        // Poll up to 5 times; retry after 2s until the order is paid and a valid vip exists
        for (i in 1..5) {
            val status = repo.checkVipOrderStatus(memberId, orderNo)
            // Only status 2 moves on to the VIP lookup; any other value, or a null response, waits
            // and retries.
            if (status?.status == 2) {
                val vipList = userRepo.vipUserConf(memberId)
                val vip = vipList?.firstOrNull { it.isValidVip() }
                if (vip != null) {
                    // Takes the largest endTimeMillis across every entry, not only the valid ones;
                    // for example, ends of 1000 and 5000 give 5000.
                    var latestExpireTimeMillis = 0L
                    vipList?.forEach { v ->
                        if (v.endTimeMillis > latestExpireTimeMillis) {
                            latestExpireTimeMillis = v.endTimeMillis
                        }
                    }
                    var expireTime: String? = null
                    try {
                        expireTime = SimpleDateFormat("yyyy.MM.dd", Locale.CHINESE).format(Date(latestExpireTimeMillis))
                    } catch (ignore: Exception) {
                        expireTime = null
                    }

                    emit(VipPayRes(true, expireTime))
                    return@flow
                }
            }
            // The delay also runs after the fifth failed check, so a failed result arrives after
            // about 10s of waiting plus request time.
            delay(2000L)
        }

        emit(VipPayRes(false, null))
    }.flowOn(Dispatchers.IO)

}
