/*
 * Reports user identity, custom events and page visits to TMFStatService, Bonree and QAPM.
 * setCustomUser registers the user with all three SDKs, but only when a memberId exists, and QAPM
 * is started only from there. Custom events attach the user fields as a map separate from the
 * caller's parameters. Missing user fields are sent as empty strings.
 */
package com.ixnevex.fc.component.core.tmf.statistics

import android.app.Application
import android.content.Context

import com.bonree.sdk.agent.Bonree
import com.ixnevex.fc.component.core.user.LibUser
import com.ixnevex.fc.component.core.util.ApkUtils
import com.tencent.qapmsdk.QAPM
import com.tencent.tmf.statistics.api.TMFStatService

import java.util.HashMap

/**
 * 腾讯统计
 */
object StatisticsSdk {

    @JvmStatic
    fun setCustomUser(application: Application, user: LibUser?) {

        val appContext = application.applicationContext

        // The memberId is copied into a local so it can be smart-cast to non-null and passed as a
        // String below.
        val memberId = user?.memberId
        // With no user or no memberId, nothing is reported and QAPM is never initialised.
        if (user != null && memberId != null) {
            val map = HashMap<String, String>()
            // Null fields become "" so the maps never hold null values.
            map["memberId"] = user.memberId ?: ""
            map["mobile"] = user.mobile ?: ""
            map["nickName"] = user.nickName ?: ""
            map["realName"] = user.realName ?: ""
            TMFStatService.setCustomUserId(appContext, memberId, map)

            // Bonree.setExtraInfo takes a String-to-Any map, so the same fields are copied into a
            // second map of that type.
            val apmMap = HashMap<String, Any>()
            apmMap["memberId"] = user.memberId ?: ""
            apmMap["mobile"] = user.mobile ?: ""
            apmMap["nickName"] = user.nickName ?: ""
            apmMap["realName"] = user.realName ?: ""
            Bonree.setUserID(memberId)
            Bonree.setExtraInfo(apmMap)
            initQapm(application, memberId)
        }
    }

    /**
     * Sets QAPM properties by numeric code, passing the version name for two of them and the
     * userId for one, then starts the scene. beginScene comes after every property has been set.
     */
    private fun initQapm(application: Application, userId: String) {
        val versionName = ApkUtils.getVersionName(application.applicationContext)
        QAPM.setProperty(109, application)
        QAPM.setProperty(101, "YOUR_QAPM_APP_ID")
        QAPM.setProperty(103, versionName)
        QAPM.setProperty(106, "http://apm-gateway.example")
        QAPM.setProperty(102, userId)
        QAPM.setProperty(104, versionName)
        QAPM.setProperty(105, QAPM.LevelInfo)
        QAPM.beginScene("SCENE_ALL", QAPM.ModeStable)
    }

    /**
     * 自定义事件
     */
    @JvmStatic
    fun trackCustomKVEvent(context: Context, eventId: String, pMap: HashMap<String, String>, user: LibUser?) {
        // The user fields default to "" when user is null, so the event is still sent, just
        // without identity.
        val map = HashMap<String, String>()
        map["memberId"] = user?.memberId ?: ""
        map["mobile"] = user?.mobile ?: ""
        map["nickName"] = user?.nickName ?: ""
        map["realName"] = user?.realName ?: ""
        TMFStatService.trackCustomKVEvent(context, eventId, pMap, map)

    }

    /**
     * 统计页面访问开始
     * @param context 上下文
     * @param pageName 页面名称
     */
    @JvmStatic
    fun trackBeginPage(context: Context, pageName: String) {
        TMFStatService.trackBeginPage(context, pageName)
    }

    /**
     * 统计页面访问结束
     * @param context 上下文
     * @param pageName 页面名称
     */
    @JvmStatic
    fun trackEndPage(context: Context, pageName: String, pMap: HashMap<String, String>) {
        // The page name and pMap are passed through unchanged. No user fields are attached here,
        // unlike trackCustomKVEvent.
        TMFStatService.trackEndPage(context, pageName, pMap)
    }

}
