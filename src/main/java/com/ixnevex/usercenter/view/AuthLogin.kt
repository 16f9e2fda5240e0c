package com.ixnevex.usercenter.view

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout

import com.rich.oauth.callback.InitCallback
import com.rich.oauth.callback.PreLoginCallback
import com.rich.oauth.callback.TokenCallback
import com.rich.oauth.core.RichAuth
import com.rich.oauth.core.UIConfigBuild
import com.rich.oauth.util.RichLogUtil
import com.ixnevex.fc.component.core.LibServerConfig
import com.ixnevex.fc.component.core.view.singleClick
import com.ixnevex.ordercenter.view.DialogLoading
import com.ixnevex.usercenter.R

import me.bravanex.android.easysocial.base.IPlatformParam

import org.json.JSONObject

class AuthLogin private constructor() {

    private var mInitStatus = 0 //0未初始化，1初始化中，2初始化成功，3失败
    private var mOnInitSucceedListener: (() -> Unit)? = null
    private var mOnInitFailListener: ((String?) -> Unit)? = null

    private var mPreLoginStatus = 0 //0未预登陆，1预登陆中，2预登陆成功，3失败
    private var mOnPreLoginSucceedListener: (() -> Unit)? = null
    private var mOnPreFailListener: ((String?) -> Unit)? = null

    private var mDialogLoading: DialogLoading? = null

    // 标记授权页是否因点击其他登录方式而关闭
    private var closeLoginByClick: Boolean = false


    /**
     * 预加载 SDK
     */
    fun preLoadSDK(activity: Activity) {
        val applicationContext = activity.applicationContext
        // Pre-login starts only after initialization succeeds. Because its listeners are null, its
        // result is only recorded in mPreLoginStatus.
        initSDK(applicationContext, {
            preLogin(activity, null, null)
        }, null)
    }

    /**
     * 初始化 SDK
     */
    fun initSDK(context: Context, succeed: (() -> Unit)?, failure: ((errorMsg: String?) -> Unit)?) {
        mOnInitSucceedListener = succeed
        mOnInitFailListener = failure
        // While status is 1, a call starts nothing new. It only replaces the listeners above, so
        // the pending callback reports to the latest caller and earlier callers are never told.
        // Status 3 retries the init, and status 2 answers at once.
        when (mInitStatus) {
            0, 3 -> {
                mInitStatus = 1
                // The SDK always receives the application context, whatever context the caller
                // passes.
                RichAuth.getInstance().init(context.applicationContext, LibServerConfig.TENCENT_LOGIN_AUTH_APP_ID, mInitCallback)
            }
            2 -> {
                RichLogUtil.d("已预先初始化，直接调用")
                mOnInitSucceedListener?.invoke()
            }
        }
    }

    //初始化回调，如果初始化成功，可以进行一键登录操作
    private val mInitCallback = object : InitCallback {
        override fun onInitSuccess() {
            mInitStatus = 2
            mOnInitSucceedListener?.invoke()
        }

        override fun onInitFailure(errorMsg: String?) {
            mInitStatus = 3
            RichLogUtil.e("一键登录初始化失败：" + errorMsg)
            mOnInitFailListener?.invoke(errorMsg)
        }
    }

    /**
     * 预登陆
     */
    fun preLogin(activity: Activity, succeed: (() -> Unit)?, failure: ((errorMsg: String?) -> Unit)?) {
        mOnPreLoginSucceedListener = succeed
        mOnPreFailListener = failure
        // Same rule as initSDK: while pre-login is running (status 1), a second call only swaps in
        // its own listeners.
        when (mPreLoginStatus) {
            0, 3 -> {
                mPreLoginStatus = 1
                RichAuth.getInstance().preLogin(activity, mPreLoginCallback)
            }
            2 -> {
                RichLogUtil.d("已预先预登陆，直接调用")
                mOnPreLoginSucceedListener?.invoke()
            }
        }
    }

    //预登陆回调，如果预登陆成功可以进行一键登录操作
    private val mPreLoginCallback = object : PreLoginCallback {
        override fun onPreLoginSuccess() {
            mPreLoginStatus = 2
            mOnPreLoginSucceedListener?.invoke()
        }

        override fun onPreLoginFailure(errorMsg: String?) {
            mPreLoginStatus = 3
            RichLogUtil.e("预登陆失败：" + errorMsg)
            mOnPreFailListener?.invoke(errorMsg)

        }
    }

