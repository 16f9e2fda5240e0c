/*
 * Receives Xiaomi push callbacks and forwards them to TMF. Pass-through content goes to
 * ManuPushHandler. Notification arrivals and clicks are converted by toTMFPushMessage. Its
 * custom_kv JSON goes to the TMF push service, and tmf_kv is reported as arrived (2) or clicked
 * (3); clicks also trigger the jump. Register feedback saves a changed id as the push token and
 * passes the result code to TMF. Command results only update per-instance fields and build a log
 * line.
 */
package com.tencent.tmf.push.impl.manu;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.tmf.profile.api.ProfileManager;
import com.tencent.tmf.push.R;
import com.tencent.tmf.push.api.PushCenter;
import com.tencent.tmf.push.api.TMFPushMessage;
import com.tencent.tmf.push.impl.ManuPushHandler;
import com.tencent.tmf.push.impl.PushJumpHelper;
import com.tencent.tmf.push.impl.PushResultReporter;
import com.tencent.tmf.push.impl.PushTokenStore;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;
import java.util.Map;

public class XiaomiPushReceiver extends PushMessageReceiver {

    /**
     * These fields hold the last values seen in command callbacks. They are read back only to
     * build log text and live only as long as this receiver instance.
     */
    private String mRegId;
    private String mTopic;
    private String mAlias;
    private String mAccount;
    private String mStartTime;
    private String mEndTime;

    /**
     * Joins the entries after a leading space, each followed by one space. For example, {"a","b"}
     * gives " a b " and an empty array gives " ". A null array throws on length.
     */
    public String arrayToString(String[] params) {
        String text = " ";
        int len = params.length;
        for (int i = 0; i < len; i++) {
            text += params[i] + " ";
        }
        return text;
    }

    /**
     * Returns null when the message has no extra map, which makes both notification callbacks
     * return early without reporting.
     */
    private TMFPushMessage toTMFPushMessage(MiPushMessage message) {
        Map<String, String> extraMap = message.getExtra();
        if (extraMap == null) {
            return null;
        }
        String intentUri = extraMap.get("intent_uri");
        String webUri = extraMap.get("web_uri");
        String jsonExtra = extraMap.get("custom_kv");

        Log.i("TMF_PUSH", "intent_uri=" + intentUri + ",web_uri=" + webUri + ",custom_kv=" + jsonExtra);

        TMFPushMessage tmfPushMessage = new TMFPushMessage();
        tmfPushMessage.setTitle(message.getTitle());
        tmfPushMessage.setContent(message.getDescription());
        // custom_kv may be absent, giving null. The callers then skip the TMF callback but still
        // jump and report.
        tmfPushMessage.setJsonExtra(jsonExtra);

        // 跳转类型：打开app1 打开url2 打开intent3
        if (!TextUtils.isEmpty(intentUri)) {
            tmfPushMessage.setJumpType(3);
            tmfPushMessage.setJumpParam(intentUri);
        } else if (!TextUtils.isEmpty(webUri)) {
            tmfPushMessage.setJumpType(2);
            tmfPushMessage.setJumpParam(webUri);
        } else {//应用内页
            tmfPushMessage.setJumpType(1);
        }
        Log.i("TMF_PUSH", "TMFPushMessage:" + tmfPushMessage.toString());
        return tmfPushMessage;
    }

