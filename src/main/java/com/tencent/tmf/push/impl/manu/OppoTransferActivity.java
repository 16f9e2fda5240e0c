/*
 * Activity that turns its launch intent's extras into a notification click. It copies every extra
 * except tmf_kv and tmf_uri into a JSON object and hands that JSON to the TMF push service. It
 * picks a jump type from tmf_uri, performs the jump, reports tmf_kv as clicked and finishes at
 * once. The lifecycle overrides surround their super calls with ActivityInfo tracing hooks.
 */
package com.tencent.tmf.push.impl.manu;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.webkit.URLUtil;

import com.bonree.sdk.agent.engine.external.ActivityInfo;
import com.bonree.sdk.agent.engine.external.JSONObjectInstrumentation;
import com.tencent.tmf.push.api.PushCenter;
import com.tencent.tmf.push.impl.PushJumpHelper;
import com.tencent.tmf.push.impl.PushResultReporter;

import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class OppoTransferActivity extends Activity {

    /**
     * Returns true when the whole string matches Patterns.WEB_URL or when URLUtil.isValidUrl
     * accepts it. Null or empty input gives false.
     */
    public static boolean isHttpUrl(String Url) {
        if (TextUtils.isEmpty(Url)) return false;
        Pattern p = Patterns.WEB_URL;
        Matcher m = p.matcher(Url);
        if (m.matches() || URLUtil.isValidUrl(Url)) return true;
        return false;
    }


    @Override
    public void finish() {
        super.finish();
        // The tracing hook for finishing runs after the base finish request.
        ActivityInfo.finishActivity(getClass().getName());
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate, so the base creation work falls inside the traced
        // span.
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(bundle);

        Log.d("TMF_PUSH", "OppoTransferActivity onCreate");

        String tmfExtra = "";
        String jumpUrl = "";

        // Receives every extra except tmf_kv and tmf_uri. It stays empty when the intent has no
        // extras.
        final JSONObject mJSONObject = new JSONObject();
        try {
            Bundle extras = getIntent().getExtras();
            if (extras == null) {
                Log.w("TMF_PUSH", "OppoTransferActivity onCreate.getExtras() == null");
            } else {
                Log.i("TMF_PUSH", "bundle:" + extras.toString());
                Log.i("TMF_PUSH", "tmf_kv:" + extras.getString("tmf_kv"));
                Log.i("TMF_PUSH", "tmf_uri:" + extras.getString("tmf_uri"));

                // 获取所有 intent data 数据并封装为 json
                Set<String> keySet = extras.keySet();
                if (keySet != null) {
                    for (String key : keySet) {
                        // Values are read with getString, so an extra that is not a String is read
                        // as null.
                        Log.i("TMF_PUSH", "extra key=" + key + ",value=" + extras.getString(key));

                        if (key.equals("tmf_kv")) {
                            tmfExtra = extras.getString(key);
                        } else if (key.equals("tmf_uri")) {
                            jumpUrl = extras.getString(key);
                        } else {
                            // Putting a null value into org.json removes the key, so non-String
                            // extras do not appear in the JSON.
                            mJSONObject.put(key, extras.getString(key));
                        }
                    }
                }
            }

        } catch (Exception e) {
            // An exception part-way through keeps the keys copied before it and leaves tmfExtra
            // and jumpUrl at whatever they reached.
            Log.w("TMF_PUSH", "OppoTransferActivity onCreate getExtras:" + e.getMessage());
            e.printStackTrace();
        }

        String jsonExtra = JSONObjectInstrumentation.toString(mJSONObject);
        Log.i("TMF_PUSH", "jsonExtra=" + jsonExtra);

        //通知TMF层通知栏被点击
        if (!TextUtils.isEmpty(jsonExtra)) {
            PushCenter.getTMFPushServiceImpl().onNotificationMsgClicked(jsonExtra);
        }

        // 上报结果
        int jumpType = 1; // 打开app1 打开url2 打开intent3
        if (!TextUtils.isEmpty(jumpUrl)) {
            if (jumpUrl.startsWith("intent")) { // 打开intent
                jumpType = 3;
            } else if (isHttpUrl(jumpUrl)) { // 打开url
                jumpType = 2;
            }
        }

        // jumpUrl is empty here when the intent had no tmf_uri, which leaves the type at 1.
        PushJumpHelper.doPushJump(OppoTransferActivity.this, jumpType, jumpUrl);

        // 3: 通知被点击
        PushResultReporter.getInstance().reportTmfExtra(tmfExtra, 3);

        // The activity closes itself right after dispatching, so it shows no screen of its own.
        finish();

        // The create trace is closed after finish() has been requested, so the whole dispatch is
        // inside it.
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    @Override
    public void onPause() {
        ActivityInfo.pauseActivity(getClass().getName());
        super.onPause();
        ActivityInfo.endPauseActivity(getClass().getName());
    }

    @Override
    public void onRestart() {
        ActivityInfo.onReStartTrace(getClass().getName());
        super.onRestart();
        ActivityInfo.endReStartTrace(getClass().getName());
    }

    @Override
    public void onResume() {
        ActivityInfo.resumeActivity(getClass().getName());
        super.onResume();
        ActivityInfo.endResumeTrace(getClass().getName());
    }

    @Override
    public void onStart() {
        ActivityInfo.onStartTrace(getClass().getName());
        super.onStart();
        ActivityInfo.endStartTrace(getClass().getName());
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unlike the other overrides, onStop makes a single tracing call, after the base onStop.
        ActivityInfo.stopActivity();
    }
}
