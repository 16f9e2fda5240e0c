/*
 * Runs the launch screen and decides when to hand over to HomeActivity. onCreate either jumps at
 * once (home already open, or re-login) or collects the view model's config flow; when that
 * finishes, returning logged-in users go through initEnv(true) and jump. Everyone else watches a
 * looping bundled video, and first-time users must accept an agreement dialog before
 * initEnv(false) starts the skip countdown. launchPojo may also start its own countdown or jump.
 * Every exit goes through toOther, which starts HomeActivity at most once.
 */
package com.ixnevex.fc.component.btvvideo.ui

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.provider.Settings
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import com.bonree.sdk.agent.engine.external.ActivityInfo
import com.bonree.sdk.agent.engine.external.GsonInstrumentation
import com.bonree.sdk.agent.engine.external.MethodInfo
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.upstream.RawResourceDataSource
import com.google.gson.JsonObject
import com.meituan.android.walle.WalleChannelReader
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.player.PlayerFactory
import com.shuyu.gsyvideoplayer.utils.GSYVideoType
import com.ixnevex.fc.component.btvvideo.R
import com.ixnevex.fc.component.btvvideo.WKCallback
import com.ixnevex.fc.component.core.ChannelUtils
import com.ixnevex.fc.component.core.LibAppLike
import com.ixnevex.fc.component.core.app.BaseActivity
import com.ixnevex.fc.component.core.user.LibUserManager
import com.ixnevex.fc.component.core.view.lastClickTime
import com.ixnevex.fc.component.player.AdVideoPlayer
import com.ixnevex.fc.component.player.panomanager.PanoPlayerManager
import com.ixnevex.usercenter.view.AgreementDialog
import com.tencent.qqlive.svpplayer.NotAuthorizedCallback
import com.tencent.qqlive.svpplayer.PlayerInitConfig
import com.tencent.qqlive.svpplayer.init

import dualsim.common.PhoneInfoBridge

import java.io.IOException
import java.io.InputStream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach

import me.bravanex.android.devkit.act.ActivityStack
import me.bravanex.android.devkit.utils.StatusBarHelper

import tmsdk.common.KcSdkManager

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager

