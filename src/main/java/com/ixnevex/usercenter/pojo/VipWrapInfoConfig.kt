package com.ixnevex.usercenter.pojo

// 对外面提供的数据
data class VipWrapInfoConfig(
    val isVip: Boolean,       // 是否是VIP
    val vipName: String?,     // VIP的名称
    val endTime: String?,     // VIP结束时间
    val vipUser: VipUserInfo? // VIP用户信息
)
