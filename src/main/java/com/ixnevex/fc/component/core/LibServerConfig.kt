package com.ixnevex.fc.component.core

import android.app.Application
import android.content.Context

import me.bravanex.android.easysocial.base.IPlatformParam
import me.bravanex.android.easysocial.qq.QQConfig
import me.bravanex.android.easysocial.wechat.WxConfig
import me.bravanex.android.easysocial.weibo.WbConfig

/**
 * Server roots, keys and platform settings shared by every module. FcApplication sets the server
 * roots at start-up.
 */
object LibServerConfig {
    private var mContext: Context? = null

    @JvmField
    var BASE_URL: String = ""

    @JvmField
    var SAAS_V2: String = ""

    /** WebSocket root of the live comments; the setting fc.ws_url, read at each use, points it elsewhere. */
    @JvmStatic
    val WS_URL: String
        get() = System.getProperty("fc.ws_url") ?: "wss://ws.video-service.example/"

    /** Signs every request (AuthorizationInterceptor). */
    const val AUTHORIZATION_KEY = "fc_video_app"

    // Accounts of the outside services; none is set up in this build.
    const val SPEECH_ID = 0
    const val SPEECH_SECRET_ID = ""
    const val SPEECH_SECRET_KEY = ""
    const val TENCENT_LOGIN_AUTH_APP_ID = ""
    const val LB_APP_ID = ""
    const val LB_SECRET = ""

    @JvmField
    val WX_CONFIG: IPlatformParam = WxConfig("")

    @JvmField
    val QQ_CONFIG: IPlatformParam = QQConfig("")

    @JvmField
    val WEIBO_CONFIG: IPlatformParam = WbConfig("")

    @JvmStatic
    fun initialize(application: Application) {
        mContext = application.applicationContext
    }

    @JvmStatic
    fun setApplicationContext(context: Context) {
        mContext = context.applicationContext
    }

    @JvmStatic
    fun context(): Context {
        return mContext ?: throw IllegalStateException("LibServerConfig.initialize was not called")
    }
}
