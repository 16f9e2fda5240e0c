/*
 * Bundles the IPlatformParam config and IPayReq request with the order's OrderInfo.
 */
package com.ixnevex.usercenter.pojo

import me.bravanex.android.easysocial.base.IPayReq
import me.bravanex.android.easysocial.base.IPlatformParam

class PayReqWrap(
    val sdkConfig: IPlatformParam,
    val sdkPayReq: IPayReq,
    val payOrderInfo:OrderInfo,
)
