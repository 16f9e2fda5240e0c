/*
 * Posts a push message as a system notification and then reports a receipt. A lazily created
 * singleton gets its NotificationManager from SharedPushState.context. On Android O and later it
 * also creates the tmf_push_channel channel if that channel does not exist yet. showNotification
 * derives a notification id and routes click and delete broadcasts, each carrying that id and the
 * message, to TMFNCBroadcastReceiver. It then resolves icons from mipmap resources and posts the
 * notification. If notifications and the channel are not switched off, it sends one phase-2
 * PhaseResult through PushResultReporter.
 */
package com.tencent.tmf.push.impl;

import Protocol.MMGR.PhaseResult;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.bonree.sdk.agent.engine.external.BitmapFactoryInstrumentation;
import com.tencent.tmf.push.api.TMFPushMessage;

/**
 * Description: 自渲染小喇叭 SDK默认实现
 */
public class NotificationShower {
    /**
     * Stays null until initNotificationManager runs with a non-null context; showNotification
     * retries initialization with its own context while it is still null.
     */
    private NotificationManager notificationManager;
    /**
     * Shared across all calls and only ever incremented, so two notifications created in the same
     * millisecond still get different ids.
     */
    private static int notificationIdCounter;

    /**
     * Reads SharedPushState.context at the first getInstance() call; if that context is null then,
     * the manager stays null.
     */
    private NotificationShower() {
        final Context context = SharedPushState.context;
        initNotificationManager(context);
    }

    /**
     * The holder class is loaded on the first getInstance() call, so creation is lazy and, by JVM
     * class-initialization rules, runs once.
     */
    private static class SingletonHolder {
        private static NotificationShower instance = new NotificationShower();
    }


    public static NotificationShower getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Creation is skipped when the channel already exists, so repeated calls keep any channel
     * settings the user changed; below O, only the manager is fetched.
     */
    private void initNotificationManager(Context context) {
        if (context != null) {
            this.notificationManager = (NotificationManager)
                    context.getSystemService(Context.NOTIFICATION_SERVICE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (notificationManager != null && notificationManager.getNotificationChannel("tmf_push_channel") == null) {
                    NotificationChannel channel = new NotificationChannel("tmf_push_channel", "消息推送",
                            NotificationManager.IMPORTANCE_DEFAULT);
                    notificationManager.createNotificationChannel(channel);
                }
            }
        }
    }

