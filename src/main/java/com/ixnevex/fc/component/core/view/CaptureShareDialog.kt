/*
 * Shows a full-screen dialog with a share card: picture, title, a QR code of the share URL, and
 * the signed-in user's avatar and nickname. The user can send a snapshot of the card to a social
 * platform or save it to the gallery. onCreate picks a layout, and initViews binds the views and
 * click handlers. Each share or save renders the card view mBgView into a new bitmap through
 * getShareBitmap at click time, so the image matches what is on screen. Successful shares are
 * reported through succeed, and onStop releases the supplied bitmap and pending permission
 * subscriptions.
 */
package com.ixnevex.fc.component.core.view

import android.Manifest
import android.app.Dialog
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Outline
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewOutlineProvider
import android.view.WindowManager
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.FragmentActivity

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.ixnevex.fc.component.core.LibServerConfig
import com.ixnevex.fc.component.core.R
import com.ixnevex.fc.component.core.user.LibUserManager
import com.ixnevex.fc.component.core.util.FileUtils
import com.ixnevex.fc.component.core.util.QRCodeHelper
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.disposables.Disposable

import me.bravanex.android.devkit.utils.SizeUtils
import me.bravanex.android.easysocial.EasySocial
import me.bravanex.android.easysocial.base.IPlatformParam
import me.bravanex.android.easysocial.base.Scene
import me.bravanex.android.easysocial.pojo.Image

