/*
 * Handles Huawei notification events. On an open or button-click event it cancels the shown
 * notification. It then parses the pushMsg extra as a JSON array, reports each tmf_kv value as
 * clicked and passes the last custom_kv string to the TMF push service. The base class handler
 * runs last.
 */
package com.tencent.tmf.push.impl.manu;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.hms.support.api.push.PushReceiver;
import com.tencent.tmf.push.api.PushCenter;
import com.tencent.tmf.push.impl.PushResultReporter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HuaweiPushReceiverEx extends PushReceiver {

    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        if (Event.NOTIFICATION_OPENED.equals(event) || Event.NOTIFICATION_CLICK_BTN.equals(event)) {
            // A missing pushNotifyId defaults to 0, which skips the cancel.
            int notifyId = extras.getInt("pushNotifyId", 0);
            Log.i("TMF_PUSH", "huawei receive notification click event ,notifyId:" + notifyId);
            if (0 != notifyId) {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.cancel(notifyId);
            }
        }
        // Parsing and reporting below run for every event type, not only the two click events
        // above.
        String pushMsg = extras.getString("pushMsg");

        Log.i("TMF_PUSH", "huawei receive notification message,onEvent:" + pushMsg);

        String customJsonStr = "";
        try {
            // A pushMsg that is not a JSON array throws JSONException, which is only logged. A
            // custom_kv taken from an earlier element is still kept.
            JSONArray jsonArray = new JSONArray(pushMsg);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (jsonObject.has("tmf_kv")) {
                    String tmf_kv = jsonObject.getString("tmf_kv");//固定需要自定义的键值对
                    // 3: 通知被点击
                    PushResultReporter.getInstance().reportTmfExtra(tmf_kv, 3);
                } else if (jsonObject.has("custom_kv")) { //自定义的键值对
                    // A later custom_kv element overwrites an earlier one, so only the last one
                    // reaches the click callback.
                    customJsonStr = jsonObject.getString("custom_kv");
                    Log.i("TMF_PUSH", "customJsonStr=" + customJsonStr);
                }
            }

        } catch (JSONException e) {
            Log.w("TMF_PUSH", "JSONException:" + e.getMessage());
            e.printStackTrace();
        }

        //通知TMF层通知栏被点击
        if (!TextUtils.isEmpty(customJsonStr)) {
            PushCenter.getTMFPushServiceImpl().onNotificationMsgClicked(customJsonStr);
        }

        // The base handler is called only after the TMF callbacks and reporting have run.
        super.onEvent(context, event, extras);
    }

}
