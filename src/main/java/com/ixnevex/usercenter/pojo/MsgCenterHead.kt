/*
 * Plain holder for three counts: follows, likes and comments.
 */
package com.ixnevex.usercenter.pojo

data class MsgCenterHead(var followCount: Int, var likeCount: Int, var commentCount: Int)