    /**
     * SDK收到一条透传消息时的回调。
     */
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        Log.i("TMF_PUSH", "receive xiaomi manu push, message: " + message.toString());
        String pushContent = message.getContent();
        // Empty or null content is dropped without calling the handler.
        if (!TextUtils.isEmpty(pushContent)) {
            //处理透传消息
            ManuPushHandler.getInstance().handleManuPush(pushContent);
        }
    }

    /**
     * 用户点击通知后的回调，处理页面跳转并上报结果。
     */
    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        Log.i("TMF_PUSH", "xiaomi onNotificationMessageClicked is called. " + message.toString());
        TMFPushMessage tmfPushMessage = toTMFPushMessage(message);
        // No extra map means no TMF callback, no jump and no click report.
        if (tmfPushMessage == null) {
            return;
        }
        String jsonExtra = tmfPushMessage.getJsonExtra();

        Log.i("TMF_PUSH", "onNotificationMsgClicked jsonExtra=" + jsonExtra);
        //通知TMF层通知栏被点击
        if (!TextUtils.isEmpty(jsonExtra)) {
            PushCenter.getTMFPushServiceImpl().onNotificationMsgClicked(jsonExtra);
        }

        // The jump runs even when jsonExtra was empty and the TMF callback was skipped.
        PushJumpHelper.doPushJump(context, tmfPushMessage.getJumpType(), tmfPushMessage.getJumpParam());
        // The extra map is non-null here because the conversion succeeded. A missing tmf_kv yields
        // null for the reporter.
        String tmfExtra = message.getExtra().get("tmf_kv");
        // 3: 通知被点击
        PushResultReporter.getInstance().reportTmfExtra(tmfExtra, 3);
    }

    /**
     * SDK收到一条通知消息时的回调。
     */
    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        Log.i("TMF_PUSH", "xiaomi onNotificationMessageArrived is called. " + message.toString());
        TMFPushMessage tmfPushMessage = toTMFPushMessage(message);
        if (tmfPushMessage == null) {
            return;
        }
        // Arrival never jumps; it only notifies TMF and reports.
        String jsonExtra = tmfPushMessage.getJsonExtra();

        Log.i("TMF_PUSH", "TMF NotificationMsg arrived jsonExtra=" + jsonExtra);

        //通知TMF层通知已到达
        if (!TextUtils.isEmpty(jsonExtra)) {
            PushCenter.getTMFPushServiceImpl().onNotificationMsgArrived(jsonExtra);
        }
        // Reported with status 2, where a click reports 3.
        String tmfExtra = message.getExtra().get("tmf_kv");
        // 2: 通知已到达
        PushResultReporter.getInstance().reportTmfExtra(tmfExtra, 2);
    }

    /**
     * 命令执行结果的回调，只记录日志。
     */
    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        Log.i("TMF_PUSH", "xiaomi onCommandResult is called. " + message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // Missing or short argument lists yield null arguments instead of an index exception.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        String log;
        // Each known command stores its first argument on success and formats a success string;
        // accept-time also stores the second. On failure, the reason is formatted into the failure
        // string. Matching is by exact string, so "unsubscibe-topic" is compared as spelled.
        if ("register".equals(command)) {
            if (message.getResultCode() == 0) {
                mRegId = cmdArg1;
                log = context.getString(R.string.register_success) + " mRegId = " + mRegId;
            } else {
                log = context.getString(R.string.register_fail) + "， mRegId = " + cmdArg1 + ", reason：" + message.getReason();
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0) {
                mAlias = cmdArg1;
                log = context.getString(R.string.set_alias_success, mAlias);
            } else {
                log = context.getString(R.string.set_alias_fail, message.getReason());
            }
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0) {
                mAlias = cmdArg1;
                log = context.getString(R.string.unset_alias_success, mAlias);
            } else {
                log = context.getString(R.string.unset_alias_fail, message.getReason());
            }
        } else if ("set-account".equals(command)) {
            if (message.getResultCode() == 0) {
                mAccount = cmdArg1;
                log = context.getString(R.string.set_account_success, mAccount);
            } else {
                log = context.getString(R.string.set_account_fail, message.getReason());
            }
        } else if ("unset-account".equals(command)) {
            if (message.getResultCode() == 0) {
                mAccount = cmdArg1;
                log = context.getString(R.string.unset_account_success, mAccount);
            } else {
                log = context.getString(R.string.unset_account_fail, message.getReason());
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0) {
                mTopic = cmdArg1;
                log = context.getString(R.string.subscribe_topic_success, mTopic);
            } else {
                log = context.getString(R.string.subscribe_topic_fail, message.getReason());
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0) {
                mTopic = cmdArg1;
                log = context.getString(R.string.unsubscribe_topic_success, mTopic);
            } else {
                log = context.getString(R.string.unsubscribe_topic_fail, message.getReason());
            }
        } else if ("accept-time".equals(command)) {
            if (message.getResultCode() == 0) {
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
                // The start and end times come from the first and second arguments. cmdArg2 is
                // null when only one argument was sent.
                log = context.getString(R.string.set_accept_time_success, mStartTime, mEndTime);
            } else {
                log = context.getString(R.string.set_accept_time_fail, message.getReason());
            }
        } else {
            // Commands not listed above log only the message's reason text.
            log = message.getReason();
        }
        Log.i("TMF_PUSH", "xiaomi onCommandResult log: " + log);
    }

    /**
     * SDK向小米Push注册后的注册反馈
     */
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        Log.i("TMF_PUSH", "xiaomi onReceiveRegisterResult is called. " + message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // Only the first argument is needed here; it carries the register id.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String log;
        if ("register".equals(command)) {
            if (message.getResultCode() == 0) {
                mRegId = cmdArg1;
                log = context.getString(R.string.register_success) + " mRegId = " + mRegId;

                // The token is saved and uploaded only when it is non-empty and differs from the
                // stored one, so a repeated registration causes no upload.
                if (!TextUtils.isEmpty(mRegId)) {
                    if (!PushTokenStore.getInstance().getToken().equals(mRegId)) {
                        PushTokenStore.getInstance().saveToken(mRegId);
                        //上报token信息给TMF云
                        ProfileManager.setPushToken(mRegId);
                    }
                }
            } else {
                // This failure text omits the reason. The result code and reason still reach TMF
                // through onRegisterResult, which runs after both success and failure.
                log = context.getString(R.string.register_fail);
            }

            //通知TMF注册结果
            PushCenter.getTMFPushServiceImpl().onRegisterResult(message.getResultCode(), message.getReason());

        } else {
            // Non-register commands only log their reason and do not notify TMF.
            log = message.getReason();
        }
        Log.i("TMF_PUSH", "xiaomi onReceiveRegisterResult log: " + log);
    }

    /**
     * SDK需要权限时的回调，只记录日志。
     */
    @Override
    public void onRequirePermissions(Context context, String[] permissions) {
        // The base handler runs first. Afterwards only warnings are logged and no permission is
        // requested here.
        super.onRequirePermissions(context, permissions);
        Log.w("TMF_PUSH", "xiaomi onRequirePermissions is called. need permission" + arrayToString(permissions));
        // The extra warning appears only when both the device and the app's target SDK are at API
        // 23 (M) or above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int targetSdkVersion = context.getApplicationInfo().targetSdkVersion;
            if (targetSdkVersion >= Build.VERSION_CODES.M) {
                Log.w("TMF_PUSH", "xiaomi onRequirePermissions SDK_INT >= 23");
            }
        }

    }

}
