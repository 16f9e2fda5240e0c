/*
 * The settings screen ties its switches to stored settings, opens other screens from its rows,
 * shows and clears the cache size, and logs the user out. onCreate wires every listener first and
 * only then loads the switch states from Setting, so a checked-change listener may fire during
 * that load and write back the value it just read. Logout and the cache size come as flows from
 * SettingViewModel and are collected in lifecycleScope, so collection ends when the activity is
 * destroyed.
 */
package com.ixnevex.usercenter.ui.activity

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.ixnevex.fc.component.core.app.BaseActivity
import com.ixnevex.fc.component.core.network.NetDataUtil
import com.ixnevex.fc.component.core.setting.Setting
import com.ixnevex.fc.component.core.user.LibUserManager
import com.ixnevex.fc.component.core.util.Cache
import com.ixnevex.fc.component.core.view.dialog.LoadingDialog
import com.ixnevex.fc.component.core.view.singleClick
import com.ixnevex.usercenter.databinding.UserUiSettingPageBinding
import com.ixnevex.usercenter.utils.UITools
import com.ixnevex.usercenter.view.AuthLogin
import com.ixnevex.usercenter.vm.SettingViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import me.bravanex.android.devkit.utils.StatusBarHelper

class SettingPageUI : BaseActivity() {

    private val mBinding: UserUiSettingPageBinding by lazy {
        UserUiSettingPageBinding.inflate(layoutInflater)
    }

    private val mViewModel: SettingViewModel by lazy {
        ViewModelProvider(this).get(SettingViewModel::class.java)
    }

    private val mLoadingDialog: LoadingDialog by lazy {
        LoadingDialog(this, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(mBinding.root)

        StatusBarHelper.translucent(this)
        StatusBarHelper.fitViews(mBinding.titleContainer)

        mBinding.ivEditInfo.setOnClickListener { UserEditActivity.start(this) }

        // The stored flag means auto play is closed while the switch shows it on, so the value is
        // inverted: checking the switch saves false.
        mBinding.swAutoPlay.setOnCheckedChangeListener { buttonView, isChecked ->
            Setting.saveCloseWifiAutoPlay(buttonView.context.applicationContext, !isChecked)
        }

        // Inverted like the auto-play switch: checked means auto rotate is on, so false is stored
        // under the close key.
        mBinding.swAutoRotate.setOnCheckedChangeListener { buttonView, isChecked ->
            Setting.save(
                buttonView.context.applicationContext,
                SETTING_KEY_CLOSE_AUTO_ROTATE,
                !isChecked
            )
        }

        // Not inverted: the switch state is stored as it is under its key.
        mBinding.swTvBackground.setOnCheckedChangeListener { buttonView, isChecked ->
            Setting.save(
                buttonView.context.applicationContext,
                SETTING_KEY_CLOSE_TV_BACKGROUND,
                isChecked
            )
        }

        mBinding.ivAgreement.setOnClickListener {
            UserAgreementActivity.start(it.context, UserAgreementActivity.TYPE_RELIEF, null)
        }

        mBinding.ivPrivacy.setOnClickListener {
            UserAgreementActivity.start(it.context, UserAgreementActivity.TYPE_PRIVACY, null)
        }

        mBinding.tvFreePlay.singleClick { KcPageUI.start(this) }

       // For each value the logout flow emits, the auth SDK is preloaded, then four seconds pass,
       // then the local user is logged out. onCompletion closes the dialog on success and on
       // failure. Because catch comes after onEach, an error thrown there also ends up as a long
       // toast.
       mBinding.btnLoginout.singleClick {
            mViewModel.loginOut()
                .onStart { mLoadingDialog.show() }
                .onEach {
                    AuthLogin.getInstance().preLoadSDK(this)
                    // The loading dialog stays up for these 4000 ms, since onCompletion runs only
                    // after onEach returns.
                    delay(4000)
                    LibUserManager.logout(this)
                }
                .onCompletion { mLoadingDialog.dismiss() }
                .catch { UITools.toastShowLong(this@SettingPageUI, NetDataUtil.getMessage(it)) }
                .launchIn(lifecycleScope)
        }

        mBinding.imageBack.setOnClickListener { onBackPressed() }
        mBinding.ivFeedback.setOnClickListener {
            startActivity(Intent(this, NormalH5Activity::class.java))
        }
        // Clearing runs first, then the size is fetched again to refresh the label. The toast
        // appears at once, without waiting for the new size.
        mBinding.ivCache.setOnClickListener {
            Cache.clearAllCache(this)
            getCacheSize()
            Toast.makeText(it.context, "清除成功", Toast.LENGTH_SHORT).show()
        }
        mBinding.ivAbout.setOnClickListener {
            UserAgreementActivity.start(it.context, UserAgreementActivity.TYPE_ABOUT_US, null)
        }
        mBinding.ivAccount.setOnClickListener {
            startActivity(Intent(it.context, AccountActivity::class.java))
        }
        mBinding.ivMsgSetting.setOnClickListener {
            startActivity(Intent(it.context, MessageSettingActivity::class.java))
        }

        mBinding.ivAbout.rightTextView.text = UITools.getVersionCode(this)
        // Reading uses the same inversions as the listeners above, so the switch shows what was
        // saved.
        mBinding.swAutoPlay.isChecked = !Setting.getCloseWifiAutoPlay(this)
        mBinding.swAutoRotate.isChecked = !Setting.getBoolean(this, SETTING_KEY_CLOSE_AUTO_ROTATE)
        mBinding.swTvBackground.isChecked = Setting.getBoolean(this, SETTING_KEY_CLOSE_TV_BACKGROUND)

        getCacheSize()
    }

    /**
     * Each size string the view model emits replaces the cache row's right-hand text. A failure is
     * only printed, so the old text stays.
     */
    private fun getCacheSize() {
        mViewModel.getCacheSizeUnit()
            .onEach { sizeStr -> mBinding.ivCache.rightTextView.text = sizeStr }
            .catch { it.printStackTrace() }
            .launchIn(lifecycleScope)
    }

    companion object {
        //关闭自动旋转
        private const val SETTING_KEY_CLOSE_AUTO_ROTATE = "close_auto_rotate"

        private const val SETTING_KEY_CLOSE_TV_BACKGROUND = "tv_background"
    }
}
