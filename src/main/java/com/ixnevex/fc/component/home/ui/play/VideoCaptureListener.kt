/*
 * On a captured video frame, opens CaptureShareDialog with the bitmap, the title text, the live
 * detail's share URL and the player's cover image. isFull is fixed at construction and decides
 * whether full screen is restored when the dialog closes.
 */
package com.ixnevex.fc.component.home.ui.play

import android.graphics.Bitmap
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.ixnevex.fc.component.core.util.setFullScreen
import com.ixnevex.fc.component.core.view.CaptureShareDialog
import com.ixnevex.fc.component.home.R
import com.ixnevex.fc.component.home.player.VeriticalVideoPlayer
import com.ixnevex.fc.component.player.listener.OnVideoCapturedListener

class VideoCaptureListener(
    private val activity: PlayVerticalActivity,
    private val isFull: Boolean
) : OnVideoCapturedListener {

    override fun onVideoCaptured(bitmap: Bitmap) {
        CaptureShareDialog(
            activity as FragmentActivity,
            activity.findViewById<TextView>(R.id.out_tv_title).text?.toString(),
            activity.mLiveDetailWrap.detail.shareUrl,
            bitmap,
            activity.findViewById<VeriticalVideoPlayer>(R.id.detail_player).coverImg
        ) {
        }.apply {
            // 关闭弹窗后恢复全屏
            setOnDismissListener {
                // setFullScreen is called again only when the capture was taken in full screen;
                // otherwise dismissal does nothing here.
                if (isFull) {
                    activity.setFullScreen()
                }
            }
        }.show()
    }

}
