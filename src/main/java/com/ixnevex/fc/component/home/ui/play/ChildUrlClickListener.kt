/*
 * Handles a debounced click that starts casting the current stream to a TV. It reads the
 * activity's live status, asks the detail_player view for its child URLs and opens TVLinkActivity
 * with the returned target URL. clickedView must be an ImageView, and its context launches the
 * next screen.
 */
package com.ixnevex.fc.component.home.ui.play

import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import com.bonree.sdk.agent.engine.external.MethodInfo
import com.ixnevex.fc.component.core.view.lastClickTime
import com.ixnevex.fc.component.home.R
import com.ixnevex.fc.component.home.player.VeriticalVideoPlayer
import com.ixnevex.fc.component.home.ui.link.TVLinkActivity
import com.ixnevex.fc.component.player.listener.OnGotChildUrlListener

class ChildUrlClickListener(
    private val clickedView: View,
    private val time: Long,
    private val activity: PlayVerticalActivity
) : View.OnClickListener {

    override fun onClick(view: View?) {
        MethodInfo.onClickEventEnter(view, PlayVerticalActivity::class.java)
        clickedView.run {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - lastClickTime > time || this is Checkable) {
                lastClickTime = currentTimeMillis
                val imageView = this as ImageView
                activity.run {
                    // A null status becomes -1, so only an explicit 1 shows the toast; every other
                    // value, null included, goes on to request URLs.
                    val status = getCurrentLiveStatus() ?: -1
                    if (status == 1) {
                        toast("未播放")
                    } else {
                        findViewById<VeriticalVideoPlayer>(R.id.detail_player).callChildUrl(object :
                            OnGotChildUrlListener {

                            // Only targetUrl is used: parentUrl and childUrls are ignored, and a
                            // null targetUrl is passed to TVLinkActivity.start unchanged.
                            override fun onGotChildUrls(
                                targetUrl: String?,
                                parentUrl: String?,
                                childUrls: List<String>?
                            ) {
                                // 跳转远程投射页面
                                TVLinkActivity.start(imageView.context, targetUrl)
                            }

                        })
                    }
                }
            }
        }
        MethodInfo.onClickEventEnd()
    }

}
