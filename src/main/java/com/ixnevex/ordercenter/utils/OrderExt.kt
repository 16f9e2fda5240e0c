/*
 * Runs the order-video pick flow in two calls. toPickOrderVideo asks for storage and camera
 * permissions. If they are granted, it opens a single-video Matisse picker that reports back to
 * the activity under the given request code; if they are refused, it offers the app's system
 * settings page. onPickVideo takes that result from onActivityResult and hands the first chosen
 * path to PushShortActivity.
 */
package com.ixnevex.ordercenter.utils

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.ixnevex.fc.component.core.glide.Glide4Engine
import com.ixnevex.ordercenter.R
import com.ixnevex.ordercenter.ui.PushShortActivity
import com.tbruyelle.rxpermissions2.RxPermissions
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.CaptureStrategy

object OrderExt {
    /**
     * 申请权限后启动Matisse去选择订单视频
     */
    @JvmStatic
    fun toPickOrderVideo(activity: FragmentActivity, requestCode: Int) {
        // RxPermissions emits one boolean for the whole request, true only when all three
        // permissions are granted.
        RxPermissions(activity)
            .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
            .subscribe({
                if (it) {
                    // The picker shows videos only, allows one item and has in-picker capture off;
                    // the capture authority is built from the package name.
                    Matisse.from(activity)
                        .choose(MimeType.ofVideo())
                        .showSingleMediaType(true)
                        .theme(R.style.order_Theme_Pick_Photo)
                        .countable(true)
                        .maxSelectable(1)
                        .capture(false)
                        .captureStrategy(
                            CaptureStrategy(
                                true,
                                "${activity.packageName}.FcFileProvider"
                            )
                        )
                        .thumbnailScale(0.7f)
                        .imageEngine(Glide4Engine())
                        .forResult(requestCode)
                } else {
                    // The single button opens this app's details page in system settings, where
                    // the user can grant the permissions; if that screen cannot be started, the
                    // exception is only logged.
                    val builder = AlertDialog.Builder(activity)
                    builder.setTitle("帮助")
                        .setMessage("缺少[存储],[相机]权限。\n请前往\"设置\"-\"应用权限\"-打开所需权限")
                        .setNegativeButton(
                            "确定"
                        ) { _, _ ->
                            try {
                                val intent = Intent()
                                intent.action =
                                    ACTION_APPLICATION_DETAILS_SETTINGS
                                intent.data = Uri.parse("package:" + activity.packageName)
                                activity.startActivity(intent)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }.create().show()
                }
            }, {
                // Errors from the permission request are only logged, and neither the picker nor
                // the dialog appears.
                it.printStackTrace()
            })
    }

    @JvmStatic
    fun onPickVideo(activity: FragmentActivity, resultCode: Int, data: Intent?) {
        // Cancelled or empty results do nothing. The caller must check the request code itself,
        // because it is not passed in.
        if (resultCode == Activity.RESULT_OK && data != null) {
            val mSelected = Matisse.obtainPathResult(data) ?: return
            if (mSelected.size > 0) {
                val videoPath = mSelected[0] ?: return
                val intent = Intent(
                    activity, PushShortActivity::class.java
                ).putExtra("video_src_path", videoPath)
                activity.startActivity(intent)
            }
        }
    }

}
