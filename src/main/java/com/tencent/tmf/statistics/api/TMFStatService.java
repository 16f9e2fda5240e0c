/*
 * Static public entry point of the statistics SDK. Every call forwards to StatManager, except
 * clearSendStrategy, which goes straight to DeviceStorage. init must run first; until then the
 * setters and track methods return without recording anything.
 */
package com.tencent.tmf.statistics.api;

import android.content.Context;
import android.webkit.WebResourceResponse;

import com.tencent.tmf.statistics.impl.StatManager;
import com.tencent.tmf.statistics.impl.storage.config.DeviceStorage;

import java.util.HashMap;

public class TMFStatService {
    public static void init(TMFStatConfig config){
        StatManager.init(config);
    }

    public static TMFStatConfig getConfig(){
        // Null until init has run.
        return StatManager.config;
    }

    /**
     * 设置发送策略，这个接口必须在{@link TMFStatService#init(TMFStatConfig)}后才能调用
     * @param sendStrategy {@link TMFStatReportStrategy#PERIOD} 使用时间间隔发送，此时makeUpTime必须大于0
     * @param makeUpTime 单位分钟，必须小于等于7天的分钟数
     */
    public static void setSendStrategy(int sendStrategy, int makeUpTime){
        // For PERIOD, -1 pauses sending and 1 to 10080 sets the period; for BATCH, makeUpTime
        // becomes the batch size. The strategy is also persisted, so it outlives this launch.
        StatManager.setSendStrategy(sendStrategy, makeUpTime);
    }

    /**
     * 设置智能上报
     */
    public static void setSmartReporting(boolean enable){
        StatManager.setSmartReporting(enable);
    }

    /**
     * 设置session时长
     */
    public static void setSessionDuration(int duration){
        StatManager.setSessionDuration(duration);
    }

    public static void setErrorTrackEnable(boolean enable){
        StatManager.setErrorTrackEnable(enable);
    }

    /**
     * 手动开始页面统计
     */
    public static void trackBeginPage(Context context, String pageName){
        StatManager.trackBeginPage(context, pageName);
    }

    /**
     * 手动结束页面统计
     * @param params    参数
     */
    public static void trackEndPage(Context context, String pageName, HashMap<String, String> params){
        // Duration runs from the most recent trackBeginPage call, and this page becomes the
        // referrer for the next view. hybridH5 is passed as 0, while the lifecycle listener uses 1
        // for H5 pages.
        StatManager.trackEndPage(context, pageName, params, 0);
    }

    /**
     * 自定义事件统计
     * @param eventId   自定义事件id
     * @param labels    标签map
     * @param params    参数map
     */
    public static void trackCustomKVEvent(Context context, String eventId, HashMap<String, String> labels, HashMap<String, String> params){
        // Called from a non-main process, the event is forwarded to the main process through the
        // broadcast sender instead of being queued locally.
        StatManager.trackCustomKVEvent(context, eventId, labels, params, 0);
    }

    /**
     * 设置自定义账号
     */
    public static void setCustomUserId(Context context, String customUserId, HashMap<String, String> userInfo){
        // Routed like custom events: child processes forward the id, and the main process queues a
        // user-id task.
        StatManager.setCustomUserId(context, customUserId, userInfo, 0);
    }

    /**
     * 设置UA
     */
    public static void setUserAgent(String userAgent){
        StatManager.setUserAgent(userAgent);
    }

    /**
     * 非X5内核WebViewClient的shouldInterceptRequest接口，将其中的url传递到SDK
     */
    public static WebResourceResponse shouldInterceptRequest(Context context, String url){
        // These WebView and page callbacks pass straight to LifecycleManager, with no init or
        // process check of their own.
        return StatManager.shouldInterceptRequest(context, url);
    }

    /**
     * X5内核WebViewClient的shouldInterceptX5Request接口，将其中的url传递到SDK
     */
    public static com.tencent.smtt.export.external.interfaces.WebResourceResponse shouldInterceptX5Request(Context context, String url){
        return StatManager.shouldInterceptX5Request(context, url);
    }

    public static boolean handleWebViewUrl(Context context, String url, String pageName){
        return StatManager.handleWebViewUrl(context, url, pageName);
    }

    /**
     * 页面切换，给SDK提供page相关的回调
     */
    public static void onPageSelected(String pageName, String pageId){
         StatManager.onPageSelected(pageName, pageId);
    }

    /**
     * 手动结束fragment计时
     */
    public static void onFragmentDestroy(String pageName){
        StatManager.onFragmentDestroy(pageName);
    }

    /**
     * 手动开始页面统计
     */
    public static void onActivityResume(String pageName){
        StatManager.onActivityResume(pageName);
    }

    /**
     * 手动结束页面统计
     */
    public static void onActivityPause(String pageName){
        StatManager.onActivityPause(pageName);
    }

    public static void clearSendStrategy(){
        // Works on storage only: the live config keeps its current strategy, and no init or
        // main-process check applies.
        DeviceStorage.getInstance().clearSendStrategy();
    }


}
