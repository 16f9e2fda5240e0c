/*
 * Shows an invite card with a QR image loaded from qrcodeUrl, the invite code, and the current
 * user's avatar and nickname. When one of five share buttons is tapped, the card view bg is drawn
 * into a new bitmap, the dialog is dismissed, and a SHARE_* key plus that bitmap go to the
 * callback set through setClickShareCallback. If no callback was set, taps still build the bitmap
 * and dismiss. onStart makes the window full width and top-anchored, with a transparent background
 * and a heavy dim.
 */
package com.ixnevex.usercenter.view

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.ixnevex.fc.component.core.user.LibUserManager
import com.ixnevex.fc.component.core.view.singleClick
import com.ixnevex.usercenter.R

class InviteShareDialog constructor(context: Context, private val qrcodeUrl: String?, private val inviteCode: String?) : Dialog(context) {

    /**
     * Keys passed as the first callback argument, one per share button, so the caller can tell
     * which button produced the bitmap.
     */
    companion object {
        const val SHARE_DOWNLOAD = "download"         //保存本地
        const val SHARE_QQ = "qq"
        const val SHARE_WX = "wx"
        const val SHARE_WLINE = "wline"
        const val SHARE_WEIBO = "weibo"
    }

    /**
     * Only written by setClickShareCallback; while null, a tap dismisses the dialog and discards
     * the bitmap.
     */
    private var mShareCallback: ((String, Bitmap) -> Unit)? = null

    /**
     * Used only for the avatar: the same head image serves as placeholder and error image, and the
     * result is cropped to a circle. The QR image loads without these options.
     */
    private val options: RequestOptions = RequestOptions().placeholder(R.mipmap.brtv_user_center_head)
            .error(R.mipmap.brtv_user_center_head)
            .transform(CircleCrop())

    /**
     * Returns this so the call can be chained between construction and show().
     */
    fun setClickShareCallback(callback: (String, Bitmap) -> Unit): InviteShareDialog {
        mShareCallback = callback
        return this
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.user_dialog_invite_share)

        Glide.with(findViewById<ImageView>(R.id.imv_qr_code)).load(qrcodeUrl).into(findViewById<ImageView>(R.id.imv_qr_code))

        findViewById<TextView>(R.id.tv_invite_code).text = inviteCode

        // With no stored user, the avatar load gets a null model and the title falls back to an
        // empty nickname.
        val user = LibUserManager.getUser(context)

        Glide.with(findViewById<ImageView>(R.id.imv_head)).load(user?.portrait).apply(options).into(findViewById<ImageView>(R.id.imv_head))

        // A nickname "Ann" yields "Ann 邀请您体验8K互动超高清视频"; with no user the text starts with a space.
        findViewById<TextView>(R.id.tv_title).text = String.format("%s 邀请您体验8K互动超高清视频",user?.nickName ?: "")

        findViewById<ImageView>(R.id.imv_wx).singleClick {
            // The snapshot is taken before dismiss so it captures the card as it is currently
            // shown.
            val bitmap = getShareBitmap()
            dismiss()
            mShareCallback?.invoke(SHARE_WX, bitmap)
        }
        findViewById<ImageView>(R.id.imv_wx_line).singleClick {
            val bitmap = getShareBitmap()
            dismiss()
            mShareCallback?.invoke(SHARE_WLINE, bitmap)
        }
        findViewById<ImageView>(R.id.imv_sina).singleClick {
            val bitmap = getShareBitmap()
            dismiss()
            mShareCallback?.invoke(SHARE_WEIBO, bitmap)
        }
        findViewById<ImageView>(R.id.imv_qq).singleClick {
            val bitmap = getShareBitmap()
            dismiss()
            mShareCallback?.invoke(SHARE_QQ, bitmap)
        }
        findViewById<ImageView>(R.id.imv_download).singleClick {
            val bitmap = getShareBitmap()
            dismiss()
            mShareCallback?.invoke(SHARE_DOWNLOAD, bitmap)
        }
    }


    /**
     * Size comes from bg's current laid-out width and height, so this works only after layout.
     * Bitmap.createBitmap throws IllegalArgumentException if either size is zero. Each call
     * creates a new bitmap, which the callback receives.
     */
    private fun getShareBitmap(): Bitmap {
        val bitmap = Bitmap.createBitmap(findViewById<LinearLayout>(R.id.bg).width, findViewById<LinearLayout>(R.id.bg).height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)

        // Only bg and its children are drawn, so anything outside bg is left out of the image.
        findViewById<LinearLayout>(R.id.bg).draw(canvas)
        return bitmap
    }

    override fun onStart() {
        super.onStart()

        // Replaces the default dialog background so only the layout's own drawing is visible.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val lp = window?.attributes
        if (null != lp) {
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            lp.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
            // 0.9 darkens the screen behind the dialog almost completely.
            lp.dimAmount = 0.9f
            window?.attributes = lp
        }
    }
}
