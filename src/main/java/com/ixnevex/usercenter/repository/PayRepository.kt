/*
 * Exposes two payment calls from Api.service: starting a package recharge as a Flow, and checking
 * an order's payment status as a suspend call that returns a TResult.
 */
package com.ixnevex.usercenter.repository

import com.ixnevex.fc.component.core.app.BaseRepository
import com.ixnevex.fc.component.core.network.TResult
import com.ixnevex.usercenter.network.Api
import com.ixnevex.usercenter.pojo.RechargeInfoRes
import com.ixnevex.usercenter.pojo.TradeRes
import kotlinx.coroutines.flow.Flow

class PayRepository: BaseRepository() {

    /**
     * 充值套餐支付
     */
    fun getRechargeInfo(packageId: Long, payType: String): Flow<RechargeInfoRes> {
        return toFlow {
            Api.service.recharge(packageId, payType)
        }
    }

    /**
     * 检查支付状态
     */
    suspend fun checkPayStatus(orderSn: String, payType: String): TResult<TradeRes> {
        // The response goes through executeResponse inside safeApiCall, so the caller receives a
        // TResult instead of the raw service response.
        return safeApiCall {
            executeResponse(Api.service.checkPayStatus(orderSn, payType))
        }
    }
}
