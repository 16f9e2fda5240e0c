/*
 * Lets the user change the nickname, introduction and avatar. onCreate wires the click handlers
 * and registers the observers, then asks the view model for the current user, whose data fills the
 * views. Changing the avatar is a chain of steps: pickImage asks for permissions and opens the
 * Matisse picker. Its result reaches onActivityResult under REQUEST_CHOOSE_PHOTO, and cropPic then
 * launches UCrop. The crop comes back under REQUEST_CROP_PIC, and handleCropResult stores its Uri
 * in mViewModel.mImageUri and shows a preview. saveInfo validates the fields and calls upload; the
 * mUpdateRes observer closes the screen on success. Back presses compare the fields with the
 * loaded user and ask for confirmation before discarding changes.
 */
package com.ixnevex.usercenter.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.ixnevex.fc.component.core.app.BaseActivity
import com.ixnevex.fc.component.core.glide.transformation.CropCircleTransformation
import com.ixnevex.usercenter.R
import com.ixnevex.usercenter.view.AlertDialog
import com.ixnevex.ordercenter.view.DialogLoading
import com.ixnevex.fc.component.core.glide.Glide4Engine
import com.ixnevex.usercenter.vm.UserEditViewModel
import com.tbruyelle.rxpermissions2.RxPermissions
import com.yalantis.ucrop.UCrop
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.CaptureStrategy
import kotlinx.android.synthetic.main.activity_brtv_user_edit_layout.*
import me.bravanex.android.devkit.utils.StatusBarHelper
import java.io.File
import com.ixnevex.usercenter.pojo.UserInfo

class UserEditActivity : BaseActivity() {


    private val mRxPermissions: RxPermissions by lazy {
        RxPermissions(this)
    }

    private val mDialogLoading: DialogLoading by lazy {
        DialogLoading(this)
    }
    private val mViewModel by lazy {
        ViewModelProvider(this)[UserEditViewModel::class.java]
    }
    /**
     * These options are shared by the loaded avatar and the cropped preview. Both are clipped to a
     * circle, and the default head image is shown while loading or on error.
     */
    private val options = RequestOptions()
        .placeholder(R.mipmap.brtv_user_center_head)
        .error(R.mipmap.brtv_user_center_head)
        .transform(CropCircleTransformation())


