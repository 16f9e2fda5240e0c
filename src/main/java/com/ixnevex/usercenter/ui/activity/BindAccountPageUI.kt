/*
 * Shows the account-binding screen: it masks the stored phone number, then asks the view model for
 * third-party bind status and labels the QQ, WeChat and Weibo rows to match. Tapping a row starts
 * an EasySocial auth request, and on success the returned openId is sent to the view model with a
 * platform code. EasySocial's results arrive through onActivityResult, which forwards them to the
 * SDK, and onDestroy releases the SDK for this activity. Both flows are collected in
 * lifecycleScope, so collection stops when the activity is destroyed.
 */
package com.ixnevex.usercenter.ui.activity

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.ixnevex.fc.component.core.LibServerConfig
import com.ixnevex.fc.component.core.app.BaseActivity
import com.ixnevex.fc.component.core.network.NetDataUtil
import com.ixnevex.fc.component.core.user.LibUserManager
import com.ixnevex.fc.component.core.view.singleClick
import com.ixnevex.usercenter.databinding.UserUiBindAccountPageBinding
import com.ixnevex.usercenter.vm.BindViewModel
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import me.bravanex.android.devkit.utils.StatusBarHelper
import me.bravanex.android.easysocial.EasySocial
import me.bravanex.android.easysocial.base.IPlatformParam

class BindAccountPageUI : BaseActivity() {
    private val mViewModel by lazy { ViewModelProvider(this)[BindViewModel::class.java] }
    private val mBinding by lazy { UserUiBindAccountPageBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(mBinding.root)
        StatusBarHelper.translucent(this)
        StatusBarHelper.fitViews(mBinding.titleContainer)
        mBinding.tvTitle.text = "账号绑定"
        val user = LibUserManager.getUser(this)
        val phone = user?.mobile
        // Only an 11-character number is masked, keeping indexes 0–2 and 7–10: 12345678901 becomes
        // 123****8901. Any other length, an empty string or null is shown as it is.
        if (phone?.isNotEmpty() == true && phone.length == 11) {
            mBinding.tvBindPhone.text =
                String.format("%s****%s", phone.subSequence(0, 3), phone.subSequence(7, 11))
        } else {
            mBinding.tvBindPhone.text = phone
        }
        setListener()
        // The status is requested once per onCreate, and catch only logs the error, so on failure
        // the labels keep their layout defaults.
        mViewModel.checkThirdAuth()
            .onEach { res ->
                val qqAuth = res.qq
                val wxAuth = res.wx
                val wbAuth = res.wb
                // An auth value of 1 gets the change-binding label; any other value, or a missing
                // platform entry, gets the plain bind label.
                if (qqAuth?.auth == 1) {
                    mBinding.ivQq.rightTextView.text = "更换绑定"
                } else {
                    mBinding.ivQq.rightTextView.text = "绑定"
                }
                if (wxAuth?.auth == 1) {
                    mBinding.ivWx.rightTextView.text = "更换绑定"
                } else {
                    mBinding.ivWx.rightTextView.text = "绑定"
                }
                if (wbAuth?.auth == 1) {
                    mBinding.ivWb.rightTextView.text = "更换绑定"
                } else {
                    mBinding.ivWb.rightTextView.text = "绑定"
                }
            }
            .catch { e -> e.printStackTrace() }
            .launchIn(lifecycleScope)
    }

    private fun setListener() {
        mBinding.imageBack.setOnClickListener {
            onBackPressed()
        }
        mBinding.llBindPhone.singleClick {
            startActivity(Intent(it.context, VerifyActivity::class.java))
        }
        mBinding.ivWx.rightTextView.singleClick {
            // The third argument is the platform code sent along with the openId: 2 for WeChat, 1
            // for QQ and 3 for Weibo.
            authSdk(it as TextView, LibServerConfig.WX_CONFIG, 2)
        }
        mBinding.ivQq.rightTextView.singleClick {
            authSdk(it as TextView, LibServerConfig.QQ_CONFIG, 1)
        }
        mBinding.ivWb.rightTextView.singleClick {
            authSdk(it as TextView, LibServerConfig.WEIBO_CONFIG, 3)
        }
    }

    /**
     * A null config makes the tap do nothing and show no message. The label is changed only after
     * the bind call succeeds, so a failed bind keeps the old label and shows the server message or
     * a fallback text.
     */
    fun authSdk(tv: TextView, config: IPlatformParam?, thirdType: Int) {
        if (config == null) return
        EasySocial.with(this, config)
            .authRequest
            .onSucceed { _, authInfo ->
                mViewModel.bindThirdAccount(authInfo.openId, thirdType)
                    .onEach {
                        Toast.makeText(this, "绑定成功", Toast.LENGTH_SHORT).show()
                        tv.text = "更换绑定"
                    }
                    .catch { e ->
                        e.printStackTrace()
                        // Inside catch the receiver is the FlowCollector, so the activity must be
                        // named explicitly as the Toast context.
                        Toast.makeText(
                            this@BindAccountPageUI,
                            NetDataUtil.getMessage(e) ?: "绑定失败",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    .launchIn(lifecycleScope)

            }
            .onCancel {
                Toast.makeText(this, "取消绑定", Toast.LENGTH_SHORT).show()
            }
            .onError { _, _ -> // 获取授权失败提示
                Toast.makeText(this, "获取授权失败", Toast.LENGTH_SHORT).show()
            }
            .request(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes each activity result on to EasySocial so it can deliver the outcome of a pending
        // auth request to the callbacks set in authSdk.
        EasySocial.getInstance().onActivityResult(this, requestCode, resultCode, data)
    }

    override fun onDestroy() {
        // The SDK is released before super.onDestroy while the activity is still being torn down.
        EasySocial.getInstance().release(this)
        super.onDestroy()
    }
}
