/*
 * Registration screen that collects a phone number and a six-digit verification code, checks them
 * locally, and passes them with the launch invite code to SignInViewModel. onCreate builds the
 * layout and toolbar, then calls setListener to wire the agreement checkbox, the send-code and
 * sign buttons, the two input watchers and the agreement links. observeAll then binds the view
 * model's LiveData back to the UI: results, toast messages, the send-button countdown and sign
 * tips. The loading dialog is shown just before register and dismissed when a result arrives or
 * the screen is destroyed.
 */
package com.ixnevex.usercenter.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.Checkable
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import com.ixnevex.fc.component.core.app.BaseActivity
import com.ixnevex.fc.component.core.view.lastClickTime
import com.ixnevex.usercenter.R
import com.ixnevex.usercenter.utils.AgreementClickable
import com.ixnevex.usercenter.utils.UITools
import com.ixnevex.ordercenter.view.DialogLoading
import com.ixnevex.usercenter.vm.SignInViewModel
import me.bravanex.android.devkit.utils.StatusBarHelper

/**
 * 登录界面
 */
class SignInActivity : BaseActivity() {
    /**
     * Filled in onCreate from the "invite_code" extra, falling back to an empty string, so it is
     * null only before onCreate runs.
     */
    private var mInviteCode: String? = null

    /**
     * Lazy, so the view model is fetched on first use; ViewModelProvider(this) returns the same
     * instance across configuration changes.
     */
    private val mViewModel by lazy { ViewModelProvider(this)[SignInViewModel::class.java] }

    private val mLoading by lazy { DialogLoading(this) }

    companion object {
        @JvmStatic
        fun start(context: Context, inviteCode: String) {
            val intent = Intent(context, SignInActivity::class.java)
            intent.putExtra("invite_code", inviteCode)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.user_activity_sign_in)
        StatusBarHelper.translucent(this)
        StatusBarHelper.fitViews(findViewById<FrameLayout>(R.id.toolbar))
        findViewById<ImageView>(R.id.toolbar_back).setOnClickListener { onBackPressed() }

        findViewById<TextView>(R.id.toolbar_title).text = "注册"
        // A missing extra becomes "", so register later receives an empty invite code rather than
        // null.
        mInviteCode = intent?.getStringExtra("invite_code") ?: ""

        setListener()
        observeAll()
    }

