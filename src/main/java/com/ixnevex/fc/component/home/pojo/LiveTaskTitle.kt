package com.ixnevex.fc.component.home.pojo

/**
 * 直播积分明细标题
 */
data class LiveTaskTitle(var point: Int)
