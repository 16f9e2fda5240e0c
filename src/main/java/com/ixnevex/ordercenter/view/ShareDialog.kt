/*
 * Not itself a Dialog. show() needs an Activity context, opens the platform picker from the
 * user-center module, and shares a fixed web page (title, server base URL, description) on the
 * chosen platform and scene, only logging cancel, error and success.
 */
package com.ixnevex.ordercenter.view

import android.app.Activity
import android.content.Context
import android.util.Log
import com.ixnevex.fc.component.core.LibServerConfig
import com.ixnevex.usercenter.view.ShareDialog as PlatformShareDialog
import me.bravanex.android.easysocial.EasySocial
import me.bravanex.android.easysocial.pojo.WebPageObject

/**
 * 投稿成功后的分享：选择平台后分享视频订单页
 */
class ShareDialog(private val context: Context) {

    fun show() {
        // Any other context returns silently, since the share call takes an Activity.
        val activity = context as? Activity ?: return
        PlatformShareDialog(context) { (scene, platform) ->
            val page = WebPageObject.obtain("我投稿了视频订单", LibServerConfig.BASE_URL, null, "快来看看我的作品") ?: return@PlatformShareDialog
            EasySocial.with(activity, platform).shareRequest.setScene(scene)
                .onCancel { Log.d("ShareDialog", "$it 取消分享") }
                .onError { s, msg -> Log.d("ShareDialog", "$s 分享失败, $msg") }
                .onSucceed { Log.d("ShareDialog", "$it 分享成功") }
                .shareWebPage(activity, page)
        }.show()
    }
}
