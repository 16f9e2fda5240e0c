/*
 * Like IPageWrap, but a data class that also carries follow, like and comment counts.
 */
package com.ixnevex.usercenter.pojo

data class PageWrap<T>(
    val status: PageStatus,
    val pageNo: Int,
    val list:List<T>? = null,
    val followCount: Int?=null,//关注通知
    val likeCount:Int?=null,//点赞通知
    val commentCount:Int?=null,//评论通知
)