    companion object {
        // These request codes tell the picker result apart from the crop result in
        // onActivityResult.
        private const val REQUEST_CHOOSE_PHOTO = 0x02
        private const val REQUEST_CROP_PIC = 0x03

        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, UserEditActivity::class.java))
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_brtv_user_edit_layout)
        StatusBarHelper.translucent(this)
        StatusBarHelper.fitViews(title_container)
        image_back.setOnClickListener { onBackPressed() }
        tv_finish.setOnClickListener { saveInfo() }
        image_head.setOnClickListener { pickImage() }
        // The observers are registered before queryUserInfo, so its result fills the views through
        // setUserInfo.
        observeAll()
        mViewModel.queryUserInfo()
    }

    private fun observeAll() {
        mViewModel.mUpdateRes.observe(this) {
            if (mDialogLoading.isShowing) {
                mDialogLoading.dismiss()
            }
            if (it) {
                Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show()
                finish()
            } else {
                Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show()
            }

        }
        mViewModel.mUserInfo.observe(this) {
            setUserInfo(it)
        }
    }

    private fun setUserInfo(user: UserInfo?) {

        // A null user or null logo gives Glide a null model, so the default head image is
        // displayed.
        Glide.with(this)
            .load(user?.matrixLogo)
            .apply(options)
            .into(image_head)
        edit_name.setText(user?.matrixName)
        et_des.setText(user?.matrixIntro)
    }

    private fun saveInfo() {
        // Saving needs the loaded user info, which also blocks saving before the query finishes or
        // after it fails.
        if (mViewModel.mUserInfo.value == null) {
            Toast.makeText(this, "获取用户信息失败", Toast.LENGTH_SHORT).show()
            return
        }
        val name = edit_name.text.toString()
        // This checks for zero length only. A name made of spaces, such as " ", passes here and is
        // rejected by the next check.
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, "昵称不能为空", Toast.LENGTH_SHORT).show()
            return
        }
        // Only the plain space character is rejected: "a b" fails, while a name containing a tab
        // passes.
        if (" ".toRegex().containsMatchIn(name)) {
            Toast.makeText(this, "昵称不能包含空格", Toast.LENGTH_SHORT).show()
            return
        }
        // The mUpdateRes observer dismisses this dialog. Any picked avatar travels through
        // mViewModel.mImageUri rather than through these arguments.
        mDialogLoading.show()
        mViewModel.upload(name, et_des.text.toString())

    }

    override fun onBackPressed() {
        // When nothing was edited, the default back handling finishes the activity; otherwise a
        // dialog asks whether to discard the changes.
        if (isEditedInfo()) {
            AlertDialog(this)
                .setTitle("修改未保存")
                .setContent("是否放弃修改？")
                .setOnEnsureClickListener("确定") {
                    // Calling finish() directly avoids going through this onBackPressed override,
                    // and its edit check, a second time.
                    finish()
                }
                .show()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Returns true when the nickname or intro differs from the loaded values, or when a cropped
     * avatar is pending. Returns false when no user info has been loaded.
     */
    private fun isEditedInfo(): Boolean {
        mViewModel.mUserInfo.value?.let {
            if (!TextUtils.equals(it.matrixName, edit_name.text.toString())) {
                return true
            }
            if (!TextUtils.equals(it.matrixIntro, et_des.text.toString())) {
                return true
            }
            if (mViewModel.mImageUri != null) {
                return true
            }
        } ?: return false
        return false
    }


    private fun pickImage() {
        // RxPermissions emits true only when all three permissions are granted; a single denial
        // leads to the help dialog.
        mRxPermissions.request(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
        ).subscribe({
            // On approval, the picker allows one image, can also take a photo, and saves it
            // through the FileProvider authority formed from packageName plus ".FcFileProvider".
            if (it) {
                //权限获得成功
                Matisse.from(this@UserEditActivity)
                    .choose(MimeType.ofImage())
                    //是否只能选择单一的类型
                    .showSingleMediaType(true)
                    .theme(R.style.brtv_Theme_Pick_Photo)
                    .countable(true)
                    //可以选择的图片数量
                    .maxSelectable(1)
                    .capture(true)
                    .captureStrategy(
                        CaptureStrategy(
                            true,
                            packageName + ".FcFileProvider"
                        )
                    )
                    .thumbnailScale(0.7f)
                    .imageEngine(Glide4Engine())
                    .forResult(REQUEST_CHOOSE_PHOTO)

            } else {
                //权限获取失败
                AlertDialog(this)
                    .setTitle("帮助")
                    .setContent("缺少[存储],[相机]权限。\n请前往\"设置\"-\"应用权限\"-打开所需权限")
                    .setOnEnsureClickListener("确定") {
                        try {
                            // Opens this app's page in the system settings. A failure to start it
                            // is caught and only printed.
                            val intent = Intent()
                            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                            intent.data =
                                Uri.parse("package:${packageName}");
                            startActivity(intent)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    .show()
            }

        }) { e -> e.printStackTrace() }
    }

    /**
     * Only the first Uri is cropped; maxSelectable(1) keeps the selection to a single image
     * anyway.
     */
    private fun cropPic(uris: List<Uri>?) {
        if (uris.isNullOrEmpty()) return
        val inputUri = uris[0]
        //创建一个File，用来存放裁剪后的图片
        val file = File(cacheDir, System.currentTimeMillis().toString())
        // The output file is named after the current time in milliseconds inside cacheDir. If such
        // a file already exists, it is recreated empty.
        if (file.exists()) {
            file.delete()
            file.createNewFile()
        }
        //输出的Uri，需要使用Uri.fromFile转换
        //Uri.fromFile(File file)会给出一个file:///格式的Uri，用这种Uri访问ContentProvider会失败。
        val title = resources.getColor(R.color.brtv_black3)
        // The options set JPEG quality 50, hide UCrop's bottom controls and color its toolbar and
        // status bar like this screen's title bar.
        val options = UCrop.Options()
            .apply {
                setCompressionQuality(50) //压缩质量50
                setHideBottomControls(true)
                setToolbarColor(title)
                setStatusBarColor(title)
                setToolbarWidgetColor(Color.WHITE)
            }
        // The crop is fixed to a square and scaled down to at most 120×120 pixels.
        UCrop.of(inputUri, Uri.fromFile(file))
            .withOptions(options)
            .withAspectRatio(1f, 1f)
            .withMaxResultSize(120, 120)
            .start(this, REQUEST_CROP_PIC)
    }

    /**
     * A null Uri leaves the avatar unchanged. Storing the Uri lets upload send it and makes
     * isEditedInfo report an unsaved change.
     */
    private fun handleCropResult(resultUri: Uri?) {
        if (resultUri == null) {
            return
        }
        mViewModel.mImageUri = resultUri
        Glide.with(this)
            .load(resultUri)
            .apply(options)
            .into(image_head)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or empty results are ignored; for example, backing out of UCrop leaves the
        // current avatar in place.
        if (resultCode == Activity.RESULT_OK && null != data) {
            when (requestCode) {
                REQUEST_CHOOSE_PHOTO -> {
                    cropPic(Matisse.obtainResult(data))
                }
                REQUEST_CROP_PIC -> {
                    handleCropResult(UCrop.getOutput(data))
                }
                else -> {
                }
            }
        }
    }

    override fun onDestroy() {
        // The dialog is dismissed before super.onDestroy so that it does not outlive the
        // activity's window.
        if (mDialogLoading.isShowing) {
            mDialogLoading.dismiss()
        }
        super.onDestroy()
    }
}
