package com.velnenex.zhkj.sdk

import android.content.Context
import android.content.IntentFilter
import android.net.ConnectivityManager
import app.core.AppInfo
import app.camera.CameraManager
import app.camera.MessageManager
import app.core.net.ApiClient
import app.gl.YuvRenderer
import app.state.holder.ContextHolder
import app.state.holder.PrefsHolder
import app.network.NetworkReceiver
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation
import com.velnenex.zhkj.sdk.interface_.CameraInterface

object SDK {
    lateinit var cameraManager: CameraInterface
    var render: ArrayList<YuvRenderer> = ArrayList()
    private var networkReceiver: NetworkReceiver? = null

    /**
     * SDK初始化
     *
     * @param ctx SDK所在的安卓环境上下文，必传
     */


    fun init(ctx: Context,vararg baseUrls: String/*视频资源服务器地址*/){
        // Preferences and ApiClient.context are set before the URL check, so they stay set even
        // when init throws.
        PrefsHolder.preferences = XMLParseInstrumentation.getSharedPreferences(ctx, "ZhuoHe", Context.MODE_PRIVATE)
        ApiClient.context = ctx
        // At least one URL is required. The first goes to AppInfo.appVersion; any others are
        // appended to CameraManager.resolutionUrls.
        if (baseUrls.isEmpty()) throw Throwable("请在SDK初始化中至少传入一个视频资源服务器地址")
        if (baseUrls.size == 1) {
            AppInfo.appVersion = baseUrls[0]
        } else {
            AppInfo.appVersion = baseUrls[0]

            val iterator = baseUrls.iterator()
            // 跳过数组中第一个元素
            iterator.next()
            // 遍历剩余的元素并加入列表
            while (iterator.hasNext()) {
                val element = iterator.next()
                // Appends on every init call; earlier entries are kept.
                CameraManager.resolutionUrls.add(element)
            }
        }


        cameraManager = CameraManager
        // MessageManager subscribes the camera sockets' messages (coorInfo, ControlInfo, alive) on first use.
        MessageManager.lastAliveTimes.clear()
        // Must be set before the receiver is registered, since NetworkReceiver reads it.
        ContextHolder.context = ctx

        val appCtx = ctx.applicationContext ?: ctx
        networkReceiver?.let {
            try {
                appCtx.unregisterReceiver(it)
            } catch (e: IllegalArgumentException) {
                // Registered on an application that is gone; nothing is left to unregister.
            }
        }
        val receiver = NetworkReceiver()
        val intentFilter = IntentFilter()
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        // A later init call replaces the receiver registered by an earlier one.
        appCtx.registerReceiver(receiver, intentFilter)
        networkReceiver = receiver
    }


    /**
     * 设置用户id
     *
     * @param id 业务系统的用户id
     */
    fun setClientID(id: String) {
        ApiClient.clientId = id
    }

}
