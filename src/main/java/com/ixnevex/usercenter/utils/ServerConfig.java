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

public class ServerConfig {

    /**
     * 接口域名
     */
    public static String BASE_URL = LibServerConfig.BASE_URL;


    /**
     * 接口验证密钥
     */
    public static final String AUTHORIZATION_KEY = "YOUR_AUTHORIZATION_KEY";

    /**
     * 获取APP主题色
     */
    public static int getThemeColor(Context context){
        return Color.parseColor(Setting.getThemeColor(context));
    }


    /**
     * 用户配置信息
     */
    public static TMBaseConfig getBaseConfig(Context context) {
        String configJson = Setting.getConfigJson(context);
        TMBaseConfig baseConfig = null;
        if (configJson != null) {
            baseConfig = new Gson().fromJson(configJson, TMBaseConfig.class);
        }
        return baseConfig;
    }

    public static String getToken(Context context) {
        LibUser user = LibUserManager.getUser(context);
        if (user != null)
            return user.getToken();
        return "";
    }


    public static String getUserId(Context context) {
        LibUser user = LibUserManager.getUser(context);
        if (user != null)
            return user.getMemberId();
        return "0";
    }

    public static HashMap<String, String> getHeader(Application context) {
        long time = System.currentTimeMillis();
        String sign = UITools.parseStrToMd5L32(time + AUTHORIZATION_KEY + getUserId(context));
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization", sign);
        headers.put("Time", String.valueOf(time));
        return headers;
    }

}
