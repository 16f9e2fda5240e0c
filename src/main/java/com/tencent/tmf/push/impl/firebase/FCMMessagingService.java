/*
 * Handles Firebase Cloud Messaging callbacks for TMF push. onMessageReceived collects tmf_kv
 * tracking JSON, the tmf_uri jump target, custom_kv extras and a data field from the data payload.
 * When a notification payload is present, it builds a TMFPushMessage, reports a phase-1 receipt
 * and hands the message to a registered custom renderer or to NotificationShower. It then passes
 * any custom extras to the push service. Without a notification payload, a non-empty data field
 * goes to ManuPushHandler instead. New tokens go to ProfileManager, and the other callbacks only
 * log.
 */
package com.tencent.tmf.push.impl.firebase;

import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.webkit.URLUtil;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.tencent.tmf.profile.api.ProfileManager;
import com.tencent.tmf.push.api.PushCenter;
import com.tencent.tmf.push.api.TMFPushMessage;
import com.tencent.tmf.push.impl.ManuPushHandler;
import com.tencent.tmf.push.impl.NotificationShower;
import com.tencent.tmf.push.impl.PushResultReporter;
import com.tencent.tmf.push.impl.SharedPushState;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:TMF 统一回调中转service,需要将正式名称配置于AN
 */

public class FCMMessagingService extends FirebaseMessagingService {

    /**
     * Accepts a string when the WEB_URL pattern matches the whole string or URLUtil considers it
     * valid; null and empty strings return false.
     */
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
    public void onDeletedMessages() {
        Log.d("TMF_PUSH_FCM", "onDeletedMessages");
    }

    /*该回调是接收Notification和Data Message，需要在这里自渲染*/
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("TMF_PUSH_FCM", "remoteMessage.getFrom=" + remoteMessage.getFrom() + ","
                + "getTo=" + remoteMessage.getTo() + ","
                + "getMessageId=" + remoteMessage.getMessageId() + ","
                + "getMessageType=" + remoteMessage.getMessageType() + ","
                + "getCollapseKey=" + remoteMessage.getCollapseKey() + ","
                + "getPriority=" + remoteMessage.getPriority() + ","
                + "getOriginalPriority=" + remoteMessage.getOriginalPriority() + ","
                + "getSentTime=" + remoteMessage.getSentTime() + ","
                + "getTtl=" + remoteMessage.getTtl()
        );

        // An empty string stands for an absent key; the later TextUtils.isEmpty checks treat an
        // empty value from the server the same way.
        String tmfExtra = "", tmfUri = "", customExtra = "", manuData = "";
        if (remoteMessage.getData().size() > 0) {
            Map<String, String> dataPayload = remoteMessage.getData();
            Log.d("TMF_PUSH_FCM", "Message data payload: " + dataPayload);
            // Keys other than the four recognized ones are logged and ignored.
            for (Map.Entry<String, String> entry : dataPayload.entrySet()) {
                Log.i("TMF_PUSH_FCM", "entry.key=" + entry.getKey() + ",entry.value=" + entry.getValue());
                if ("tmf_kv".equals(entry.getKey())) {
                    tmfExtra = entry.getValue();
                } else if ("tmf_uri".equals(entry.getKey())) {
                    tmfUri = entry.getValue();
                } else if ("custom_kv".equals(entry.getKey())) {
                    customExtra = entry.getValue();
                } else if ("data".equals(entry.getKey())) {
                    // 厂商消息转发时携带的 data 字段
                    manuData = entry.getValue();
                }

            }
        }

