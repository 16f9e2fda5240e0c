/*
 * Short-lived Activity started by a notification click. It reads tmf_kv, tmf_uri and custom_kv
 * from the launch intent extras and classifies the jump target the same way FCMMessagingService
 * does. It then passes custom extras to the push service, performs the jump, reports a click
 * receipt and finishes. Each lifecycle callback wraps its super call in ActivityInfo trace calls.
 */
package com.tencent.tmf.push.impl.firebase;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.webkit.URLUtil;

import com.bonree.sdk.agent.engine.external.ActivityInfo;
import com.tencent.tmf.push.api.PushCenter;
import com.tencent.tmf.push.impl.PushJumpHelper;
import com.tencent.tmf.push.impl.PushResultReporter;

/**
 * Description: 通知点击响应的中转Activity
 */
public class FCMTransferActivity extends Activity {

    public static boolean isWebUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (Patterns.WEB_URL.matcher(url).matches() || URLUtil.isValidUrl(url)) {
            return true;
        } else {
            return false;
        }
    }


    @Override
    public void finish() {
        super.finish();
        ActivityInfo.finishActivity(getClass().getName());
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        Log.d("TMF_PUSH_FCM", "FCMTransferActivity onCreate");
        String tmfExtra = "";
        String jumpUri = "";
        String jsonExtras = "";

        try {
            // Any of the three extras may be missing, and Bundle.getString then returns null,
            // which the later isEmpty checks treat like an empty string.
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                Log.i("TMF_PUSH_FCM", "bundle:" + bundle.toString());
                tmfExtra = bundle.getString("tmf_kv");
                jumpUri = bundle.getString("tmf_uri");
                jsonExtras = bundle.getString("custom_kv");
            } else
                Log.w("TMF_PUSH_FCM", "FCMTransferActivity onCreate.getExtras() == null");

        } catch (Throwable throwable) {
            Log.w("TMF_PUSH_FCM", "FCMTransferActivity onCreate getExtras exception." + throwable.getMessage(), throwable);
            throwable.printStackTrace();
        }

        // Uses the same rule as the message service: an intent prefix gives 3, a web URL gives 2,
        // anything else gives 1; e.g. a missing tmf_uri gives 1 and doPushJump receives a null
        // uri.
        int jumpType = 1;
        final String jumpPrefix = "intent";
        if (!TextUtils.isEmpty(jumpUri)) {
            if (jumpUri.startsWith(jumpPrefix)) {
                jumpType = 3;
            } else {
                if (isWebUrl(jumpUri)) {
                    jumpType = 2;
                }
            }
        }

        if (!TextUtils.isEmpty(jsonExtras)) {
            // Called before the jump and the receipt, and only when custom_kv is non-empty.
            PushCenter.getTMFPushServiceImpl().onNotificationMsgClicked(jsonExtras);
        }

        PushJumpHelper.doPushJump(FCMTransferActivity.this, jumpType, jumpUri);
        // Phase 3 makes PushResultReporter send a phase-1 receipt before it, so one click sends
        // two receipts; nothing is sent when tmf_kv is missing.
        PushResultReporter.getInstance().reportTmfExtra(tmfExtra, 3);
        // Calling finish in onCreate closes the activity right after the click is handled, and the
        // overridden finish also ends its ActivityInfo trace.
        finish();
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
        ActivityInfo.stopActivity();
    }
}