    /**
     * 绑定手机号
     */
    fun bind(activity: Activity,
             tokenSucceed: (accessCode: String, carrier: String) -> Unit,
             tokenFail: (errorMsg: String) -> Unit,
             bindOther: () -> Unit) {
        val uiConfigBuild = UIConfigBuild.Builder()

        val createBindView = createBindView(activity, bindOther)
        uiConfigBuild.setAuthContentView(createBindView)

        uiConfigBuild.setStatusBar(Color.TRANSPARENT, true)//控制状态栏变换
        uiConfigBuild.fitsSystemWindows = false
        uiConfigBuild.setNumberColor(Color.WHITE) //设置手机号码字体颜色
        uiConfigBuild.setNumberSize(24, true) //设置手机号码字体大小
        uiConfigBuild.setNumberOffsetX(0)

        uiConfigBuild.setNumFieldOffsetY(368)
        uiConfigBuild.setLoginBtnBg(R.drawable.brtv_login_radius_btn_bg) //设置登录按钮图片资源
        uiConfigBuild.setLoginBtnText("本机号码一键绑定") //设置登录按钮文字
        uiConfigBuild.setLoginBtnTextSize(18) //设置登录按钮字体大小
        uiConfigBuild.setLoginBtnTextBold(false)
        uiConfigBuild.setLoginBtnWidth(311)
        uiConfigBuild.setLoginBtnHight(56)
        uiConfigBuild.setLoginBtnTextColor(Color.WHITE) //设置登录按钮字体颜色
        uiConfigBuild.setLogBtnOffsetY(436)

        uiConfigBuild.setLogBtnMarginLeft(32)
        uiConfigBuild.setLogBtnMarginRight(32)

        uiConfigBuild.setProtocolSelected(false)
        uiConfigBuild.setCheckTipText("请勾选同意服务条款") //设置勾选条款的提示
        uiConfigBuild.setProtocol("用户服务协议", LibServerConfig.BASE_URL + "/website/index/relief")
        uiConfigBuild.setSecondProtocol("隐私政策", LibServerConfig.BASE_URL + "/website/index/privacy")
        uiConfigBuild.setPrivacyContentText("未注册手机登陆时会自动创建新账号，我已阅读并同意用户服务协议和隐私政策以及\$\$运营商条款\$\$")
        uiConfigBuild.setPrivacyBookSymbol(true)
        uiConfigBuild.setPrivacyAnimationBoolean(true)
        uiConfigBuild.setPrivacyColor(Color.WHITE, Color.parseColor("#99FFFFFF")) //协议文字基色:协议文字颜色
        // Here the privacy bar is placed from the bottom, while launch places it from the top with
        // setPrivacyOffsetY.
        uiConfigBuild.setPrivacyOffsetY_B(45) //设置隐私栏距离底部距离
        uiConfigBuild.setPrivacyMarginLeft(32)
        uiConfigBuild.setPrivacyMarginRight(32)
        uiConfigBuild.setPrivacyTextSize(14)
        uiConfigBuild.setClauseBaseColor(Color.parseColor("#99FFFFFF"))
        uiConfigBuild.setClauseColor(Color.WHITE)
        uiConfigBuild.setIsGravityCenter(false)

        uiConfigBuild.setCheckBoxLocation(0) //设置勾选框位置
        uiConfigBuild.setCheckBoxImageWidth(14)
        uiConfigBuild.setCheckBoxImageheight(14)

        uiConfigBuild.setPrivacyNavBgColor(Color.parseColor("#ff00ff00")) //导航栏颜色
        uiConfigBuild.setPrivacyNavTextColor(Color.WHITE)
        uiConfigBuild.setPrivacyNavTextSize(16) //导航栏字体大小
        uiConfigBuild.setPrivacyNavReturnBackClauseLayoutResID(R.layout.user_oauth_title_layout) //点击导航返回，返回的授权页视图布局id

        uiConfigBuild.setAuthPageActIn("user_in_activity", "user_out_activity") //界面进入时动画
        uiConfigBuild.setAuthPageActOut("user_in_activity", "user_out_activity") //界面退出时动画

        // Both the other-login clicks and the back button still call closeOauthPage explicitly,
        // because those clicks are on the custom content view.
        uiConfigBuild.setAutoClosAuthPage(true) //设置事件触发后是否自动关闭授权页面

        val uiConfig = uiConfigBuild.build()

        RichAuth.getInstance().login(activity, object : TokenCallback {
            override fun onTokenSuccessResult(token: String, carrier: String) {
                // Resetting to 0 makes the next preLogin call go to the SDK again instead of
                // reporting the earlier success.
                mPreLoginStatus = 0
                // Only the carrier is written to the log; the token is masked.
                RichLogUtil.d("token:***, 运营商" + carrier)
                tokenSucceed.invoke(token, carrier)
            }

            override fun onTokenFailureResult(error: String) {
                RichLogUtil.e("onTokenFailureResult: $error")
                tokenFail.invoke(error)
            }

            override fun onLoginClickStart(context: Context?, carrierName: JSONObject?) {
                // Dismisses any dialog still open from an earlier click before its reference is
                // replaced. If context is null, the old dialog is dismissed and no new one is
                // shown.
                mDialogLoading?.dismiss()
                context?.let {
                    mDialogLoading = DialogLoading(it)
                    // Not cancelable, so it stays until onLoginClickComplete dismisses it.
                    mDialogLoading?.setCancelable(false)
                    mDialogLoading?.show()
                }
            }

            override fun onCheckboxChecked(context: Context?, carrierName: JSONObject?) {}
            override fun onOtherLoginWayResult() {}
            override fun onBackPressedListener() {}
            override fun onLoginClickComplete(context: Context?, carrierName: JSONObject?) {
                mDialogLoading?.dismiss()
            }
        }, uiConfig)
    }

