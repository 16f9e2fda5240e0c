/*
 * Navigation and card-badge helpers for Films items. An item whose moduleName is "fslive" goes
 * through LiveUtil, both to open it and to set its status and tag views. Any other item opens
 * FilmsDetailActivity and shows its video tag text.
 */
package com.ixnevex.brtvlist.utils

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View

import com.ixnevex.brtvlist.pojo.Films
import com.ixnevex.brtvlist.ui.play.FilmsDetailActivity
import com.ixnevex.brtvlist.view.LiveStatusView
import com.ixnevex.brtvlist.view.LiveTagView

/**
 * The user screen is looked up by class name at runtime. A null id is sent as an empty string. Any
 * exception, such as a missing class or activity, is printed and ignored.
 */
fun toUser(context: Context, matrixId: Long?) {
    try {
        val cls = Class.forName("com.ixnevex.usercenter.ui.UserActivity")
        val intent = Intent(context, cls)
        val id = matrixId?.toString() ?: ""
        intent.putExtra("matrix_id", id)
        context.startActivity(intent)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun Context.toFilmsDetails(films: Films) {
    val context = this
    if ("fslive" == films.moduleName) {
        // A live item with no liveInfo opens nothing.
        val liveInfo = films.liveInfo ?: return
        LiveUtil.start(context, liveInfo.id, liveInfo.authConfig, liveInfo.liveUrl, liveInfo.showType)
    } else {
        // A missing video id is passed on as 0.
        val videoId = films.videoInfo?.videoId ?: 0L
        FilmsDetailActivity.start(context, videoId, films.moduleName)
    }
}

fun setFilmsIcon(films: Films, statusView: LiveStatusView, tagView: LiveTagView) {
    if ("fslive" == films.moduleName) {
        tagView.visibility = View.VISIBLE
        // With no liveInfo, the tag view stays visible and the status view is left as it was.
        // Otherwise LiveUtil may hide either view again.
        val liveResp = films.liveInfo ?: return
        LiveUtil.setStatusIcon(statusView, liveResp.status)
        LiveUtil.setLiveTag(tagView, liveResp.authConfig, liveResp.status)
    } else {
        tagView.visibility = View.GONE
        if (!TextUtils.isEmpty(films.videoInfo?.tagStr)) {
            statusView.visibility = View.VISIBLE
            statusView.setTagName(films.videoInfo?.tagStr)
            statusView.setColors("#A5171D", "#E52D2D")
        } else {
            // INVISIBLE keeps the view's space, so card layouts stay aligned.
            statusView.visibility = View.INVISIBLE
        }
    }
}
