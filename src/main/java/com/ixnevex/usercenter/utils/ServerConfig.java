/*
 * Static settings and helpers for network calls: the base URL and an authorisation key, the theme
 * colour and stored config read through Setting, and the current user's token and member id from
 * LibUserManager with fallbacks when no user is stored. getHeader combines the current time, the
 * key and the user id into an MD5 sign sent with that time. selectOrderId and selectOrderName are
 * process-wide fields that one screen sets before capture or upload and the publish screen reads
 * later.
 */
package com.ixnevex.usercenter.utils;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;

import com.google.gson.Gson;
import com.ixnevex.fc.component.core.LibServerConfig;
import com.ixnevex.fc.component.core.setting.Setting;
import com.ixnevex.fc.component.core.user.LibUser;
import com.ixnevex.fc.component.core.user.LibUserManager;
import com.ixnevex.usercenter.pojo.TMBaseConfig;

import java.util.HashMap;

import shortvideo.ShortVideo;

public class ServerConfig {

    /**
     * 接口域名
     */
    public static String BASE_URL = LibServerConfig.BASE_URL;

    /**
     * 投稿时选中的视频订单（拍摄、上传前记下，发布页读取）
     */
    public static long selectOrderId = 0;
    /**
     * Being static, these keep their last values until overwritten or the process ends, so a stale
     * choice survives until it is reset.
     */
    public static String selectOrderName = "";


    /**
     * 接口验证密钥
     */
    public static final String AUTHORIZATION_KEY = "YOUR_AUTHORIZATION_KEY";

    /**
     * 获取APP主题色
     */
    public static int getThemeColor(Context context){
        // Color.parseColor throws IllegalArgumentException if the stored theme string is not a
        // colour it can parse.
        return Color.parseColor(Setting.getThemeColor(context));
    }


    /**
     * 用户配置信息
     */
    public static TMBaseConfig getBaseConfig(Context context) {
        String configJson = Setting.getConfigJson(context);
        TMBaseConfig baseConfig = null;
        // Returns null when no config JSON is stored, so callers must handle null.
        if (configJson != null) {
            baseConfig = new Gson().fromJson(configJson, TMBaseConfig.class);
        }
        return baseConfig;
    }

    public static String getToken(Context context) {
        LibUser user = LibUserManager.getUser(context);
        if (user != null)
            return user.getToken();
        // An empty token is returned when no user is stored.
        return "";
    }


    public static String getUserId(Context context) {
        LibUser user = LibUserManager.getUser(context);
        if (user != null)
            return user.getMemberId();
        // With no user the id is "0", so headers can still be signed while logged out.
        return "0";
    }

    /**
     * 初始化短视频拍摄、编辑
     */
    public static void initShort(Context context) {
        ShortVideo.init(context);
    }

    public static HashMap<String, String> getHeader(Application context) {
        long time = System.currentTimeMillis();
        // sign is the 32-char lowercase MD5 of the millisecond time, the key and the user id
        // concatenated in that order. The same time is sent in the Time header, which lets the
        // receiver rebuild the string.
        String sign = UITools.parseStrToMd5L32(time + AUTHORIZATION_KEY + getUserId(context));
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization", sign);
        headers.put("Time", String.valueOf(time));
        return headers;
    }

}