    /**
     * 拉起本机号码一键登录
     */
    fun launch(activity: Activity,
               tokenSucceed: (accessCode: String, carrier: String) -> Unit,
               tokenFail: (errorMsg: String) -> Unit,
               loginByThird: (config: IPlatformParam) -> Unit) {

        // Cleared on each launch because the instance is shared. A flag left over from an earlier
        // page would stop a back press from finishing the activity.
        closeLoginByClick = false
        val uiConfigBuild = UIConfigBuild.Builder()

        val createAuthView = createAuthView(activity, loginByThird)
        uiConfigBuild.setAuthContentView(createAuthView)

        uiConfigBuild.setStatusBar(Color.TRANSPARENT, true)//控制状态栏变换
        uiConfigBuild.fitsSystemWindows = false
        uiConfigBuild.setNumberColor(Color.WHITE) //设置手机号码字体颜色
        uiConfigBuild.setNumberSize(24, true) //设置手机号码字体大小
        uiConfigBuild.setNumberOffsetX(0)

        uiConfigBuild.setNumFieldOffsetY(247)
        uiConfigBuild.setLoginBtnBg(R.drawable.brtv_login_radius_btn_bg) //设置登录按钮图片资源
        uiConfigBuild.setLoginBtnText("本机号码一键登录") //设置登录按钮文字
        uiConfigBuild.setLoginBtnTextSize(18) //设置登录按钮字体大小
        uiConfigBuild.setLoginBtnTextBold(false)
        uiConfigBuild.setLoginBtnWidth(311)
        uiConfigBuild.setLoginBtnHight(56)
        uiConfigBuild.setLoginBtnTextColor(Color.WHITE) //设置登录按钮字体颜色
        uiConfigBuild.setLogBtnOffsetY(320)

        uiConfigBuild.setLogBtnMarginLeft(32)
        uiConfigBuild.setLogBtnMarginRight(32)

        uiConfigBuild.setProtocolSelected(false)
        uiConfigBuild.setCheckTipText("请勾选同意服务条款") //设置勾选条款的提示
        uiConfigBuild.setProtocol("用户服务协议", LibServerConfig.BASE_URL + "/website/index/relief")
        uiConfigBuild.setSecondProtocol("隐私政策", LibServerConfig.BASE_URL + "/website/index/privacy")
        uiConfigBuild.setPrivacyContentText("未注册手机登陆时会自动创建新账号，我已阅读并同意用户服务协议和隐私政策以及\$\$运营商条款\$\$")
        uiConfigBuild.setPrivacyBookSymbol(true)
        uiConfigBuild.setPrivacyAnimationBoolean(true)
        uiConfigBuild.setPrivacyColor(Color.WHITE, Color.parseColor("#99FFFFFF")) //协议文字基色:协议文字颜色
        // The login button spans 320 to 376 (320 plus a height of 56). If both offsets use the
        // same units, a top offset of 400 leaves a gap of 24 below the button.
        uiConfigBuild.setPrivacyOffsetY(400) //设置隐私栏距离顶端距离
        uiConfigBuild.setPrivacyMarginLeft(32)
        uiConfigBuild.setPrivacyMarginRight(32)
        uiConfigBuild.setPrivacyTextSize(14)
        uiConfigBuild.setClauseBaseColor(Color.parseColor("#99FFFFFF"))
        uiConfigBuild.setClauseColor(Color.WHITE)
        uiConfigBuild.setIsGravityCenter(false)

        uiConfigBuild.setCheckBoxLocation(0) //设置勾选框位置
        uiConfigBuild.setCheckBoxImageWidth(14)
        uiConfigBuild.setCheckBoxImageheight(14)

        uiConfigBuild.setPrivacyNavBgColor(Color.parseColor("#ff00ff00")) //导航栏颜色
        uiConfigBuild.setPrivacyNavTextColor(Color.WHITE)
        uiConfigBuild.setPrivacyNavTextSize(16) //导航栏字体大小
        uiConfigBuild.setPrivacyNavReturnBackClauseLayoutResID(R.layout.user_oauth_title_layout) //点击导航返回，返回的授权页视图布局id

        uiConfigBuild.setAuthPageActIn("user_in_activity", "user_out_activity") //界面进入时动画
        uiConfigBuild.setAuthPageActOut("user_in_activity", "user_out_activity") //界面退出时动画

        uiConfigBuild.setAutoClosAuthPage(true) //设置事件触发后是否自动关闭授权页面

        val uiConfig = uiConfigBuild.build()

        RichAuth.getInstance().login(activity, object : TokenCallback {
            override fun onTokenSuccessResult(token: String, carrier: String) {
                // Resetting to 0 makes the next preLogin call go to the SDK again instead of
                // reporting the earlier success.
                mPreLoginStatus = 0
                RichLogUtil.d("token:***, 运营商" + carrier)
                tokenSucceed.invoke(token, carrier)
            }

            override fun onTokenFailureResult(error: String) {
                RichLogUtil.e("onTokenFailureResult: $error")
                tokenFail.invoke(error)
            }

            override fun onLoginClickStart(context: Context?, carrierName: JSONObject?) {
                // Dismisses any earlier dialog before its reference is replaced. A null context
                // leaves no dialog showing.
                mDialogLoading?.dismiss()
                context?.let {
                    mDialogLoading = DialogLoading(it)
                    mDialogLoading?.setCancelable(false)
                    mDialogLoading?.show()
                }
            }

            override fun onCheckboxChecked(context: Context?, carrierName: JSONObject?) {}
            override fun onOtherLoginWayResult() {
                RichLogUtil.d("onOtherLoginWayResult")
            }

            // Unlike the callback in bind, a back press here can finish the host activity.
            override fun onBackPressedListener() {
                RichLogUtil.d("onBackPressedListener")
                // Every other-login option in createAuthView sets this flag before closing the
                // page. So only a back press without such a click finishes the host activity.
                if (!closeLoginByClick) {
                    activity.finish()
                }
            }

            override fun onLoginClickComplete(context: Context?, carrierName: JSONObject?) {
                mDialogLoading?.dismiss()
            }
        }, uiConfig)
    }


