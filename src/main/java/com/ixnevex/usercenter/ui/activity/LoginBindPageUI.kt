/*
 * Binds a phone number by sending an SMS code and checking it, then returns the number to the
 * caller. The activity opens through launch for a result. The send button checks the phone number
 * and asks the view model for a code; on success it starts a countdown. The bind button checks
 * both fields, verifies the code behind a loading dialog, and on success finishes with RESULT_OK.
 * Two text watchers keep the bind button enabled only while the phone number has 11 characters and
 * the code has 6.
 */
package com.ixnevex.usercenter.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.ixnevex.fc.component.core.app.BaseActivity
import com.ixnevex.fc.component.core.network.NetDataUtil
import com.ixnevex.fc.component.core.view.singleClick
import com.ixnevex.usercenter.databinding.UserUiLoginBindPageBinding
import com.ixnevex.usercenter.utils.CountDownTimerUtils
import com.ixnevex.usercenter.utils.UITools
import com.ixnevex.ordercenter.view.DialogLoading
import com.ixnevex.usercenter.vm.LoginBindViewModel
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import me.bravanex.android.devkit.utils.StatusBarHelper

/**
 * APP绑定手机号界面
 */
class LoginBindPageUI : BaseActivity() {

    companion object {
        /**
         * Starts the page for a result; on success the caller gets RESULT_OK with the bound number
         * in the "phone" extra.
         */
        @JvmStatic
        fun launch(activity: Activity, requestCode: Int) {
            val intent = Intent(activity, LoginBindPageUI::class.java)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * Inflated on first access, which is setContentView in onCreate, so later view lookups share
     * this one binding.
     */
    internal val mBinding: UserUiLoginBindPageBinding by lazy { UserUiLoginBindPageBinding.inflate(layoutInflater) }
    private val mViewModel: LoginBindViewModel by lazy {
        ViewModelProvider(this)[LoginBindViewModel::class.java]
    }
    /**
     * Countdown helper for the send button, built with 60,000 and 1,000 and started only after a
     * code is sent.
     */
    private val mTimerUtils: CountDownTimerUtils by lazy { CountDownTimerUtils(mBinding.tvSend, 60_000, 1_000) }
    private val mDialogLoading: DialogLoading by lazy { DialogLoading(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(mBinding.root)

        StatusBarHelper.translucent(this)
        StatusBarHelper.offsetViews(mBinding.imageBack)

        mBinding.imageBack.singleClick {
            onBackPressed()
        }

        // Empty input and input rejected by UITools.isMobile are handled first, so no request goes
        // out for a bad number.
        mBinding.tvSend.singleClick(2000) {
            val phone = mBinding.editPhone.text.toString()
                .trim()
            if (TextUtils.isEmpty(phone)) {
                UITools.toastShowLong(this@LoginBindPageUI, "请输入手机号")
                return@singleClick
            } else if (!UITools.isMobile(phone)) {
                UITools.toastShowLong(this@LoginBindPageUI, "手机号不合法")
                return@singleClick
            }

            // Moves focus to the code field so the user can type the code right after asking for
            // it.
            mBinding.editCode.isFocusable = true
            mBinding.editCode.isFocusableInTouchMode = true
            mBinding.editCode.requestFocus()


            // The send button is disabled before the request so repeat taps cannot fire a second
            // one. Only the catch branch re-enables it here.
            mBinding.tvSend.isEnabled = false
            mViewModel.getValidateCode(phone, 1)
                .onEach {
                    //倒计时发送验证码
                    UITools.toastShowLong(this@LoginBindPageUI, "发送成功")
                    mTimerUtils.start()
                    mBinding.tvSend.setTextColor(Color.WHITE)
                }
                .catch {
                    mBinding.tvSend.isEnabled = true
                    UITools.toastShowLong(this@LoginBindPageUI, NetDataUtil.getMessage(it))
                }
                .launchIn(lifecycleScope)
        }

        mBinding.btnBind.singleClick {
            val phone = mBinding.editPhone.text.toString().trim()
            val code = mBinding.editCode.text.toString().trim()
            if (TextUtils.isEmpty(phone)) {
                UITools.toastShowLong(this@LoginBindPageUI, "请输入手机号")
                return@singleClick
            } else if (!UITools.isMobile(phone)) {
                UITools.toastShowLong(this@LoginBindPageUI, "手机号不合法")
                return@singleClick
            } else if (TextUtils.isEmpty(code)) {
                UITools.toastShowLong(this@LoginBindPageUI, "请输入验证码")
                return@singleClick
            } else if (code.length != 6) {
                UITools.toastShowLong(this@LoginBindPageUI, "验证码格式错误")
                return@singleClick
            }

            // onCompletion comes before catch, so the loading dialog is dismissed on success,
            // error or cancellation. Any failure shows the same wrong-code toast, whatever its
            // cause.
            mViewModel.checkSmsCode(phone, code)
                .onStart { mDialogLoading.show() }
                .onEach {
                    // The trimmed phone number that passed validation is what goes back to the
                    // caller.
                    setResult(RESULT_OK, Intent().apply { putExtra("phone", phone) })
                    finish()
                }
                .onCompletion { mDialogLoading.dismiss() }
                .catch {
                    it.printStackTrace()
                    UITools.toastShowLong(this@LoginBindPageUI, "验证码错误")
                }
                .launchIn(lifecycleScope)
        }

        // Enables bind only when the trimmed code has 6 characters and the phone has 11. For
        // example, a code of 6 with a phone of 10 leaves it disabled. The keyboard is hidden once
        // the code reaches 6 characters.
        mBinding.editCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
            override fun afterTextChanged(s: Editable?) {
                val phone = s.toString().trim()
                if (phone.length == 6) {
                    val phoneNum = mBinding.editPhone.text.toString().trim()
                    mBinding.btnBind.isEnabled = phoneNum.length == 11
                    UITools.hideSoftInput(mBinding.editCode)
                } else {
                    mBinding.btnBind.isEnabled = false
                }
            }
        })

        // Mirrors the code watcher so editing either field re-evaluates the same 11-and-6 rule.
        mBinding.editPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
            override fun afterTextChanged(s: Editable?) {
                val phone = s.toString().trim()
                if (phone.length == 11) {
                    val phoneNum = mBinding.editCode.text.toString().trim()
                    mBinding.btnBind.isEnabled = phoneNum.length == 6
                } else {
                    mBinding.btnBind.isEnabled = false
                }
            }
        })
    }

    /**
     * Dismisses a still-showing dialog and cancels the countdown before the activity goes away, so
     * neither keeps working on a destroyed window.
     */
    override fun onDestroy() {
        if (mDialogLoading.isShowing) {
            mDialogLoading.dismiss()
        }
        mTimerUtils.cancel()
        super.onDestroy()
    }
}
