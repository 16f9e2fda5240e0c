/*
 * Builds one platform API per call from the type of its settings and keeps it under the activity
 * that asked. with() makes the API and appends it to the singleton's map. onActivityResult()
 * offers a result to that activity's APIs in order, and release() drops the entry and releases
 * each API. The map holds its activities weakly, so an activity that is collected without
 * release() also loses its entry.
 */
package me.bravanex.android.easysocial

import android.app.Activity
import android.content.Intent

import java.util.WeakHashMap

import me.bravanex.android.easysocial.base.IAuth
import me.bravanex.android.easysocial.base.IMediaMessage
import me.bravanex.android.easysocial.base.IPayReq
import me.bravanex.android.easysocial.base.IPlatformParam
import me.bravanex.android.easysocial.base.ISocialAPI
import me.bravanex.android.easysocial.qq.QQAPI
import me.bravanex.android.easysocial.qq.QQConfig
import me.bravanex.android.easysocial.utils.Debugger
import me.bravanex.android.easysocial.wechat.WxAPI
import me.bravanex.android.easysocial.wechat.WxConfig
import me.bravanex.android.easysocial.weibo.WbAPI
import me.bravanex.android.easysocial.weibo.WbConfig

/**
 * Entry of the sign-in, share and pay requests: [with] gives the platform of the settings, and the
 * activity hands its results and its end here.
 */
class EasySocial private constructor() {
    /**
     * Keys are held weakly; each value lists the APIs in the order with() made them for that
     * activity.
     */
    private val mApis = WeakHashMap<Activity, MutableList<ISocialAPI<*, *, *, *>>>()

    companion object {
        private val sInstance by lazy { EasySocial() }

        @JvmStatic
        fun getInstance(): EasySocial = sInstance

        @JvmStatic
        fun enableLog(enable: Boolean) {
            Debugger.enable = enable
        }

        /**
         * The platform of [param], kept for [activity] until [release].
         */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun with(activity: Activity, param: IPlatformParam): ISocialAPI<IAuth, Any, IMediaMessage, IPayReq> {
            val api: ISocialAPI<*, *, *, *> = when (param) {
                is WxConfig -> WxAPI(activity, param)
                is QQConfig -> QQAPI(activity, param)
                is WbConfig -> WbAPI(activity, param)
                else -> throw IllegalArgumentException("unknown platform " + param.javaClass.name)
            }
            // Nothing removes duplicates, so two with() calls with the same config give two APIs,
            // and both are offered the results.
            sInstance.mApis.getOrPut(activity) { ArrayList() }.add(api)
            return api as ISocialAPI<IAuth, Any, IMediaMessage, IPayReq>
        }
    }

    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        // any() stops at the first API that returns true; an activity with no entry gives false.
        return mApis[activity]?.any { it.onActivityResult(activity, requestCode, resultCode, data) } ?: false
    }

    fun release(activity: Activity) {
        // After this, results for the activity reach no API until with() is called again.
        mApis.remove(activity)?.forEach { it.release(activity) }
    }
}
