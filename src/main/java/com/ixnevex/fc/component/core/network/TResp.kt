package com.ixnevex.fc.component.core.network

/**
 * 所有网络请求都返回这类数据
 * code: 状态码
 * msg: 消息
 * data: 返回的业务数据
 */
data class TResp<T>(var code: Int? = 0,
                    var msg: String? = "",
                    var data: T? = null)
