/*
 * Handles vivo push callbacks. A notification click turns the message params, minus tmf_kv, into
 * JSON for the TMF push service. It then derives a jump type from the skip content, performs the
 * jump and reports tmf_kv as clicked. A non-empty registration id is saved and uploaded as the
 * push token only when it differs from the stored one.
 */
package com.tencent.tmf.push.impl.manu;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.webkit.URLUtil;

import com.bonree.sdk.agent.engine.external.JSONObjectInstrumentation;
import com.tencent.tmf.profile.api.ProfileManager;
import com.tencent.tmf.push.api.PushCenter;
import com.tencent.tmf.push.impl.PushJumpHelper;
import com.tencent.tmf.push.impl.PushResultReporter;
import com.tencent.tmf.push.impl.PushTokenStore;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class VPushMessageReceiver extends OpenClientPushMessageReceiver {

    /**
     * Same rule as in the OPPO transfer activity: true for a non-empty string that fully matches
     * Patterns.WEB_URL or that URLUtil.isValidUrl accepts.
     */
    public static boolean isHttpUrl(String Url) {
        if (TextUtils.isEmpty(Url)) return false;
        Pattern p = Patterns.WEB_URL;
        Matcher m = p.matcher(Url);
        if (m.matches() || URLUtil.isValidUrl(Url)) return true;
        return false;
    }

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage msg) {
        final String customContent = msg.getSkipContent();

        Log.i("TMF_PUSH", "通知点击 msgId " + msg.getMsgId() + " ;skipType=" + msg.getSkipType() + " ;customContent=" + customContent);

        // 获取所有 intent data 数据并封装为 json
        JSONObject mJSONObject = new JSONObject();

        try {
            // Every param except tmf_kv is copied into the JSON. tmf_kv is read separately below
            // for result reporting.
            for (Map.Entry<String, String> param : msg.getParams().entrySet()) {
                Log.i("TMF_PUSH", "param.getKey=" + param.getKey() + ",param.getValue=" + param.getValue());
                if (param.getKey().equals("tmf_kv")) {
                    continue;
                }
                // A JSONException stops the copy but keeps the entries added before it.
                mJSONObject.put(param.getKey(), param.getValue());
            }
        } catch (JSONException e) {
            Log.w("TMF_PUSH", "vpush param error:" + e.getMessage());
            e.printStackTrace();
        }

        String jsonExtra = JSONObjectInstrumentation.toString(mJSONObject);

        Log.i("TMF_PUSH", "jsonExtra=" + jsonExtra);

        //通知TMF层通知栏被点击
        if (!TextUtils.isEmpty(jsonExtra)) {
            PushCenter.getTMFPushServiceImpl().onNotificationMsgClicked(jsonExtra);
        }
        //上报结果
        final int skipType = 1;//打开app1 打开url2 打开intent3
        int jumpType = skipType;
        String jumpContent = msg.getSkipContent();
        if (!TextUtils.isEmpty(jumpContent)) {
            // An intent-prefixed value gets type 3 before the URL test. Other content that is not
            // a URL keeps type 1 but is still passed as the jump parameter.
            if (jumpContent.startsWith("intent")) {//打开intent
                jumpType = 3;
            } else if (isHttpUrl(jumpContent)) {//打开url
                jumpType = 2;
            }
        }
        PushJumpHelper.doPushJump(context, jumpType, jumpContent);

        // Gives null when the params carry no tmf_kv; that null is passed to the reporter
        // unchanged.
        String tmfExtra = msg.getParams().get("tmf_kv");
        // 3: 通知被点击
        PushResultReporter.getInstance().reportTmfExtra(tmfExtra, 3);
    }

    @Override
    public void onReceiveRegId(Context context, String regId) {
        Log.i("TMF_PUSH", "onReceiveRegId regId = " + regId);
        if (!TextUtils.isEmpty(regId)) {
            // An id equal to the stored token is neither saved nor uploaded again.
            if (!PushTokenStore.getInstance().getToken().equals(regId)) {
                PushTokenStore.getInstance().saveToken(regId);
                //上报token信息给TMF云
                ProfileManager.setPushToken(regId);
            }
        }
    }

}