        // Check if message contains a notification payload.
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        // A notification payload takes priority: when one is present, the data field is not handed
        // to ManuPushHandler even if it is set.
        if (notification != null) {
            Log.d("TMF_PUSH_FCM", "notification.getBody=" + notification.getBody() + ","
                    + "getBodyLocalizationKey=" + notification.getBodyLocalizationKey() + ","
                    + "getChannelId=" + notification.getChannelId() + ","
                    + "getClickAction=" + notification.getClickAction() + ","
                    + "getColor=" + notification.getColor() + ","
                    + "getIcon=" + notification.getIcon() + ","
                    + "getSound=" + notification.getSound() + ","
                    + "getTag=" + notification.getTag() + ","
                    + "getTicker=" + notification.getTicker() + ","
                    + "getTitle=" + notification.getTitle() + ","
                    + "getTitleLocalizationKey=" + notification.getTitleLocalizationKey() + ","
                    + "getDefaultLightSettings=" + notification.getDefaultLightSettings() + ","
                    + "getDefaultSound=" + notification.getDefaultSound() + ","
                    + "getDefaultVibrateSettings=" + notification.getDefaultVibrateSettings() + ","
                    + "getEventTime=" + notification.getEventTime() + ","
                    + "getImageUrl=" + notification.getImageUrl() + ","
                    + "getNotificationCount=" + notification.getNotificationCount() + ","
                    + "getNotificationPriority=" + notification.getNotificationPriority() + ","
                    + "getSticky=" + notification.getSticky() + ","
                    + "getVisibility=" + notification.getVisibility() + ","
                    + "getLocalOnly=" + notification.getLocalOnly() + ","
                    + "getLink=" + notification.getLink() + ""
            );
            String ticker = notification.getTitle(), content = notification.getBody();

            // Jump type defaults to 1. A tmf_uri starting with intent gives 3, another value that
            // passes isWebUrl gives 2, and anything else, including an empty tmf_uri, stays 1.
            int jumpType = 1;
            final String jumpPrefix = "intent";
            if (!TextUtils.isEmpty(tmfUri)) {
                if (tmfUri.startsWith(jumpPrefix)) {
                    jumpType = 3;
                } else {
                    if (isWebUrl(tmfUri)) {
                        jumpType = 2;
                    }
                }
            }

            TMFPushMessage tmfPushMessage = new TMFPushMessage();
            tmfPushMessage.setTitle(ticker);
            tmfPushMessage.setContent(content);

            // The fields are set in order, so if t_sno is missing t_tid is already set; a parse
            // failure is logged and the notification is still shown.
            try {
                if (!TextUtils.isEmpty(tmfExtra)) {
                    JSONObject json = new JSONObject(tmfExtra);
                    tmfPushMessage.setTid(json.getLong("t_tid"));
                    tmfPushMessage.setSno(json.getLong("t_sno"));
                    tmfPushMessage.setBiz(json.getInt("t_biz"));
                } else {
                    Log.w("TMF_PUSH_FCM", " tmf_kv is empty");
                }
            } catch (JSONException e) {
                Log.w("TMF_PUSH_FCM", "parse tmf_kv JSONException." + e.getMessage(), e);
                e.printStackTrace();
            }
            tmfPushMessage.setJsonExtra(customExtra);
            tmfPushMessage.setJumpType(jumpType);
            tmfPushMessage.setJumpParam(tmfUri);

            Log.i("TMF_PUSH_FCM", "onRecvPush tmfPushMessage=" + tmfPushMessage.toString());
            // reportTmfExtra parses tmf_kv again by itself and reports nothing if it is empty or
            // invalid.
            PushResultReporter.getInstance().reportTmfExtra(tmfExtra, 1);
            //根据是否存在自有小喇叭回调，选择自有渲染还是用内置小喇叭显示
            if (PushCenter.getCustomNotification() != null) {
                PushCenter.getCustomNotification().showCustomNotification(tmfPushMessage);
            } else {
                NotificationShower.getInstance().showNotification(SharedPushState.context, tmfPushMessage);
            }

            Log.i("TMF_PUSH_FCM", "TMF NotificationMsg arrived jsonExtra=" + customExtra);
            // The arrival callback fires only when custom_kv is non-empty, after the notification
            // has been handed off.
            if (!TextUtils.isEmpty(customExtra)) {
                PushCenter.getTMFPushServiceImpl().onNotificationMsgArrived(customExtra);
            }
        } else if (!TextUtils.isEmpty(manuData)) {
            // Reached only when there is no notification payload; the raw data string is passed on
            // without parsing.
            ManuPushHandler.getInstance().handleManuPush(manuData);
        }
    }

    @Override
    public void onMessageSent(String msgId) {
        Log.d("TMF_PUSH_FCM", "onMessageSent " + msgId);
    }


    /**
     * FCM 注册 token 更新时回调
     */
    @Override
    public void onNewToken(String token) {
        Log.d("TMF_PUSH_FCM", "onNewToken " + token);
        // The refreshed token is passed to ProfileManager as received.
        ProfileManager.setFCMToken(token);
    }

    @Override
    public void onSendError(String msgId, Exception e) {
        Log.d("TMF_PUSH_FCM", "onSendError " + msgId, e);
    }
}
