/*
 * Shows the user's invite screen. onCreate opens a loading dialog and asks InviteViewModel for
 * invite info, and the inviteInfo observer fills in the QR image through Glide, the counts, the
 * code text and the record list. The download button asks for storage permission, then draws the
 * QR layout into a bitmap and saves it to the gallery. The share button opens InviteShareDialog,
 * whose callback either saves the dialog's bitmap or sends it through EasySocial. Permission
 * subscriptions are gathered in mDisposable and disposed in onDestroy, which also releases
 * EasySocial and dismisses the dialog.
 */
package com.ixnevex.usercenter.ui.activity

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Checkable
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.transition.Transition
import com.ixnevex.fc.component.core.app.BaseActivity
import com.ixnevex.fc.component.core.view.lastClickTime
import com.ixnevex.usercenter.R
import com.ixnevex.usercenter.adapter.InviteRecordAdapter
import com.ixnevex.usercenter.utils.BitmapUtils
import com.ixnevex.ordercenter.view.DialogLoading
import com.ixnevex.usercenter.view.InviteShareDialog
import com.ixnevex.usercenter.vm.InviteViewModel
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.disposables.Disposable
import me.bravanex.android.devkit.utils.StatusBarHelper
import me.bravanex.android.easysocial.EasySocial
import me.bravanex.android.easysocial.base.IPlatformParam
import me.bravanex.android.easysocial.base.Scene
import me.bravanex.android.easysocial.pojo.Image
import com.ixnevex.fc.component.core.LibServerConfig

class InviteActivity : BaseActivity() {

    private val mViewModel by lazy { ViewModelProvider(this)[InviteViewModel::class.java] }
    private val mAdapter by lazy { InviteRecordAdapter() }

