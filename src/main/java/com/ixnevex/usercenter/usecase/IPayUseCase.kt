/*
 * Contract for fetching payment request data for a platform and package id, and for a suspending
 * check of whether an order's payment went through.
 */
package com.ixnevex.usercenter.usecase

import com.ixnevex.usercenter.pojo.OrderInfo
import com.ixnevex.usercenter.pojo.PayReqWrap
import kotlinx.coroutines.flow.Flow
import me.bravanex.android.easysocial.base.Platform

interface IPayUseCase {

    fun getRechargeInfo(platform: Platform, packageId: Long): Flow<PayReqWrap>

    suspend fun checkPaySucceed(orderInfo: OrderInfo): Boolean
}
