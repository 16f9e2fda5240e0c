package me.bravanex.android.easysocial.wechat

import me.bravanex.android.easysocial.base.IPayReq

/**
 * A WeChat pay order, as the app's server signed it.
 */
class WxPayReq(
    val partnerId: String,
    val prepayId: String,
    val nonceStr: String,
    val timeStamp: String,
    val sign: String,
    val packageValue: String
) : IPayReq()
