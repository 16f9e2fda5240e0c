/*
 * The login screen wires its views to helper listener classes, LoginViewModel flows and the
 * AuthLogin quick-login SDK. Each social icon requests EasySocial authorization, whose open id and
 * type code go to thirdLogin. An account without a phone goes to toBindPhone, which uses the
 * one-tap carrier token when pre-login succeeded and otherwise runs BindPhoneLauncher. The token
 * path and a REQUEST_BIND_PHONE result carrying a phone extra both end in bindThird, which reuses
 * the remembered open id and type. onDestroy cancels the timer, dismisses the dialog and releases
 * the social SDK.
 */
package com.ixnevex.usercenter.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.ixnevex.fc.component.core.LibServerConfig
import com.ixnevex.fc.component.core.app.BaseActivity
import com.ixnevex.fc.component.core.view.singleClick
import com.ixnevex.ordercenter.view.DialogLoading
import com.ixnevex.usercenter.databinding.UserActivityLoginBinding
import com.ixnevex.usercenter.utils.AgreementClickable
import com.ixnevex.usercenter.utils.CountDownTimerUtils
import com.ixnevex.usercenter.view.AuthLogin
import com.ixnevex.usercenter.vm.LoginViewModel
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import me.bravanex.android.devkit.utils.StatusBarHelper
import me.bravanex.android.easysocial.EasySocial
import me.bravanex.android.easysocial.base.IPlatformParam
import me.bravanex.android.easysocial.base.Platform

/**
 * 登录界面：手机号验证码登录、本机号码一键登录、微信/QQ/微博登录（未绑定手机号时先绑定）
 */
class LoginNewActivity : BaseActivity() {

    companion object {
        /**
         * Any result with this code is handled in onActivityResult and never forwarded to
         * EasySocial.
         */
        internal const val REQUEST_BIND_PHONE = 2
    }

    /**
     * Lazy, so it is inflated on first use, the setContentView call in onCreate. It is internal so
     * the helper listener classes can reach the views.
     */
    internal val mBinding: UserActivityLoginBinding by lazy { UserActivityLoginBinding.inflate(layoutInflater) }
    val mViewModel: LoginViewModel by lazy { ViewModelProvider(this)[LoginViewModel::class.java] }
    val mDialogLoading: DialogLoading by lazy { DialogLoading(this) }
    /**
     * Counts down 60 s in 1 s ticks on the send-code text.
     */
    val mTimerUtils: CountDownTimerUtils by lazy { CountDownTimerUtils(mBinding.tvSend, 60_000, 1_000) }

    /**
     * 预登录成功，可一键登录、一键绑定
     */
    var mPerLoginSucceed = false

    /**
     * 等待绑定手机号的三方登录
     */
    private var mThirdOpenId: String? = null
    /**
     * 0 until a social login starts, then 1, 2 or 3 from typeOf, matching ReqBindThird's type
     * codes.
     */
    private var mThirdType = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(mBinding.root)
        StatusBarHelper.translucent(this)

        mBinding.editPhone.addTextChangedListener(PhoneTextWatcher(this))
        mBinding.editCode.addTextChangedListener(CodeTextWatcher(this))
        mBinding.tvSend.setOnClickListener(SendCodeClickListener(mBinding.tvSend, 800, this))
        mBinding.btnLogin.setOnClickListener(LoginClickListener(mBinding.btnLogin, 800, this))
        mBinding.tvSignIn.setOnClickListener(InviteClickListener(mBinding.tvSignIn, 800, this))
        mBinding.imvLoginQuick.singleClick { toQuickLogin() }
        mBinding.imvLoginWx.singleClick { toThirdLogin(LibServerConfig.WX_CONFIG) }
        mBinding.imvLoginQq.singleClick { toThirdLogin(LibServerConfig.QQ_CONFIG) }
        mBinding.imvLoginWeibo.singleClick { toThirdLogin(LibServerConfig.WEIBO_CONFIG) }

        AgreementClickable().initContent(
            mBinding.tvAgreementTxt,
            "未注册手机登陆时会自动创建新账号，我已阅读并同意" +
                    "<a href=\"relief_placeholder\">《用户服务协议》</a >" +
                    "和" +
                    "<a href=\"privacy_placeholder\">《隐私政策》</a >",
            UserAgreementLinkHandler(this)
        )

        // The result and any error each go to their own handler. Collection stops with the
        // activity's lifecycle scope.
        mViewModel.checkAgreementStatus()
            .onEach { showAgreementIfAccepted(it) }
            .catch { showAgreementOnError(it) }
            .launchIn(lifecycleScope)