    private val mRxPermissions by lazy { RxPermissions(this) }
    /**
     * Holds every permission subscription made by the click handlers. onDestroy disposes them all
     * so no result is delivered to a destroyed activity.
     */
    private val mDisposable by lazy { ArrayList<Disposable>() }
    /**
     * Dismissed when the observer gets null, or when Glide finishes or fails loading the QR image;
     * cleared in onDestroy.
     */
    private var mDialogLoading: DialogLoading? = null
    /**
     * Set only when Glide delivers the QR image and never reset, so it stays true after the first
     * successful load.
     */
    private var mLoadQrSucceed: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.user_activity_invite)
        StatusBarHelper.translucent(this)
        StatusBarHelper.fitViews(findViewById<FrameLayout>(R.id.toolbar))
        findViewById<ImageView>(R.id.toolbar_back).setOnClickListener { onBackPressed() }
        findViewById<TextView>(R.id.toolbar_title).text = "邀请码"
        initAdapter()
        setListener()
        observeAll()
        // The dialog must exist before the request starts, because the observer and the Glide
        // target dismiss it.
        mDialogLoading = DialogLoading(this).apply { show() }
        mViewModel.getInviteCode()
    }

    override fun onStart() {
        super.onStart()
        // A value of 1f means full brightness while the screen is visible; onStop sets -1f, which
        // means follow the user's preference.
        window.attributes.screenBrightness = 1f // 亮度
    }

    override fun onStop() {
        super.onStop()
        window.attributes.screenBrightness = -1f // 亮度
    }

    override fun onDestroy() {
        mDisposable.forEach { it.dispose() }
        EasySocial.getInstance().release(this)
        mDialogLoading?.dismiss()
        mDialogLoading = null
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is passed on so EasySocial can handle replies from the platform apps it
        // opened.
        EasySocial.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    private fun setListener() {
        val imvDownload = findViewById<ImageView>(R.id.imv_download)
        imvDownload.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // Debounces clicks: a click counts only if more than 800 ms have passed since the last
            // accepted one, kept in the view's lastClickTime. For example, clicks at 1000 ms and
            // 1500 ms run only the first.
            if (currentTimeMillis - imvDownload.lastClickTime > 800L || imvDownload is Checkable) {
                imvDownload.lastClickTime = currentTimeMillis
                // Emits true only when all the listed permissions are granted; any denial gives
                // false and a failure toast.
                mRxPermissions.request(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
                    .subscribe({
                        if (it) {
                            screenshotQr()
                        } else {
                            toast("获取相册权限失败")
                        }
                    }, {
                        it.printStackTrace()
                        toast("获取相册权限失败")
                    }).also { d -> mDisposable.add(d) }
            }
        }
        val imvShare = findViewById<ImageView>(R.id.imv_share)
        imvShare.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - imvShare.lastClickTime > 800L || imvShare is Checkable) {
                imvShare.lastClickTime = currentTimeMillis
                // Sharing needs both the QR URL and the invite code from the loaded info; if
                // either is missing, the click does nothing.
                val qrUrl = mViewModel.inviteInfo.value?.qrcodeUrl ?: return@setOnClickListener
                val inviteCode = mViewModel.inviteInfo.value?.inviteCode ?: return@setOnClickListener
                InviteShareDialog(this@InviteActivity, qrUrl, inviteCode)
                    .setClickShareCallback { type, bitmap ->
                        if (bitmap == null) {
                            toast("保存分享图片失败")
                            return@setClickShareCallback
                        }
                        // The type picks the target: download saves to the gallery after a
                        // permission check; qq, wx, wline and weibo share through EasySocial with
                        // that platform's config and scene, and wx and wline both use WX_CONFIG.
                        // Any other type is ignored.
                        when (type) {
                            "download" -> {
                                mRxPermissions.request(
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE
                                ).subscribe({ granted ->
                                    if (granted) {
                                        shareToLocal(bitmap)
                                    } else {
                                        toast("获取相册权限失败")
                                    }
                                }, {
                                    it.printStackTrace()
                                    toast("获取相册权限失败")
                                }).also { d -> mDisposable.add(d) }
                            }
                            "qq" -> shareTo(LibServerConfig.QQ_CONFIG, Scene.QQ, bitmap)
                            "wx" -> shareTo(LibServerConfig.WX_CONFIG, Scene.WXSession, bitmap)
                            "wline" -> shareTo(LibServerConfig.WX_CONFIG, Scene.WXTimeline, bitmap)
                            "weibo" -> shareTo(LibServerConfig.WEIBO_CONFIG, Scene.WEIBO, bitmap)
                        }
                    }.show()
            }
        }
    }

    private fun initAdapter() {
        findViewById<RecyclerView>(R.id.rv_invite).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_invite).adapter = mAdapter
    }

    /**
     * Runs on every inviteInfo emission, and a null value counts as a failed request. On success
     * the loading dialog stays up until the Glide target reports ready or failed.
     */
    private fun observeAll() {
        mViewModel.inviteInfo.observe(this) {
            if (it == null) {
                mDialogLoading?.dismiss()
                Toast.makeText(this, "请求失败", Toast.LENGTH_SHORT).show()
                return@observe
            }
            val imvQrCode = findViewById<ImageView>(R.id.imv_qr_code)
            Glide.with(this)
                .load(it.qrcodeUrl)
                .into(object : DrawableImageViewTarget(imvQrCode) {
                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable>?
                    ) {
                        super.onResourceReady(resource, transition)
                        mDialogLoading?.dismiss()
                        mLoadQrSucceed = true
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                        mDialogLoading?.dismiss()
                    }
                })
            // A null inviteCount shows as 0.
            findViewById<TextView>(R.id.tv_count).text =
                String.format("还可邀请%d位新用户", it.inviteCount ?: 0)
            findViewById<TextView>(R.id.tv_invite_code).text = it.inviteCode
            // The record header is shown only when a list arrives and is never hidden again. The
            // adapter's data is replaced and fully redrawn.
            it.list?.let { list ->
                findViewById<FrameLayout>(R.id.fl_record_title).visibility = View.VISIBLE
                mAdapter.resetData(list)
                mAdapter.notifyDataSetChanged()
            }
            // The total comes from the list size, not from a server count, so it shows 0 when the
            // list is null.
            findViewById<TextView>(R.id.tv_invite_count).text =
                String.format("累计已邀请 %d 位新用户", it.list?.size ?: 0)
        }
    }

    /**
     * 截取二维码区域并保存到相册
     */
    private fun screenshotQr() {
        // Before Glide has delivered the image, the layout would be drawn without the QR code, so
        // saving is refused.
        if (!mLoadQrSucceed) {
            toast("图片加载中...")
            return
        }
        // The buttons are hidden so they stay out of the snapshot, and shown again right after
        // drawing.
        findViewById<ImageView>(R.id.imv_download).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.imv_share).visibility = View.INVISIBLE
        // The bitmap takes ll_qr's current pixel size. ARGB_8888 uses 4 bytes per pixel, so a
        // 600x800 layout takes about 1.9 MB.
        val bitmap = Bitmap.createBitmap(
            findViewById<LinearLayout>(R.id.ll_qr).width,
            findViewById<LinearLayout>(R.id.ll_qr).height, Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        findViewById<LinearLayout>(R.id.ll_qr).draw(canvas)
        findViewById<ImageView>(R.id.imv_download).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.imv_share).visibility = View.VISIBLE
        shareToLocal(bitmap)
    }

    private fun shareToLocal(bitmap: Bitmap) {
        // Used both for the QR snapshot and for the share dialog's bitmap; the returned boolean
        // picks the toast.
        val result = BitmapUtils.saveImageToGallery(this, bitmap)
        if (result) {
            toast("图片已下载至相册")
        } else {
            toast("下载图片失败")
        }
    }

    /**
     * A null config means that platform is not set up in LibServerConfig, and the user is told it
     * is not available yet.
     */
    private fun shareTo(config: IPlatformParam?, scene: Scene, bitmap: Bitmap) {
        if (config == null) {
            toast("暂未开放")
            return
        }
        // The cancel, error and success callbacks only write logs, so the user sees no result
        // message after sharing.
        EasySocial.with(this, config)
            .shareRequest
            .setScene(scene)
            .onCancel { Log.d("CaptureShareDialog", "$it 取消分享") }
            .onError { scene, msg -> Log.d("CaptureShareDialog", "$scene 分享失败, $msg") }
            .onSucceed { Log.d("CaptureShareDialog", "$it 分享成功") }
            .shareImage(this, Image.obtain(bitmap))
    }

    private fun toast(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }
}