class CaptureShareDialog(
    private val activity: FragmentActivity,
    private val title: String?,
    private val shareUrl: String?,
    private val bitmap: Bitmap?,
    private val thumb: String?,
    private val succeed: (scene: Scene) -> Unit
) : Dialog(activity) {

    /**
     * Created only on the first download click.
     */
    private val mRxPermissions: RxPermissions by lazy { RxPermissions(activity) }
    private val options: RequestOptions =
        RequestOptions().transform(CircleCrop())

    /**
     * Holds the permission-request subscriptions so that onStop can dispose them.
     */
    private val mDisposable: ArrayList<Disposable> by lazy { ArrayList<Disposable>() }

    /**
     * Assigned in initViews. Calling getShareBitmap before onCreate throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mBgView: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Checks the activity's requested orientation, not the current one. Any value other than
        // SCREEN_ORIENTATION_PORTRAIT, including unspecified or sensor, gets the horizontal
        // layout.
        if (activity.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setContentView(R.layout.core_dialog_capture_share_vertical)
        } else {
            setContentView(R.layout.core_dialog_capture_share_horizontal)
        }
        initViews()
    }

    override fun onStart() {
        super.onStart()
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val params = window?.attributes ?: return
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.MATCH_PARENT
        params.gravity = Gravity.CENTER
        // Dims the activity behind the transparent, full-screen dialog window almost completely.
        params.dimAmount = 0.9f
        window?.attributes = params
    }

    private fun initViews() {
        val imvPic: ImageView = findViewById(R.id.imv_pic)
        val tvTitle: TextView = findViewById(R.id.tv_share_title)
        val imvQr: ImageView = findViewById(R.id.imv_qr)
        val imvHead: ImageView = findViewById(R.id.imv_head)
        val tvUserName: TextView = findViewById(R.id.tv_user_name)
        val tvCancel: View = findViewById(R.id.tv_cancel)
        val imvWx: View = findViewById(R.id.imv_wx)
        val imvWxLine: View = findViewById(R.id.imv_wx_line)
        val imvSina: View = findViewById(R.id.imv_sina)
        val imvQq: View = findViewById(R.id.imv_qq)
        val imvDownload: View = findViewById(R.id.imv_download)
        mBgView = findViewById(R.id.bg)
        tvCancel.setOnClickListener { dismiss() }
        imvWx.setOnClickListener {
            val currentTime = System.currentTimeMillis()
            // Ignores taps that come within 800 ms of the last accepted tap, unless the view is
            // Checkable. For example, a tap at t=1000 ms after one accepted at t=500 ms is
            // dropped.
            if (currentTime - imvWx.lastClickTime > 800 || imvWx is Checkable) {
                imvWx.lastClickTime = currentTime
                // shareTo runs before dismiss(), so the snapshot is taken while the card is still
                // laid out.
                shareTo(LibServerConfig.WX_CONFIG, Scene.WXSession)
                dismiss()
            }
        }
        imvWxLine.setOnClickListener {
            val currentTime = System.currentTimeMillis()
            if (currentTime - imvWxLine.lastClickTime > 800 || imvWxLine is Checkable) {
                imvWxLine.lastClickTime = currentTime
                shareTo(LibServerConfig.WX_CONFIG, Scene.WXTimeline)
                dismiss()
            }
        }
        imvSina.setOnClickListener {
            val currentTime = System.currentTimeMillis()
            if (currentTime - imvSina.lastClickTime > 800 || imvSina is Checkable) {
                imvSina.lastClickTime = currentTime
                shareTo(LibServerConfig.WEIBO_CONFIG, Scene.WEIBO)
                dismiss()
            }
        }
        imvQq.setOnClickListener {
            val currentTime = System.currentTimeMillis()
            if (currentTime - imvQq.lastClickTime > 800 || imvQq is Checkable) {
                imvQq.lastClickTime = currentTime
                shareTo(LibServerConfig.QQ_CONFIG, Scene.QQ)
                dismiss()
            }
        }
        imvDownload.setOnClickListener {
            val currentTime = System.currentTimeMillis()
            if (currentTime - imvDownload.lastClickTime > 800 || imvDownload is Checkable) {
                imvDownload.lastClickTime = currentTime
                // Both storage permissions are requested together. The result is true only when
                // both are granted, and a denial or an error shows the same toast.
                val disposable = mRxPermissions.request(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
                    .subscribe({ granted ->
                        if (granted) {
                            shareToGallery()
                            dismiss()
                        } else {
                            toast("获取相册权限失败")
                        }
                    }, { e ->
                        e.printStackTrace()
                        toast("获取相册权限失败")
                    })
                mDisposable.add(disposable)
            }
        }

        // Rounds the card's corners by 4 dp, converted to pixels for the outline provider.
        val radius = SizeUtils.dp2px(activity.applicationContext, 4f).toFloat()
        val round = RoundRectOutlineProvider(radius)
        mBgView.outlineProvider = round
        mBgView.clipToOutline = true

        // The user may be null, which leaves the nickname empty and gives Glide a null avatar
        // source.
        val user = LibUserManager.getUser(activity.applicationContext)
        tvUserName.text = user?.nickName
        Glide.with(imvHead).load(user?.portrait).apply(options).into(imvHead)
        // A passed-in bitmap takes priority over the thumb URL. If both are null, the picture view
        // keeps whatever the layout gives it.
        if (bitmap != null) {
            imvPic.setImageBitmap(bitmap)
        } else if (thumb != null) {
            Glide.with(imvPic).load(thumb).into(imvPic)
        }
        tvTitle.text = this.title
        if (this.shareUrl != null) {
            // The QR code is 64 dp square and is only drawn when a share URL exists.
            val wh = SizeUtils.dp2px(context, 64f)
            imvQr.setImageBitmap(QRCodeHelper.generateQRBitmap(this.shareUrl, wh, wh))
        }
    }

    /**
     * A null platform config means the platform is unavailable, so the method shows a toast and
     * returns without sharing.
     */
    private fun shareTo(config: IPlatformParam?, scene: Scene) {
        if (config == null) {
            toast("暂未开放")
            return
        }

        EasySocial.with(activity, config)
            .shareRequest
            .setScene(scene)
            .onCancel { scene ->
                Log.d("CaptureShareDialog", "$scene 取消分享")
            }
            .onError { scene, msg ->
                Log.d("CaptureShareDialog", "$scene 分享失败, $msg")
            }
            .onSucceed { scene ->
                Log.d("CaptureShareDialog", "$scene 分享成功")
                // Only success reaches the caller. Cancel and error are only logged.
                succeed(scene)
            }
            .shareImage(activity, Image.obtain(getShareBitmap()))
    }

    /**
     * Draws mBgView at its current laid-out size into a new ARGB_8888 bitmap. The view must have
     * been measured, because a zero width or height makes createBitmap throw
     * IllegalArgumentException.
     */
    private fun getShareBitmap(): Bitmap {
        val width = mBgView.width
        val height = mBgView.height
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        mBgView.draw(canvas)
        return bitmap
    }

    private fun shareToGallery() {
        // The save helper returns whether it succeeded, and that choice decides which toast is
        // shown.
        if (FileUtils.saveImageToGallery(activity, getShareBitmap())) {
            toast("图片已下载至相册")
        } else {
            toast("下载图片失败")
        }
    }

    override fun onStop() {
        // Recycles the caller's bitmap, so the caller must not draw it after the dialog stops.
        bitmap?.recycle()
        mDisposable.forEach {
            it.dispose()
        }
        super.onStop()
    }


    private fun toast(msg: String) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * Builds the outline from the view's size each time it is asked, so the rounded clip follows
     * resizes. The radius is in pixels.
     */
    private class RoundRectOutlineProvider(private val radius: Float) : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            outline.setRoundRect(0, 0, view.width, view.height, radius)
        }
    }
}
