/*
 * Process-wide broadcaster for video like and star changes, with a separate listener list for
 * each. The like methods notify only like listeners, and the star methods notify only star
 * listeners, calling favored or unFavored with the video id and the optional type. A null video id
 * sends nothing, while a null type is passed through. Listeners stay held until they are
 * unregistered or destroy clears both lists.
 */
package com.ixnevex.fc.component.core.util

object VideoFavor {
    /**
     * Both lists hold the same callback type, so one object may be registered in both; the call
     * itself carries no like-or-star flag.
     */
    private val mLikeCallbackList: MutableList<VideoFavorStatusChangeCallback> =
        arrayListOf()
    private val mStarCallbackList: MutableList<VideoFavorStatusChangeCallback> =
        arrayListOf()

    @JvmStatic
    fun likeVideo(videoId: Long?,type: Int?) {
        videoId?.let {
            for (i in mLikeCallbackList) {
                i.favored(it,type)
            }
        }
    }

    @JvmStatic
    fun unLikeVideo(videoId: Long?,type: Int?) {
        videoId?.let {
            for (i in mLikeCallbackList) {
                i.unFavored(it,type)
            }
        }
    }

    @JvmStatic
    fun starVideo(videoId: Long?,type: Int?) {
        videoId?.let {
            for (i in mStarCallbackList) {
                i.favored(it,type)
            }
        }
    }

    @JvmStatic
    fun unStarVideo(videoId: Long?,type: Int?) {
        videoId?.let {
            for (i in mStarCallbackList) {
                i.unFavored(it,type)
            }
        }
    }

    @JvmStatic
    fun destroy() {
        mLikeCallbackList.clear()
        mStarCallbackList.clear()
    }

    @JvmStatic
    fun registerLikeCallback(callback: VideoFavorStatusChangeCallback) {
        // Duplicate registration is ignored, so each listener is notified once per event.
        if (!mLikeCallbackList.contains(callback)) {
            mLikeCallbackList.add(callback)
        }
    }

    @JvmStatic
    fun unregisterLikeCallback(callback: VideoFavorStatusChangeCallback) {
        mLikeCallbackList.remove(callback)
    }

    @JvmStatic
    fun registerStarCallback(callback: VideoFavorStatusChangeCallback) {
        if (!mStarCallbackList.contains(callback)) {
            mStarCallbackList.add(callback)
        }
    }

    @JvmStatic
    fun unregisterStarCallback(callback: VideoFavorStatusChangeCallback) {
        mStarCallbackList.remove(callback)
    }
}
