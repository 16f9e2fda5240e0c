package com.ixnevex.fc.component.core.util

/**
 * Listener told when the given matrixId is followed or unfollowed.
 */
interface FollowChangeCallback {
    fun followed(matrixId:Long)
    fun unFollowed(matrixId: Long)
}