    /**
     * Returns true below N, where areNotificationsEnabled does not exist. On N and later it starts
     * from the app-wide flag, and on O and later it also requires the tmf_push_channel importance
     * to differ from IMPORTANCE_NONE. Any exception, for example when the channel is missing, is
     * logged and the value computed so far is returned.
     */
    private boolean isNotificationEnabled() {
        boolean channelEnable = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                boolean enable = notificationManager.areNotificationsEnabled();
                channelEnable = enable;
                Log.d("TMF_PUSH", "NC enable=" + enable);
                if (enable) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        int importance = notificationManager.getNotificationChannel("tmf_push_channel").getImportance();
                        channelEnable = importance != NotificationManager.IMPORTANCE_NONE;
                        Log.d("TMF_PUSH", "NC channel enable=" + channelEnable);
                    }
                }
                return channelEnable;
            } catch (Throwable throwable) {
                Log.w("TMF_PUSH", "NC enable exception" + throwable.getMessage());
                throwable.printStackTrace();
            }
        }
        return channelEnable;
    }

    /**
     * When either argument is null the method logs and returns, so nothing is posted or reported.
     */
    public void showNotification(Context context, TMFPushMessage tmfPushMessage) {
        if (context == null || tmfPushMessage == null) {
            Log.e("TMF_PUSH", "ShowPushNotification with tmfPushMessage null! Please check the data.");
            return;
        }
        //生成notify_id
        int notify_id = (int) (System.currentTimeMillis() + notificationIdCounter++);
        Log.i("TMF_PUSH", "notify_id=" + notify_id + "，mIncrementId=" + notificationIdCounter);
        //点击行为
        Intent intent = new Intent(context, TMFNCBroadcastReceiver.class);
        intent.setAction("com.tencent.tmf.push.notification_clicked");
        intent.putExtra("notify_id", notify_id);
        intent.putExtra("notify_message", tmfPushMessage);
        // FLAG_IMMUTABLE is added from M on, where it exists; FLAG_ONE_SHOT lets each
        // PendingIntent fire once.
        int pendingFlags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_ONE_SHOT;
        // Using notify_id as the request code keeps this PendingIntent apart from those of other
        // notifications, because PendingIntent matching ignores extras.
        PendingIntent intentContentIntent = PendingIntent.getBroadcast(context, notify_id, intent, pendingFlags);
        //删除行为
        Intent intentDelete = new Intent(context, TMFNCBroadcastReceiver.class);
        intentDelete.setAction("com.tencent.tmf.push.notification_cancelled");
        intentDelete.putExtra("notify_id", notify_id);
        intentDelete.putExtra("notify_message", tmfPushMessage);
        // Uses the same request code and flags as the click intent but a different action, so the
        // two PendingIntents stay distinct.
        PendingIntent intentDeleteIntent = PendingIntent.getBroadcast(context, notify_id, intentDelete, pendingFlags);
        // 通知小图标
        int smallIconId = context.getResources().getIdentifier("ic_notification_small",
                "mipmap", context.getPackageName());

        // getIdentifier returns 0 when the resource is absent, and then the application icon is
        // used; if that lookup also fails, smallIconId stays 0.
        if (smallIconId <= 0) {
            Log.w("TMF_PUSH", "get notification small icon failed. please check your resource in mipmap.");
            try {
                // 取不到时使用应用图标作为小图标
                String packageName = context.getPackageName();
                PackageManager packageManager = context.getPackageManager();
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
                smallIconId = applicationInfo.icon;
            } catch (PackageManager.NameNotFoundException e) {
                Log.w("TMF_PUSH", "get app launcher icon failed, set notification small icon failed");
                e.printStackTrace();
            }
        }
        NotificationCompat.Builder notificationBuilder;
        // On O and later a notification needs a channel to be shown, so the channel-aware builder
        // is used; older versions use the constructor without a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationBuilder = new NotificationCompat.Builder(context, "tmf_push_channel");
        } else {
            notificationBuilder = new NotificationCompat.Builder(context);
        }
        //基础配置
        notificationBuilder.setContentTitle(tmfPushMessage.getTitle())
                .setContentText(tmfPushMessage.getContent())
                .setAutoCancel(true)
                .setContentIntent(intentContentIntent)
                .setDeleteIntent(intentDeleteIntent)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setDefaults(Notification.DEFAULT_SOUND)
                .setSmallIcon(smallIconId);

        //拓展配置
        int largeIconId = context.getResources().getIdentifier("ic_notification_large",
                "mipmap", context.getPackageName());
        // The large icon is optional; when it is absent, the notification is posted with only the
        // small icon.
        if (largeIconId > 0) {
            notificationBuilder.setLargeIcon(BitmapFactoryInstrumentation.decodeResource(context.getResources(), largeIconId));
        } else {
            Log.w("TMF_PUSH", "ic_notification_large not found");
        }

        if (notificationManager == null) {
            initNotificationManager(context);
        }

        // Posted before the enabled check, so that check decides only whether the receipt is
        // reported, not whether notify is called.
        notificationManager.notify(notify_id, notificationBuilder.build());
        //回执上报
        if (isNotificationEnabled()) {
            // The identifying fields come from the message, while source 1 and phase 2 are fixed
            // on this path.
            PhaseResult result = new PhaseResult();
            result.id = String.valueOf(tmfPushMessage.getTid());
            result.seqno = tmfPushMessage.getSno();
            result.busiType = tmfPushMessage.getBiz();
            result.time = System.currentTimeMillis();
            result.source = 1;
            result.phase = 2;
            PushResultReporter.getInstance().reportPhaseResult(result);
        }
    }

}
