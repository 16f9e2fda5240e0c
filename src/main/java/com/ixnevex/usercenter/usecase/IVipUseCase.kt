/*
 * Declares VIP operations as flows: starting a web payment, listing introductions, and checking by
 * order number whether a purchase succeeded.
 */
package com.ixnevex.usercenter.usecase

import com.ixnevex.usercenter.pojo.RepWebPay
import com.ixnevex.usercenter.pojo.VipIntroduce
import com.ixnevex.usercenter.pojo.VipPayRes
import kotlinx.coroutines.flow.Flow

interface IVipUseCase {
    fun webBuyVip(mpmConfId: Long, sid: Long): Flow<RepWebPay>
    fun queryVipIntroduce(): Flow<List<VipIntroduce>>
    fun checkBuyVipSucceed(orderNo: String): Flow<VipPayRes>
}
