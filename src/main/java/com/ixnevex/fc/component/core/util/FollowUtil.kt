/*
 * Process-wide broadcaster of follow changes: cacheFollowId and removeFollowId pass a non-null id
 * to every registered callback in registration order. A null id does nothing, and no id is stored.
 */
package com.ixnevex.fc.component.core.util

object FollowUtil {
    private val mCallbackList: MutableList<FollowChangeCallback> =
        mutableListOf()

    @JvmStatic
    fun cacheFollowId(matrixId: Long?) {
        matrixId?.let {
            for (i in mCallbackList) {
                i.followed(it)
            }
        }
    }

    @JvmStatic
    fun removeFollowId(matrixId: Long?) {
        matrixId?.let {
            for (i in mCallbackList) {
                i.unFollowed(it)
            }
        }
    }

    @JvmStatic
    fun destroy() {
        mCallbackList.clear()
    }

    /**
     * Duplicates are skipped, so each listener hears an event once.
     */
    @JvmStatic
    fun register(callback: FollowChangeCallback) {
        if (!mCallbackList.contains(callback)) {
            mCallbackList.add(callback)
        }
    }

    @JvmStatic
    fun unregister(callback: FollowChangeCallback) {
        mCallbackList.remove(callback)
    }
}
