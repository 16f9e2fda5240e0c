/*
 * Wraps the LelinkSourceSDK singleton for screen casting. initSdk registers the bind, browse and
 * connect listeners and binds the SDK; startScan, connect, stopPlay, disconnect and unInitSdk then
 * forward to it. SDK events become ILinkUIListener calls on the last listener set, and are dropped
 * while none is set. Callers share one listener slot through the lazily created instance.
 */
package com.ixnevex.fc.component.home.ui.link

import android.content.Context
import android.util.Log
import com.hpplay.sdk.source.api.IBindSdkListener
import com.hpplay.sdk.source.api.IConnectListener
import com.hpplay.sdk.source.api.LelinkSourceSDK
import com.hpplay.sdk.source.bean.BrowserConfigBean
import com.hpplay.sdk.source.browse.api.IBrowseListener
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo
import com.ixnevex.fc.component.core.LibServerConfig

class LBManager {
    companion object{
        private const val TAG = "LBManager"
        /**
         * Created on first access under a lock, so concurrent first calls still get one instance.
         */
        @JvmStatic
        val instance: LBManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { LBManager() }
    }
    private var mUIListener: ILinkUIListener? = null

    /**
     * Pass null to stop forwarding; the singleton keeps the last listener until it is replaced.
     */
    fun setUIListener(listener: ILinkUIListener?){
        mUIListener = listener
    }

    /**
     * The bind result is forwarded unchanged as the success flag.
     */
    private val bindSdkListener = IBindSdkListener { bindCode-> mUIListener?.onInitCallback(bindCode) }

    // type 1: search results, 2: search stopped, anything else: failure
    private val browseListener = IBrowseListener { type, map ->
        when(type){
            1 -> {
                // A results event with a null or empty list is ignored, so the UI keeps its
                // previous devices.
                if ((map?.size ?: 0 ) > 0){
                    Log.e(TAG, "投屏搜索结果: $map")
                    mUIListener?.onUpdateDevices(map)
                }
            }
            2 -> {
                mUIListener?.onBrowseStop()
            }
            else -> {
                mUIListener?.onBrowseFail()
            }
        }
    }

    private val connectListener = object: IConnectListener{
        override fun onConnect(lelinkServiceInfo: LelinkServiceInfo?, connectType: Int) {
            // Events without a device are dropped without notifying the UI.
            lelinkServiceInfo?: return
            mUIListener?.onConnect(lelinkServiceInfo)
        }

        override fun onDisconnect(lelinkServiceInfo: LelinkServiceInfo?, what: Int, extra: Int) {
            Log.e(TAG, "投屏断开连接: what:$what, extra: $extra")
            lelinkServiceInfo?: return
            // This default message stays unless a recognized what/extra pair replaces it. For
            // example, what 212010 with any extra other than 212018 keeps it, while what 212000
            // with an unlisted extra gets the generic disconnect message.
            var info = "连接失败"
            if (what ==  212000){
                when(extra){
                    212013 -> {
                        info = "连接被拒绝"
                    }
                    212014 -> {
                        info = "防骚扰响应超时"
                    }
                    212015 -> {
                        info = "已被加入投屏黑名单"
                    }
                    else -> {
                        info = "连接断开"
                    }
                }
            }else if (what == 212010){
                if (extra == 212018){
                    info = "不在线"
                }
            }else if (what == 212012){
                info = "等待用户确认"
            }
            mUIListener?.onDisconnect(lelinkServiceInfo, info)
        }
    }


    fun initSdk(context: Context){
        // All three listeners are set in this chain before bindSdk, so they are in place when
        // binding starts. Only the application context is handed to the SDK.
        LelinkSourceSDK.getInstance()
            .setBindSdkListener(bindSdkListener)
            .setBrowseResultListener(browseListener)
            .setConnectListener(connectListener)
            .setSdkInitInfo(context.applicationContext,
                LibServerConfig.LB_APP_ID,
                LibServerConfig.LB_SECRET
            )
            .bindSdk()
    }

    fun startScan(){
        val config = BrowserConfigBean()
        // Only Lelink discovery runs; DLNA, BLE and sonic discovery are turned off.
        config.useLelink = true
        config.useDlna = false
        config.useBLE = false
        config.useSonic = false
        LelinkSourceSDK.getInstance().startBrowse(config)
    }

    fun stopScan(){
        LelinkSourceSDK.getInstance().stopBrowse()
    }

    fun disconnect(info:LelinkServiceInfo){
        LelinkSourceSDK.getInstance().disconnect(info)
    }

    fun stopPlay(){
        LelinkSourceSDK.getInstance().stopPlay()
    }

    fun unInitSdk(){
        LelinkSourceSDK.getInstance().unBindSdk()
    }

    fun connect(url: String, info: LelinkServiceInfo){
        // An empty url is ignored and no callback fires. Otherwise playback starts at once on the
        // given device.
        if (url.length > 0){
            LelinkSourceSDK.getInstance().startPlayMediaImmed(info, url, 102,false)
        }
    }
}
