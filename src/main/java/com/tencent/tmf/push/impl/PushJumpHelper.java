/*
 * Turns a notification's jump type and parameter into an Intent and starts it. The default target
 * is this app's launch intent. Type 2 replaces it with a URL intent, taken from PushCenter's
 * open-url implementation when one is registered and otherwise built as ACTION_VIEW. Type 3
 * replaces it with an intent parsed from an intent-scheme URI, but only when isIntentHandledByApp
 * finds a matching activity in this package.
 */
package com.tencent.tmf.push.impl;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.tmf.push.api.PushCenter;

import java.net.URISyntaxException;
import java.util.List;

/**
 * 通知点击跳转到网页或者应用内页面
 */
public class PushJumpHelper {
    /**
     * 跳转页面逻辑
     *
     * @param context 上下文
     * @param type    跳转类型
     * @param param   跳转参数
     */
    public static void doPushJump(Context context, int type, String param) {
        Log.i("TMF_PUSH", "doPushJump jumpType=" + type + ",jumpParam=" + param);

        // Can be null when the package has no launcher activity; then nothing starts unless type 2
        // or 3 supplies an intent.
        Intent openIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // An empty or null param, or a type other than 2 or 3, keeps the launch intent.
        if (!TextUtils.isEmpty(param)) {
            if (type == 2) { //打开网页
                if (PushCenter.getOpenUrlImpl() != null) {
                    // Whatever the custom implementation returns is used as is; a null return
                    // means no activity is started.
                    openIntent = PushCenter.getOpenUrlImpl().getIntent2OpenUrl(context, param);
                } else {
                    Uri uri = Uri.parse(param);
                    openIntent = new Intent(Intent.ACTION_VIEW, uri);
                }
            } else if (type == 3) { //打开应用内页面
                try {
                    Intent intent = Intent.parseUri(param, Intent.URI_INTENT_SCHEME);
                    // A parsed intent that no activity of this package resolves is dropped, and
                    // the launch intent is used instead; a URISyntaxException also falls back to
                    // the launch intent.
                    if (isIntentHandledByApp(context, intent)) {
                        openIntent = intent;
                    } else {
                        Log.w("TMF_PUSH", "URI_INTENT_SCHEME intent is illegal!! " + intent);
                    }
                } catch (URISyntaxException e) {
                    Log.w("TMF_PUSH", "push jump URISyntaxException:" + e.getMessage());
                    e.printStackTrace();
                }
            }
        }
        if (openIntent != null) {
            int flag = openIntent.getFlags();
            // The context here may not be an Activity (e.g. a broadcast receiver), which requires
            // FLAG_ACTIVITY_NEW_TASK; the flag is added only when no flags are set, so any
            // existing flags are kept unchanged.
            if (flag == 0) {
                Log.w("TMF_PUSH", "push jump intent has no flags, need to add flag.");
                openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            // Tags every started intent so the receiving activity can tell it came from a push
            // click.
            openIntent.putExtra("source", "tmfpush");
            try {
                context.startActivity(openIntent);
            } catch (ActivityNotFoundException e) {
                Log.w("TMF_PUSH", "push jump ActivityNotFoundException:" + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * 判断intent能否由本应用的Activity处理
     *
     * @return false 说明本应用无法处理
     */
    private static boolean isIntentHandledByApp(final Context context,
                                                Intent appIntent) {
        try {
            // Resolves with flags 0 and returns true at the first result whose application package
            // equals this package; no results, or any exception, gives false.
            List<ResolveInfo> lists = context.getPackageManager()
                    .queryIntentActivities(appIntent, 0);

            if (lists != null && lists.size() > 0) {
                for (int i = 0; i < lists.size(); i++) {
                    if (lists.get(i).activityInfo != null
                            && context.getPackageName().equals(
                            lists.get(i).activityInfo.applicationInfo.packageName)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            Log.e("TMF_PUSH", e.toString());
        }
        return false;
    }
}
