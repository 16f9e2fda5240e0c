/*
 * Handles the click and clear broadcasts of push notifications. The receiver cancels the
 * notification by its id and, when the intent carries a TMFPushMessage, reports the outcome to
 * PushResultReporter. On a click it also passes jsonExtra to the push service and performs the
 * jump through PushJumpHelper, then reports phase 3. On a clear it reports phase 4.
 */
package com.tencent.tmf.push.impl;

import Protocol.MMGR.PhaseResult;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.tmf.push.api.PushCenter;
import com.tencent.tmf.push.api.TMFPushMessage;

/**
 * 接收推送通知栏消息被点击和被清除的广播
 */
public class TMFNCBroadcastReceiver extends BroadcastReceiver {
    public static final String NOTIFY_CLICK_ACTION = "com.tencent.tmf.push.notification_clicked";
    public static final String NOTIFY_CLEAR_ACTION = "com.tencent.tmf.push.notification_cancelled";

    public static final String NOTIFY_ID = "notify_id";
    public static final String NOTIFY_MESSAGE = "notify_message";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }

        // tmf消息处理
        if (NOTIFY_CLICK_ACTION.equals(action) || NOTIFY_CLEAR_ACTION.equals(action)) {
            // 通过广播来取消特定的id
            int notifyId = intent.getIntExtra(NOTIFY_ID, -1);
            // -1 is the default when the extra is missing; then no cancel is made, but processing
            // continues.
            if (notifyId != -1) {
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancel(notifyId);
            }
            Log.i("TMF_PUSH", "onReceive notification action=" + action + ", notify_id=" + notifyId);

            // Without the serialized message neither a jump nor a report happens, even after a
            // click.
            TMFPushMessage tmfPushMessage = (TMFPushMessage) intent.getSerializableExtra(NOTIFY_MESSAGE);
            if (tmfPushMessage == null) {
                return;
            }

            // Fields shared by both actions; phase is set per action below.
            PhaseResult phaseResult = new PhaseResult();
            phaseResult.id = String.valueOf(tmfPushMessage.getTid());
            phaseResult.seqno = tmfPushMessage.getSno();
            phaseResult.busiType = tmfPushMessage.getBiz();
            phaseResult.time = System.currentTimeMillis();
            phaseResult.source = 1;

            // A click runs in a fixed order: the jsonExtra callback, then the jump, then the
            // phase-3 report.
            if (NOTIFY_CLICK_ACTION.equals(action)) { // 通知被点击
                String jsonExtra = tmfPushMessage.getJsonExtra();
                Log.i("TMF_PUSH", "jsonExtra=" + jsonExtra);
                if (!TextUtils.isEmpty(jsonExtra)) {
                    PushCenter.getTMFPushServiceImpl().onNotificationMsgClicked(jsonExtra);
                }

                // 跳转页面
                // 默认直接打开应用
                int type = tmfPushMessage.getJumpType();
                String param = tmfPushMessage.getJumpParam();
                // An empty jump param, or a type other than 2 or 3, opens the app's launch intent.
                PushJumpHelper.doPushJump(context, type, param);

                phaseResult.phase = 3;
                PushResultReporter.getInstance().reportPhaseResult(phaseResult);
            }

            // The two actions are exclusive, so at most one of the two reports is sent.
            if (NOTIFY_CLEAR_ACTION.equals(action)) { // 侧滑通知删除
                phaseResult.phase = 4;
                PushResultReporter.getInstance().reportPhaseResult(phaseResult);
            }


        }

    }
}