    private fun setListener() {

        //协议选择
        findViewById<CheckBox>(R.id.checkbox)
            .setOnCheckedChangeListener { buttonView, isChecked ->
                if (isChecked) {
                    // Checking the box clears the warning; unchecking shows it again.
                    findViewById<TextView>(R.id.tv_agreement_tips).text = null
                } else {
                    findViewById<TextView>(R.id.tv_agreement_tips).text = "* 请勾选同意后再注册"
                }
            }

        //发送验证码
        findViewById<TextView>(R.id.tv_send).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val currentTime = System.currentTimeMillis()
                // A click is accepted only if more than 800 ms have passed since this view's last
                // accepted click, e.g. clicks at 1000 ms and 1500 ms: the second is ignored
                // because 500 is not above 800; Checkable views skip this check.
                if (currentTime - v.lastClickTime > 800 || v is Checkable) {
                    v.lastClickTime = currentTime
                    val phone = findViewById<EditText>(R.id.edit_phone).text.toString().trim()
                    if (TextUtils.isEmpty(phone)) {
                        toast("请输入手机号")
                        return
                    }
                    if (!UITools.isMobile(phone)) {
                        toast("手机号不合法")
                        return
                    }

                    // Focus moves to the code field and the send button is disabled at once, so
                    // repeat taps cannot request another code; the downTime observer is what
                    // re-enables it.
                    findViewById<EditText>(R.id.edit_code).isFocusable = true
                    findViewById<EditText>(R.id.edit_code).isFocusableInTouchMode = true
                    findViewById<EditText>(R.id.edit_code).requestFocus()
                    findViewById<TextView>(R.id.tv_send).isEnabled = false
                    mViewModel.getValidateCode(phone)
                }
            }
        })

        //登录
        findViewById<Button>(R.id.btn_sign).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val currentTime = System.currentTimeMillis()
                if (currentTime - v.lastClickTime > 800 || v is Checkable) {
                    v.lastClickTime = currentTime
                    // The agreement is checked before any field validation, and the warning text
                    // is set as well as the toast.
                    if (!findViewById<CheckBox>(R.id.checkbox).isChecked) {
                        findViewById<TextView>(R.id.tv_agreement_tips).text = "* 请勾选同意后再登录"
                        toast("请勾选同意后再登录")
                        return
                    }
                    val phone = findViewById<EditText>(R.id.edit_phone).text.toString().trim()
                    val code = findViewById<EditText>(R.id.edit_code).text.toString().trim()

                    if (TextUtils.isEmpty(phone)) {
                        toast("请输入手机号")
                        return
                    }
                    if (!UITools.isMobile(phone)) {
                        toast("手机号不合法")
                        return
                    }
                    if (TextUtils.isEmpty(code)) {
                        toast("请输入验证码")
                        return
                    }
                    // The code must be exactly six characters after trimming, the same length the
                    // code watcher requires.
                    if (code.length != 6) {
                        toast("验证码格式错误")
                        return
                    }

                    // Old tips are cleared before a new request; the signTips observer may fill
                    // the field again.
                    findViewById<TextView>(R.id.tv_sign_tips).text = null

                    // Shown before the request; the signInRes observer dismisses it.
                    mLoading.show()
                    mViewModel.register(phone, code, mInviteCode ?: "")
                }
            }
        })

        //验证码输入的变化
        findViewById<EditText>(R.id.edit_code).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {

                val code = s.toString().trim()
                // The sign button is enabled only when the code has 6 characters and the phone has
                // 11, e.g. code "123456" with a 10-digit phone leaves it disabled; the keyboard is
                // hidden as soon as the code reaches 6.
                if (code.length == 6) {
                    val phone = findViewById<EditText>(R.id.edit_phone).text.toString().trim()
                    findViewById<Button>(R.id.btn_sign).isEnabled = phone.length == 11
                    UITools.hideSoftInput(findViewById<EditText>(R.id.edit_code))
                } else {
                    findViewById<Button>(R.id.btn_sign).isEnabled = false
                }
            }
        })

        //手机号输入的变化
        findViewById<EditText>(R.id.edit_phone).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Mirrors the code watcher, so the button state is recomputed whichever field changes
            // last; isMobile is checked only on click, not here.
            override fun afterTextChanged(s: Editable?) {
                val phone = s.toString().trim()
                if (phone.length == 11) {
                    val code = findViewById<EditText>(R.id.edit_code).text.toString().trim()
                    findViewById<Button>(R.id.btn_sign).isEnabled = code.length == 6
                } else {
                    findViewById<Button>(R.id.btn_sign).isEnabled = false
                }
            }
        })

        //协议分割提示
        val agreementClickable = AgreementClickable()
        // The href values are the keys matched in the callback below, so changing one means
        // changing the other.
        val text =
            "未注册手机登陆时会自动创建新账号，我已阅读并同意" +
                    "<a href=\"relief_placeholder\">《用户服务协议》</a >" +
                    "和" +
                    "<a href=\"privacy_placeholder\">《隐私政策》</a >"


        // The callback receives the href of the tapped link; any value not matched opens nothing.
        agreementClickable.initContent(
            findViewById<TextView>(R.id.tv_agreement_txt),
            text
        ) { url ->
            when (url) {
                "relief_placeholder" -> UserAgreementActivity.start(this, UserAgreementActivity.TYPE_RELIEF)
                "privacy_placeholder" -> UserAgreementActivity.start(this, UserAgreementActivity.TYPE_PRIVACY)
            }
        }


    }

    /**
     * 观察注册结果、提示和倒计时
     */
    private fun observeAll() {

        // Any result dismisses the loading dialog, but only true closes the screen; false leaves
        // the form for another try.
        mViewModel.signInRes.observe(this) {
            mLoading.dismiss()
            if (it) finish()
        }

        mViewModel.msg.observe(this) { toast(it) }

        //发送倒计时
        mViewModel.downTime.observe(this) {
            // A value of zero or less restores the label and enables the button; a positive value
            // such as 42 shows "42s" and keeps it disabled.
            if (it <= 0) {
                findViewById<TextView>(R.id.tv_send).text = "发送验证码"
                findViewById<TextView>(R.id.tv_send).isEnabled = true
            } else {
                findViewById<TextView>(R.id.tv_send).isEnabled = false
                findViewById<TextView>(R.id.tv_send).text = String.format("%ds", it)
            }
        }

        mViewModel.signTips.observe(this) {
            findViewById<TextView>(R.id.tv_sign_tips).text = it
        }

    }


    private fun toast(msg: String?) {
        // A null message shows an empty toast.
        Toast.makeText(this, msg ?: "", Toast.LENGTH_SHORT).show()
    }

    override fun onDestroy() {
        // Dismissed before super.onDestroy so the dialog does not outlive the activity's window.
        mLoading.dismiss()
        super.onDestroy()
    }

}