class SplashActivity : BaseActivity() {
    /**
     * Created lazily on first use and scoped to this activity through ViewModelProvider.
     */
    private val mViewModel by lazy { ViewModelProvider(this)[SplashViewModel::class.java] }
    /**
     * Becomes true once HomeActivity has been started. toOther checks it so that later timer ends,
     * skip taps or launch responses do not open a second home screen.
     */
    private var mIsJumped = false
    private val mLock = Any()
    private var mDownCount: CountDownTimer? = null
    /**
     * Whole seconds left in the running countdown, refreshed on each tick. The skip tap reads it,
     * so taps before the first tick see the initial 5 and are ignored.
     */
    private var mDownTime = 5

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityInfo.startTraceActivity(javaClass.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        // 透明状态栏
        StatusBarHelper.translucent(this)
        // 刘海屏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Lets content draw into the display-cutout area on the short edges. Writing the
            // attributes back to window.attributes is what applies the change.
            window.attributes.let {
                it.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                window.attributes = it
            }
        }
        // 重新登录
        val isReLogin = intent?.getBooleanExtra(IS_RE_LOGIN, false) ?: false
        // With HomeActivity already in the stack, the splash forwards straight away. No observers
        // are registered and no config is loaded, and the trace is closed before returning so it
        // stays paired.
        if (!isReLogin && haveHomeActivity()) {
            toOther()
            ActivityInfo.endTraceActivity(javaClass.name)
            return
        }
        val countView = findViewById<TextView>(R.id.tv_count)
        countView.setOnClickListener { view ->
            MethodInfo.onClickEventEnter(view, SplashActivity::class.java)
            val currentTimeMillis = System.currentTimeMillis()
            // 防止重复点击
            if (currentTimeMillis - countView.lastClickTime > 800L || countView is Checkable) {
                countView.lastClickTime = currentTimeMillis
                // 倒计时跳过
                if (mDownTime <= 3) {
                    mDownCount?.cancel()
                    toOther()
                }
            }
            MethodInfo.onClickEventEnd()
        }
        // Observers are attached before the re-login branch, so they are also active during a
        // re-login.
        observeAll()
        // 重新登录
        if (isReLogin) {
            toOther()
            ActivityInfo.endTraceActivity(javaClass.name)
            return
        }
        mViewModel.config
            .onEach {
                // 设置默认的分辨率和码率
                val v = it?.configJson?.videoRatio ?: 5
                PanoPlayerManager.ratioDefinition = v
            }
            .catch {
                it.printStackTrace()
            }
            .onCompletion {
                // Being logged in means the stored user has a non-null memberId.
                val isLogin = LibUserManager.getUser(this@SplashActivity)?.memberId != null
                val isFirstStart = mViewModel.isFirstStart()
                // 已登陆且不是首次启动
                if (isLogin && !isFirstStart) {
                    initEnv(true)
                    return@onCompletion
                }
                play()
                if (isFirstStart) {
                    // The first callback finishes the splash, so declining ends the launch. The
                    // second records the show time and the first-start flag, then initializes.
                    // setCancelable(false) forces one of the two choices.
                    val dialog = AgreementDialog(this@SplashActivity, {
                        finish()
                    }, {
                        mViewModel.updateShowTime()
                        mViewModel.updateFirst()
                        // 再初始化配置
                        initEnv(false)
                    }
                    )
                    dialog.setCancelable(false)
                    dialog.show()
                } else {
                    // 再初始化配置
                    initEnv(false)
                }
            }
            .launchIn(lifecycleScope)
        ActivityInfo.endTraceActivity(javaClass.name)
    }

    /**
     * SDK, player and channel setup run on the main thread. LibAppLike.onCreate and the app-config
     * fetch then run on IO, and true is emitted only after both return. If either throws, the
     * error is printed and nothing is emitted, so neither the jump nor the countdown happens here.
     */
    private fun initEnv(skip: Boolean) {
        initKcSdk()
        initJ8Player()
        // 初始化渠道
        val channel = WalleChannelReader.getChannel(applicationContext) ?: "other"
        Log.e("TAGTAG", "当前渠道" + channel)
        ChannelUtils.channelName = channel
        KcSdkManager.getInstance().onPermissionStateChanged(true);
        flow {
            LibAppLike.onCreate(application)
            mViewModel.onlyGetAppConfig()
            emit(true)
        }
            .flowOn(Dispatchers.IO)
            .onEach {
                if (skip) {
                    toOther()
                } else {
                    findViewById<TextView>(R.id.tv_count).visibility = View.VISIBLE
                    downCount(5000L)
                }
            }
            .catch { it.printStackTrace() }
            .launchIn(lifecycleScope)
    }

    private fun play() {
        findViewById<ImageView>(R.id.imv_launch).visibility = View.GONE
        PlayerFactory.setPlayManager(Exo2PlayerManager::class.java)
        val videoUrl = RawResourceDataSource.buildRawResourceUri(R.raw.sp).toString()
        // The show type is a global player setting, so onDestroy sets it back to 0.
        GSYVideoType.setShowType(4)
        // Plays the raw resource R.raw.sp through the Exo-based manager chosen above, looping with
        // touch gestures off, in place of the hidden launch image.
        findViewById<AdVideoPlayer>(R.id.ad_video_player).setUp(videoUrl, false, null)
        findViewById<AdVideoPlayer>(R.id.ad_video_player).setIsTouchWiget(false)
        findViewById<AdVideoPlayer>(R.id.ad_video_player).setLooping(true)
        findViewById<AdVideoPlayer>(R.id.ad_video_player).setIsTouchWigetFull(false)
        findViewById<AdVideoPlayer>(R.id.ad_video_player).startPlayLogic()
    }

    /**
     * 是否存在主页
     *
     * @return true or false
     */
    private fun haveHomeActivity(): Boolean {
        // A match is found by comparing each stacked activity's class name with HomeActivity's.
        val list = ActivityStack.getInstance().activity
        val iterator = list.iterator()
        while (iterator.hasNext()) {
            val activity = iterator.next()
            if (activity.javaClass.getName() == HomeActivity::class.java.getName()) {
                return true
            }
        }
        return false
    }

    private fun observeAll() {
        mViewModel.msg
            .observe(this@SplashActivity) {
                Toast.makeText(
                    this,
                    it ?: "",
                    Toast.LENGTH_SHORT
                ).show()
            }
        mViewModel.launchPojo
            .observe(this@SplashActivity) {
                // An image starts a countdown of duration seconds, for example 3 gives 3000 ms,
                // and Glide loads the image. With no image the splash leaves at once.
                if (it.img != null) {
                    findViewById<TextView>(R.id.tv_count).visibility = View.VISIBLE
                    downCount(it.duration * 1000L)
                    Glide.with(this).load(it.img).into(findViewById<ImageView>(R.id.imv_launch))
                } else {
                    toOther()
                }
            }
    }

    private fun downCount(time: Long) {
        // Cancelling the old timer keeps a single countdown running. When initEnv and launchPojo
        // both start one, the later call replaces the earlier.
        mDownCount?.cancel()
        mDownCount = object : CountDownTimer(time, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division truncates, so 2500 ms left shows as 2.
                mDownTime = (millisUntilFinished / 1000).toInt()
                findViewById<TextView>(R.id.tv_count).text = String.format("跳过 %d", mDownTime)
            }

            override fun onFinish() {
                toOther()
            }
        }.apply {
            start()
        }
    }

    private fun toOther() {
        // A quick check before taking the lock. The check repeated inside the lock makes the
        // start-and-finish sequence happen once.
        if (mIsJumped) {
            return
        }
        synchronized(mLock) {
            if (mIsJumped) {
                return
            }
            // An explicit EXTRA_STR wins. Otherwise the deep-link query parameters are forwarded
            // as JSON.
            val data = intent?.getStringExtra(EXTRA_STR) ?: getSchemeData()
            HomeActivity.start(this@SplashActivity, data)
            ActivityStack.getInstance().finish(SplashActivity::class.java)
            mIsJumped = true
        }

    }

    /**
     * 获取跳转的参数
     *
     * @return json
     */
    private fun getSchemeData(): String? {
        // Turns each query parameter into a string property, so ?id=7&type=a becomes an object
        // holding id "7" and type "a". It returns null when there is no data URI or no parameters,
        // or when any step throws.
        return try {
            intent?.data?.run {
                val set: Set<String>? = queryParameterNames
                if (!set.isNullOrEmpty()) {
                    val json = JsonObject()
                    for (name in set) {
                        json.addProperty(name, getQueryParameter(name))
                    }
                    GsonInstrumentation.toJson(mViewModel.mGson, json)
                } else {
                    null
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    override fun onResume() {
        ActivityInfo.resumeActivity(javaClass.name)
        super.onResume()
        // Keeps the splash video in step with the activity so it pauses and resumes with it.
        GSYVideoManager.onResume()
        ActivityInfo.endResumeTrace(javaClass.name)
    }

    override fun onPause() {
        ActivityInfo.pauseActivity(javaClass.name)
        super.onPause()
        GSYVideoManager.onPause()
        ActivityInfo.endPauseActivity(javaClass.name)
    }

    override fun onDestroy() {
        // Restores the global show type, detaches callbacks, releases all player instances and
        // stops the timer, so onFinish cannot call toOther after destruction.
        GSYVideoType.setShowType(0)
        findViewById<AdVideoPlayer>(R.id.ad_video_player)?.setVideoAllCallBack(null)
        GSYVideoManager.releaseAllVideos()
        mDownCount?.cancel()
        super.onDestroy()
    }

    /**
     * 初始化j8视频插件
     */
    private fun initJ8Player() {
        var ins: InputStream? = null
        try {
            // The licence is read from a bundled asset and handed to the player config. The
            // not-authorized callback only logs.
            ins = assets.open("license_1562_2023-01-08.lic")
        } catch (e: IOException) {
            e.printStackTrace()
        }
        val config = PlayerInitConfig(application)
            .setDebug(true)
            .setLicense(ins!!, "")
            .setNotAuthorizedCallback(object : NotAuthorizedCallback {
                override fun notAuthorized(context: Context) {
                    Log.d("TAGTAG", "未鉴权")
                }
            })
        init(config)

    }

    private fun initKcSdk() {
        KcSdkManager.getInstance().setLogEnable(false)
        KcSdkManager.getInstance().setLogPrint { msg ->
            Log.e("KcSdk", msg ?: "")
        }
        // The SDK asks for device values through getInfo, and only android_id, model and brand are
        // answered. If init returns false the failure is logged and no change listener is
        // registered.
        if (!KcSdkManager.getInstance().init(applicationContext, false, object : PhoneInfoBridge() {
                override fun onCalledOnThread(value: Int, info: String?) {

                }

                override fun getInfo(key: String?): Any {
                    return when (key) {
                        "android_id" -> Settings.Secure.getString(
                            this@SplashActivity.contentResolver,
                            Settings.Secure.ANDROID_ID
                        ) ?: ""

                        "model" -> Build.MODEL
                        "brand" -> Build.BRAND
                        else -> ""

                    }
                }

            })) {
            Log.e("KcSdk", "王卡sdk初始失败")
            return
        }
        Log.d("KcSdk", "王卡sdk初始成功")
        // On success the shared WKCallback gets the application context and is registered for
        // change events.
        WKCallback.getInstance().apply {
            context = applicationContext
            KcSdkManager.getInstance().getKingCardManager(applicationContext)
                .registerOnChangeListener(this)
        }
    }


    companion object {
        private const val IS_RE_LOGIN = "is_re_login"
        const val EXTRA_STR = "extra_str"

        /**
         * 重新登录
         *
         * @param context context
         */
        @JvmStatic
        fun reLogin(context: Context) {
            // The IS_RE_LOGIN flag makes onCreate skip the home-stack check and the config load,
            // and forward straight to HomeActivity.
            val intent = Intent(context, SplashActivity::class.java)
            intent.putExtra(IS_RE_LOGIN, true)
            context.startActivity(intent)
        }
    }
}
