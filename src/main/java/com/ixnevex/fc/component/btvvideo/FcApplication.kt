/*
 * Sets up process-wide services at startup: crash collection, push, default font, activity
 * lifecycle callbacks, screen-size adaptation exclusions and server endpoints. onCreate runs these
 * steps in a fixed order between the AppStateInfo begin and end markers. attachBaseContext
 * brackets the base-context attach in the same way. initEnv writes the endpoints into
 * LibServerConfig, and Api reads BASE_URL from there when it first builds its Retrofit service, so
 * initEnv has to run before any request is made.
 */
package com.ixnevex.fc.component.btvvideo

import android.app.Application
import android.content.Context

import com.bonree.sdk.agent.engine.external.AppStateInfo
import com.velnenex.zhkj.sdk.activity.ZHPlayerActivity
import com.ixnevex.brtvlist.ui.play.FilmsDetailActivity
import com.ixnevex.brtvlist.ui.video.Details48KPageUI
import com.ixnevex.fc.component.btvvideo.util.FontsUtils
import com.ixnevex.fc.component.btvvideo.wxapi.WXEntryActivity
import com.ixnevex.fc.component.btvvideo.wxapi.WXPayEntryActivity
import com.ixnevex.fc.component.core.LibServerConfig
import com.ixnevex.fc.component.core.app.ActivityStackCallbacks
import com.ixnevex.fc.component.core.network.OKWrapper
import com.ixnevex.fc.component.core.push.LibPushManager
import com.ixnevex.fc.component.home.ui.link.TVLinkActivity
import com.ixnevex.fc.component.home.ui.play.PlayDetailActivity
import com.ixnevex.fc.component.home.ui.play.PlayVerticalActivity
import com.ixnevex.fc.component.home.ui.play.VSMPlayDetailActivity
import com.ixnevex.fc.component.home.ui.tv.TVDetailActivity
import com.tencent.connect.common.AssistActivity
import com.tencent.tauth.AuthActivity

import me.bravanex.android.easysocial.EasySocial
import me.jessyan.autosize.AutoSizeConfig
import me.jessyan.autosize.utils.AutoSizeLog

class FcApplication : Application() {
    override fun onCreate() {
        // The begin marker comes before super.onCreate and the end marker comes after all setup,
        // so everything between them falls inside the marked span.
        AppStateInfo.onCreateAppBegin(javaClass.name)
        super.onCreate()
        //奔溃收集初始化
        CrashCollectHandler.getInstance().initialize()

        // Push is given the application context rather than an activity, so it is not tied to any
        // single screen's lifetime.
        LibPushManager.getInstance().init(applicationContext)
        EasySocial.enableLog(false)
        FontsUtils.setDefaultFont(applicationContext, "MONOSPACE", "alibaba.ttf")
        //注册callback
        registerActivityLifecycleCallbacks(AppCallback())
        registerActivityLifecycleCallbacks(ActivityStackCallbacks())
        initAutoSize()
        initEnv()
        AppStateInfo.onCreateAppEnd(javaClass.name)
    }

    private fun initAutoSize() {
        // AutoSize logging is on here, while EasySocial logging and OKWrapper debug output are
        // switched off.
        AutoSizeLog.setDebug(true)
        // The listed activities (players, detail pages, WeChat and QQ entry screens, TV link) are
        // excluded from AutoSize density adaptation. Each call returns the manager, which lets the
        // calls chain.
        AutoSizeConfig.getInstance().externalAdaptManager.addCancelAdaptOfActivity(ZHPlayerActivity::class.java).addCancelAdaptOfActivity(
            PlayDetailActivity::class.java
        ).addCancelAdaptOfActivity(PlayVerticalActivity::class.java).addCancelAdaptOfActivity(
            TVDetailActivity::class.java
        ).addCancelAdaptOfActivity(VSMPlayDetailActivity::class.java).addCancelAdaptOfActivity(
            FilmsDetailActivity::class.java
        ).addCancelAdaptOfActivity(Details48KPageUI::class.java).addCancelAdaptOfActivity(WXEntryActivity::class.java).addCancelAdaptOfActivity(
            AuthActivity::class.java
        ).addCancelAdaptOfActivity(AssistActivity::class.java).addCancelAdaptOfActivity(WXPayEntryActivity::class.java).addCancelAdaptOfActivity(
            TVLinkActivity::class.java
        )
    }

    private fun initEnv() {
        // initialize runs before the two assignments below, so the endpoint values set here are
        // the ones in place when this method finishes.
        LibServerConfig.initialize(this)

        // A set "fc.base_url" property wins. If it is unset, getProperty returns null and the
        // AppConfig constant is used instead; SAAS_V2 follows the same rule.
        LibServerConfig.BASE_URL = System.getProperty("fc.base_url") ?: AppConfig.BASE_URL
        LibServerConfig.SAAS_V2 = System.getProperty("fc.saas_v2") ?: AppConfig.SAAS_V2
        OKWrapper.debugEnable = false
    }

    /**
     * Mirrors onCreate: the AppStateInfo markers wrap super.attachBaseContext, and base is passed
     * through unchanged, even when it is null.
     */
    public override fun attachBaseContext(base: Context?) {
        AppStateInfo.attachBaseContextBegin(this, base)
        super.attachBaseContext(base)
        AppStateInfo.attachBaseContextEnd(this)
    }
}
