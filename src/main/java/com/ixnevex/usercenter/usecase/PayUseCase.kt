/*
 * Turns a recharge response from the repository into a WxPayReq bundled with its config and order,
 * and later polls the repository for that order's payment state. The OrderInfo emitted by
 * getRechargeInfo is the input checkPaySucceed expects.
 */
package com.ixnevex.usercenter.usecase

import android.util.Log

import com.ixnevex.fc.component.core.LibServerConfig
import com.ixnevex.fc.component.core.network.TResult
import com.ixnevex.usercenter.pojo.OrderInfo
import com.ixnevex.usercenter.pojo.PayReqWrap
import com.ixnevex.usercenter.repository.PayRepository

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

import me.bravanex.android.easysocial.base.Platform
import me.bravanex.android.easysocial.wechat.WxPayReq

class PayUseCase : IPayUseCase {
    private val mRepository by lazy { PayRepository() }

    override fun getRechargeInfo(
        platform: Platform,
        packageId: Long
    ): Flow<PayReqWrap> {
        // Each emitted result is mapped here. An exception thrown inside map ends the returned
        // flow with that error, so the collector receives it as a flow failure.
        return mRepository.getRechargeInfo(packageId, "WX")
            .map {
                val payInfo = it.payInfo
                val partnerId = payInfo?.partnerId
                val prepayId = payInfo?.prepayId
                val nonceStr = payInfo?.nonceStr
                // The number is turned into text, so any value passes the emptiness check below.
                // Only a missing timeStamp fails it.
                val timeStamp = payInfo?.timeStamp?.toString()
                val sign = payInfo?.sign
                val packageStr = payInfo?.packageStr

                // All six fields must be non-null and non-empty. The isNullOrEmpty contracts also
                // smart-cast them to String for the WxPayReq constructor. If payInfo is null,
                // every field is null and the check fails here.
                if (partnerId.isNullOrEmpty() || prepayId.isNullOrEmpty() || nonceStr.isNullOrEmpty() ||
                    timeStamp.isNullOrEmpty() || sign.isNullOrEmpty() || packageStr.isNullOrEmpty()
                ) {
                    throw IllegalArgumentException("获取微信支付信息失败")
                }

                val orderInfo = it.orderInfo ?: throw IllegalArgumentException("获取支付订单信息失败")

                val req = WxPayReq(
                    partnerId,
                    prepayId,
                    nonceStr,
                    timeStamp,
                    sign,
                    packageStr,
                )

                PayReqWrap(LibServerConfig.WX_CONFIG, req, orderInfo)
            }
    }

    /**
     * The loop polls at most 20 times, waiting 2 seconds after each miss. Without PAY_SUCCESS it
     * returns false after about 40 seconds. A failed result or any other state counts as one try,
     * and a success returns at once.
     */
    override suspend fun checkPaySucceed(orderInfo: OrderInfo): Boolean {
        val orderSn = orderInfo.orderSn
        val type = orderInfo.type
        // Without orderSn or type there is nothing to query, so it reports failure immediately
        // instead of polling.
        if (orderSn == null || type == null) {
            Log.e("PayUseCase", "订单信息为空")
            return false
        }

        var payTryCount = 20

        while (true) {
            val result = mRepository.checkPayStatus(orderSn, type)
            if (result is TResult.Success) {
                val state = result.data?.state
                if (state == "PAY_SUCCESS") {
                    return true
                }
            }

            // delay suspends and can be cancelled, so cancelling the caller stops the polling
            // loop.
            delay(2000)

            payTryCount -= 1
            if (payTryCount == 0) {
                return false
            }
        }
    }
}