    /**
     * 本机号码一键登录界面
     */
    private fun createAuthView(ctx: Context, loginByThird: (config: IPlatformParam) -> Unit): View {
        val layout = RelativeLayout(ctx)
        layout.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)

        // The RelativeLayout is passed only so the root's layout params are generated. With
        // attachToRoot false, the inflated view is returned, not the wrapper.
        val view = LayoutInflater.from(ctx).inflate(R.layout.user_oauth_root_view, layout, false)

        view.findViewById<View>(R.id.ll_login_sms)?.also { viewSms ->
            viewSms.singleClick {
                // The SMS option only closes the page and invokes no callback. The flag keeps the
                // host activity from being finished by the back-press callback.
                closeLoginByClick = true
                RichAuth.getInstance().closeOauthPage()
            }
        }

        view.findViewById<View>(R.id.ll_login_wx)?.also { viewWx ->
            viewWx.singleClick {
                closeLoginByClick = true
                RichAuth.getInstance().closeOauthPage()
                loginByThird.invoke(LibServerConfig.WX_CONFIG)
            }
        }

        view.findViewById<View>(R.id.ll_login_qq)?.also { viewQq ->
            viewQq.singleClick {
                closeLoginByClick = true
                RichAuth.getInstance().closeOauthPage()
                loginByThird.invoke(LibServerConfig.QQ_CONFIG)
            }
        }

        view.findViewById<View>(R.id.ll_login_weibo)?.also { viewWeibo ->
            viewWeibo.singleClick {
                closeLoginByClick = true
                RichAuth.getInstance().closeOauthPage()
                loginByThird.invoke(LibServerConfig.WEIBO_CONFIG)
            }
        }

        return view
    }

    /**
     * 绑定手机号码
     */
    private fun createBindView(ctx: Context, block: () -> Unit): View {
        val layout = RelativeLayout(ctx)
        layout.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)

        val view = LayoutInflater.from(ctx).inflate(R.layout.user_oauth_bind_root_view, layout, false)

        view.findViewById<View>(R.id.image_back)?.also {
            it.setOnClickListener {
                RichAuth.getInstance().closeOauthPage()
            }
        }

        view.findViewById<View>(R.id.tv_other_type)?.also { viewOtherType ->
            viewOtherType.singleClick {
                RichAuth.getInstance().closeOauthPage()
                block.invoke()
            }
        }

        return view
    }

    companion object {

        /**
         * The private constructor and this lazy value give one instance per process. Its status
         * fields, listeners and dialog reference are shared by all callers.
         */
        private val sInstance: AuthLogin by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            AuthLogin()
        }

        @JvmStatic
        fun getInstance(): AuthLogin = sInstance
    }
}
