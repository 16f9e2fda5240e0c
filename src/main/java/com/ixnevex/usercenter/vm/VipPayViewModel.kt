/*
 * Serves the VIP purchase flow by implementing IPayUseCase and forwarding every call unchanged to
 * a PayUseCase created along with the ViewModel.
 */
package com.ixnevex.usercenter.vm

import android.app.Application
import com.ixnevex.fc.component.core.app.BaseViewModel
import com.ixnevex.usercenter.pojo.OrderInfo
import com.ixnevex.usercenter.pojo.PayReqWrap
import com.ixnevex.usercenter.usecase.IPayUseCase
import com.ixnevex.usercenter.usecase.PayUseCase
import kotlinx.coroutines.flow.Flow
import me.bravanex.android.easysocial.base.Platform

class VipPayViewModel(application: Application) : BaseViewModel(application), IPayUseCase {
    /**
     * 委托给UseCase处理用例
     */
    private val delegate = PayUseCase()

    /**
     * Suspends until the delegate decides whether the order was paid and returns its answer as is.
     */
    override suspend fun checkPaySucceed(orderInfo: OrderInfo): Boolean =
        delegate.checkPaySucceed(orderInfo)

    /**
     * Returns the delegate's Flow without wrapping it.
     */
    override fun getRechargeInfo(platform: Platform, packageId: Long): Flow<PayReqWrap> =
        delegate.getRechargeInfo(platform, packageId)
}
