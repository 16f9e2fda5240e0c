/*
 * Declares the operations a home module offers to other modules: opening detail, live, list and
 * web screens from a Context or FragmentActivity, showing ads, and opening a store page. Callers
 * get an implementation from ServiceUtil.getModuleHomeService, which can return null, so each call
 * site needs a null check.
 */
package com.ixnevex.fc.component.api

import android.content.Context
import android.widget.FrameLayout

import androidx.fragment.app.FragmentActivity

import com.ixnevex.fc.component.api.pojo.BaseVideoItem

import java.util.ArrayList

import kotlinx.coroutines.CoroutineScope

interface ModuleHomeService {

    fun toDetail(context: Context, item: BaseVideoItem)

    fun toFullViewLive(context: Context, id: Long, portrait: Boolean)

    fun toMultipleViewLive(context: Context, id: Long, portrait: Boolean)

    fun toLive(context: Context, id: Long)

    fun toThousandLive(activity: FragmentActivity, baseUrl: String)

    /**
     * commentId is nullable, so a caller can open a video with or without a particular comment.
     */
    fun toVideoDetail(context: Context, videoId: Long, commentId: Long?)

    /**
     * Passes paging state (position, page, page size) with an optional list; the out projection
     * accepts lists of any BaseVideoItem subtype, and list may be null.
     */
    fun toUserVideoDetail(
        context: Context,
        matrixId: Long,
        userType: String,
        currentPosition: Int,
        currentPage: Int,
        pageSize: Int,
        list: ArrayList<out BaseVideoItem>?
    )

    fun toSearchListDetail(
        context: Context,
        searchType: Int,
        searchKeyWord: String?,
        currentPosition: Int,
        currentPage: Int,
        pageSize: Int,
        list: ArrayList<out BaseVideoItem>?
    )

    fun toOrderDetailList(
        context: Context,
        orderId: Long,
        currentPosition: Int,
        currentPage: Int,
        pageSize: Int,
        list: ArrayList<out BaseVideoItem>?
    )

    fun toTVLink(context: Context, url: String)

    /**
     * The caller supplies the CoroutineScope, so any coroutine the implementation starts in it is
     * cancelled along with that scope; userId, categoryType and floatParent may each be null.
     */
    fun showAd(
        context: Context,
        scope: CoroutineScope,
        userId: String?,
        type: Int,
        categoryType: String?,
        floatParent: FrameLayout?
    )

    fun toFeedPage(context: Context, feedId: Long, type: Int)

    /**
     * Takes a CoroutineScope like showAd, and userId may be null.
     */
    fun toStoreH5(context: Context, scope: CoroutineScope, userId: String?)

}
