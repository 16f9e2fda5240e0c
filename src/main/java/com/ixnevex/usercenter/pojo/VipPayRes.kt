/*
 * Pairs a success flag with an optional end time; as a data class it gets equals, copy and
 * destructuring.
 */
package com.ixnevex.usercenter.pojo

data class VipPayRes(
    val succeed: Boolean,
    val endTime: String?
)