        AuthLogin.getInstance().initSDK(applicationContext, ResumePerLoginAction(this), QuickLoginLogger)
    }

    /**
     * 预登录：成功后显示一键登录入口并拉起授权页
     */
    fun perLogin(activity: Activity) {
        AuthLogin.getInstance().preLogin(activity, PerLoginSuccess(this), PerLoginFailure(this))
    }

    fun toQuickLogin() {
        AuthLogin.getInstance().launch(this, QuickLoginAction(this), QuickLoginLogger, QuickLoginPlatformHandler(this))
    }

    fun toThirdLogin(config: IPlatformParam) {
        // Success passes the open id and the platform's type code to thirdLogin; cancel and error
        // only show a toast.
        EasySocial.with(this, config)
            .authRequest
            .onSucceed { platform, auth -> thirdLogin(auth.openId, typeOf(platform)) }
            .onCancel { Toast.makeText(this, "取消登录", Toast.LENGTH_SHORT).show() }
            .onError { _, _ -> Toast.makeText(this, "获取授权失败", Toast.LENGTH_SHORT).show() }
            .request(this)
    }

    /**
     * 三方登录的类型：1 QQ，2 微信，3 微博
     */
    private fun typeOf(platform: Platform): Int = when (platform) {
        // With no else branch, this when compiles only while these three cases cover every
        // Platform value, so a new platform must be mapped here.
        Platform.QQ_SDK -> 1
        Platform.WECHAT_SDK -> 2
        Platform.WEIBO_SDK -> 3
    }

    private fun thirdLogin(openId: String, type: Int) {
        // Remembered for the phone binding that the server asks for with code 204.
        mThirdOpenId = openId
        mThirdType = type
        // The helpers run in order: loading shown on start, each emission handled, loading
        // dismissed on completion. Errors go to the handler that thirdLoginError() returns.
        mViewModel.thirdLogin(openId, type)
            .onStart(ThirdLoginShowLoading(this))
            .onEach(ThirdLoginSuccess(this))
            .onCompletion(ThirdLoginDismissLoading(this))
            .catch { thirdLoginError()(this, it) }
            .launchIn(lifecycleScope)
    }

    /**
     * 三方账号未绑定手机号：可一键绑定时用本机号码，否则短信验证手机号
     */
    fun toBindPhone() {
        // Without a successful pre-login there is no one-tap path, so the launcher runs directly.
        // On the one-tap path the same launcher is also handed to AuthLogin.
        if (mPerLoginSucceed) {
            AuthLogin.getInstance().bind(this, BindPhoneTokenHandler(this), BindPhoneErrorLogger, BindPhoneLauncher(this))
        } else {
            BindPhoneLauncher(this).invoke()
        }
    }

    /**
     * 一键绑定得到的 token 绑定到等待中的三方账号
     */
    fun thirdLoginBind(openId: String?, token: String, carrier: String) {
        // The one-tap path sends a token and carrier instead of a mobile number.
        bindThird(openId, null, token, carrier)
    }

    private fun bindThird(openId: String?, mobile: String?, token: String?, carrier: String?) {
        // An explicit openId wins over the remembered one; with neither, nothing is sent. The type
        // is always the remembered mThirdType.
        val id = openId ?: mThirdOpenId ?: return
        mViewModel.thirdLoginBind(mThirdType, id, mobile, token, carrier)
            .onStart(QuickLoginShowLoading(this))
            .onEach(QuickLoginSuccess(this))
            .onCompletion(QuickLoginDismissLoading(this))
            .catch(QuickLoginError(this))
            .launchIn(lifecycleScope)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // This code is consumed here even when the result is a cancel.
        if (requestCode == REQUEST_BIND_PHONE) {
            if (resultCode == Activity.RESULT_OK) {
                // A missing phone extra ends silently, without binding.
                data?.getStringExtra("phone")?.let { bindThird(null, it, null, null) }
            }
            return
        }
        // All other results go unchanged to EasySocial.
        EasySocial.getInstance().onActivityResult(this, requestCode, resultCode, data)
    }

    override fun onDestroy() {
        // Done before super.onDestroy so the countdown stops updating the text view and the
        // loading dialog is not left attached to a destroyed window.
        mTimerUtils.cancel()
        mDialogLoading.dismiss()
        EasySocial.getInstance().release(this)
        super.onDestroy()
    }
}
