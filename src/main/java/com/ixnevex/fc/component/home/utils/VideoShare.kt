/*
 * Shows a share dialog for a video item and sends the chosen option either to a web-page share
 * through EasySocial or to the caller's poster capture callback. Each social option pairs a
 * platform config from LibServerConfig with a Scene. shareWebPage builds the shared page from the
 * item and calls shareSucceed only when EasySocial reports success. Cancellations and errors are
 * only logged, so the caller hears nothing about them.
 */
package com.ixnevex.fc.component.home.utils

import android.app.Activity
import android.util.Log
import com.ixnevex.fc.component.core.LibServerConfig
import com.ixnevex.fc.component.core.view.ShareDialog
import com.ixnevex.fc.component.home.pojo.VideoItem
import me.bravanex.android.easysocial.EasySocial
import me.bravanex.android.easysocial.base.IPlatformParam
import me.bravanex.android.easysocial.base.Scene
import me.bravanex.android.easysocial.pojo.WebPageObject

class VideoShare {
    fun shareFeedItem(
        activity: Activity, item: VideoItem,
        capture: (VideoItem) -> Unit, shareSucceed: (VideoItem) -> Unit
    ) {
        ShareDialog(activity) {
            // An option that matches none of these branches does nothing. WX and WX_LINE use the
            // same config and differ only in the WeChat scene.
            when (it) {
                ShareDialog.WX -> shareWebPage(
                    activity, item,
                    LibServerConfig.WX_CONFIG, Scene.WXSession, shareSucceed
                )
                ShareDialog.WX_LINE -> shareWebPage(
                    activity, item,
                    LibServerConfig.WX_CONFIG, Scene.WXTimeline, shareSucceed
                )
                ShareDialog.SINA -> shareWebPage(
                    activity, item,
                    LibServerConfig.WEIBO_CONFIG, Scene.WEIBO, shareSucceed
                )
                ShareDialog.QQ -> shareWebPage(
                    activity, item,
                    LibServerConfig.QQ_CONFIG, Scene.QQ, shareSucceed
                )
                ShareDialog.POSTER -> capture(item)
            }
        }.show()
    }

    private fun shareWebPage(
        activity: Activity, item: VideoItem,
        config: IPlatformParam?, scene: Scene,
        shareSucceed: (VideoItem) -> Unit
    ) {
        // A null platform config ends the share silently: no request is made, nothing is logged
        // and shareSucceed is not called.
        if (config == null) {
            return
        }

        // A null user name, page URL or share image becomes an empty string, while the item name
        // is passed without that fallback.
        val responseData = WebPageObject.obtain(
            item.userName.orEmpty(),
            item.h5Url.orEmpty(),
            item.shareImg.orEmpty(),
            item.name
        )
        EasySocial.with(activity, config).shareRequest.setScene(scene)
            .onCancel {
                Log.d("VideoPageFragment", "$it 取消分享")
            }.onError { i, t ->
                Log.d("VideoPageFragment", "$i 分享失败, $t")
            }.onSucceed {
                Log.d("VideoPageFragment", "$it 分享成功")
                // This is the only path that reports back to the caller.
                shareSucceed(item)
            }.shareWebPage(activity, responseData)
    }
}
