/*
 * Starts the app's SDKs in one pass, guarded by a flag so that later calls do nothing. A single
 * Shark instance is built first and shared by TMF base, statistics, push and upgrade, so all four
 * depend on it. The push adapter is then registered with LibPushManager. MMKV is set up before the
 * TAB toggles start with the device UUID as their GUID. The router's components start last, after
 * every library they may use is ready.
 */
package com.ixnevex.fc.component.core

import android.app.Application

import com.ixnevex.fc.component.core.push.LibPushManager
import com.ixnevex.fc.component.core.tmf.push.MyTMFPushRcvService
import com.ixnevex.fc.component.core.tmf.push.TMFPushInterfaceAdapter
import com.ixnevex.fc.component.core.util.ApkUtils
import com.ixnevex.fc.component.core.util.getDeviceUUID
import com.tencent.mmkv.MMKV
import com.tencent.tab.sdk.core.impl.TabSDKFactory
import com.tencent.tab.sdk.core.impl.TabSDKSetting
import com.tencent.tmf.base.api.TMFBase
import com.tencent.tmf.base.api.TMFBaseConfig
import com.tencent.tmf.push.api.PushCenter
import com.tencent.tmf.shark.api.IShark
import com.tencent.tmf.shark.api.SharkFactory
import com.tencent.tmf.statistics.api.TMFStatConfig
import com.tencent.tmf.statistics.api.TMFStatService
import com.tencent.tmf.upgrade.api.UpgradeService

import me.bravanex.android.router.ComponentManager

/**
 * Starts the libraries of the app once the user has accepted the agreement: TMF base, statistics, push (and
 * its user binding), upgrade, remote config and toggles (TAB), and the modules' components.
 */
object LibAppLike {
    private const val TMF_APP_KEY = "YOUR_TMF_APP_KEY"
    private const val TAB_APP_ID = "fc_video"
    private const val TAB_APP_KEY = "YOUR_TAB_APP_KEY"

    @Volatile
    private var mCreated = false

    @JvmStatic
    fun onCreate(application: Application) {
        if (mCreated) return
        // The flag is set before any SDK starts, so a call made while this one is still running
        // returns at once.
        mCreated = true
        val shark: IShark = SharkFactory.Builder(application).build()
        TMFBase.init(application, TMFBaseConfig.Builder().debug(false).shark(shark).build())
        // The channel is read from ChannelUtils at this moment; if it has not been set yet,
        // statistics report the default "other".
        TMFStatService.init(
            TMFStatConfig.Builder(application, shark).setAppKey(TMF_APP_KEY)
                .setChannel(ChannelUtils.channelName).build()
        )
        PushCenter.init(application, shark, MyTMFPushRcvService())
        LibPushManager.getInstance().registerInterfaceAdapter(TMFPushInterfaceAdapter())
        // The app's version code is passed in, which the upgrade service compares against the
        // versions it offers.
        UpgradeService.init(application, shark, ApkUtils.getAppCode(application))
        MMKV.initialize(application)
        // create may return null; the safe call then skips start, and the toggles stay off without
        // an error.
        TabSDKFactory.singleton().create(
            TabSDKSetting.Builder().setAppId(TAB_APP_ID).setAppKey(TAB_APP_KEY).setGuid(getDeviceUUID(application))
                .build()
        )?.start()
        ComponentManager.instance.onCreate(application)
    }
}
