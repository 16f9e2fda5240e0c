/*
 * Sets up push for the app. init stores the application context and shark in SharedPushState,
 * builds the ConchService once, registers one listener for two cloud-command ids, and then
 * initChannel registers with the SDK for the channel that ManuChannelDetector reports.
 * conchPushListener handles incoming commands: 6238 is reported as phase 1 and shown as a
 * notification, and 6362 is passed to the push service and its result reported back. For channel
 * 1, setActivity must follow init so that channel is already set.
 */
package com.tencent.tmf.push.impl;

import Protocol.MConch.NewCommonConchArgs;
import Protocol.MMGR.PhaseResult;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;
import com.tencent.tmf.conch.api.ConchConfig;
import com.tencent.tmf.conch.api.ConchService;
import com.tencent.tmf.conch.api.IConchService;
import com.tencent.tmf.push.api.PushCenter;
import com.tencent.tmf.push.api.TMFPushMessage;
import com.tencent.tmf.push.impl.manu.ManuResolveConfig;
import com.tencent.tmf.shark.api.IShark;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 调用各个厂商注册接口进行注册
 */
public class PushRegistrar {

    /**
     * Built on the first init only; later init calls reuse it, so a different shark passed later
     * does not reach it.
     */
    private IConchService conchService;
    /**
     * Application context set by init; initChannel and the listener read it, so init must assign
     * it first.
     */
    private Context context;
    /**
     * 0 until initChannel runs, then a detector code from 1 to 5.
     */
    private int channel;

    private static class PushRegistrarHolder {
        private static PushRegistrar instance = new PushRegistrar();
    }

    public static PushRegistrar getInstance() {
        return PushRegistrarHolder.instance;
    }

    private PushRegistrar() {
    }

    private Activity activity;

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
        // Before init, channel is 0, so the activity is stored but no HMS connect or token request
        // happens.
        if (channel == 1) { // hms
            HMSAgent.connect(activity, new ConnectHandler() {
                @Override
                public void onConnect(int rst) {
                    Log.d("TMF_PUSH", "HMS connect end:" + rst);
                }
            });
            HMSAgent.Push.getToken(new GetTokenHandler() {
                @Override
                public void onResult(int rst) {
                    Log.d("TMF_PUSH", "HMS get token end:" + rst);
                    // Forwards the SDK result code with an empty token string.
                    PushCenter.getTMFPushServiceImpl().onRegisterResult(rst, "");
                }
            });
        }
    }

    /**
     * 获取AndroidManifest.xml的metadata中的值，offset为需去掉的前缀长度
     */
    private String readMetaData(Context context, String key, int offset) {
        // Returns null when the key is absent, when the value is not a string (Bundle.getString),
        // or on any Throwable; a null metaData bundle ends up here too. Only values longer than
        // offset are trimmed, e.g. "abcdefXYZ" with offset 6 gives "XYZ", while a 6-character
        // value is returned whole.
        String meta = null;
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (ai != null) {
                meta = ai.metaData.getString(key);
                if (meta != null && meta.length() > offset) {
                    meta = meta.substring(offset);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return meta;
    }

    private void initChannel(Application application) {
        // The detector caches its result, so repeated init calls always pick the same branch.
        channel = ManuChannelDetector.getInstance().getChannel();
        if (channel == 1) {
            HMSAgent.init(application);
        } else if (channel == 2) {
            // Drops the first 6 and 7 characters of the two values; registration happens only when
            // both results are non-empty.
            String AppId = readMetaData(context, "com.xiaomi.push.appid", 6);
            String AppKey = readMetaData(context, "com.xiaomi.push.appkey", 7);
            Log.i("TMF_PUSH", "MiPush AppId:"+AppId+" and getAppKey:"+AppKey);
            if (!TextUtils.isEmpty(AppId)&&!TextUtils.isEmpty(AppKey)){
                com.xiaomi.mipush.sdk.g_2.a(application, AppId, AppKey);
            }
        } else if (channel == 3) {
            // 判断手机是否支持oppo推送
            try{
                // Key and secret are read and registration is made only when this check passes and
                // both values are non-empty; any exception is logged and then followed by the e()
                // call in the catch block.
                if (com.heytap.mcssdk.a_2.c(context)){
                    String OPushAppKey = readMetaData(context, "com.oppo.push.appkey", 0);
                    String OPushAppSecret = readMetaData(context, "com.oppo.push.appsecret", 0);
                    Log.i("TMF_PUSH", "OPushAppKey:"+OPushAppKey+" and OPushAppSecret empty:"+TextUtils.isEmpty(OPushAppSecret));
                    if (!TextUtils.isEmpty(OPushAppKey)&&!TextUtils.isEmpty(OPushAppSecret)){
                        com.heytap.mcssdk.a_2.a().a(context,OPushAppKey,OPushAppSecret, new ManuResolveConfig());
                        NotificationShower.getInstance();
                    }
                }else {
                    Log.w("TMF_PUSH","this phone is not support oppo push");
                }

            }catch (Exception e){
                e.printStackTrace();
                Log.w("TMF_PUSH","crash when register oppo push:"+e.getMessage());
                com.heytap.mcssdk.a_2.a().e();
            }

        } else if (channel == 4) {
            // Registration only runs when isSupport is true; the listener treats state 0 as
            // success for logging, and either way passes the state with an empty token to
            // onRegisterResult.
            if (PushClient.getInstance(context).isSupport()) {
                PushClient.getInstance(context).initialize();
                PushClient.getInstance(context).turnOnPush(new IPushActionListener() {
                    @Override
                    public void onStateChanged(int state) {
                        if (state != 0) {
                            Log.e("TMF_PUSH", "打开vivo push异常[" + state + "]");
                        } else {
                            Log.i("TMF_PUSH", "打开vivo push成功, token=" + PushClient.getInstance(context).getRegId());
                        }

                        PushCenter.getTMFPushServiceImpl().onRegisterResult(state, "");
                    }
                });
            } else {
                Log.w("TMF_PUSH", "this phone is not support vivo push");
            }
        }
    }

    /**
     * Must run before any other push class needs SharedPushState, because this is where the
     * context and shark get stored.
     */
    public void init(Application application, IShark ishark) {
        this.context = application.getApplicationContext();
        SharedPushState.context = application.getApplicationContext();
        SharedPushState.shark = ishark;

        if (conchService == null) {
            conchService = ConchService.with(
                    ConchConfig.builder(context)
                            .setIShark(ishark) // 设置SDK的服务接口
                            .build());
        }

        // 注册push云指令
        conchService.registerConchPush(6238, conchPushListener);
        // Both ids share one listener, which branches on cmdId.
        conchService.registerConchPush(6362, conchPushListener);

        // Runs last so that context is already assigned for the vendor branches that read it.
        initChannel(application);
    }

    private IConchService.IConchPushListener conchPushListener = new IConchService.IConchPushListener() {
        @Override
        public void onRecvPush(IConchService.ConchPushInfo conchPushInfo) {
            Log.d("TMF_PUSH", "onRecvPush");
            if (conchPushInfo == null || conchPushInfo.mConch == null) {
                Log.w("TMF_PUSH", "onRecvPush conchPushInfo == null");
                return;
            }

            // A revoke command is logged and ignored; no notification is cancelled.
            if (conchPushInfo.mConch.cmdId == 1701) { // 撤销云指令
                Log.w("TMF_PUSH", "receive revoke conch, do nothing without notifyId, taskId=" + conchPushInfo.mTaskId);
                return;
            }

            try {
                // 取出云指令参数数据
                NewCommonConchArgs commonConchArgs = ConchService.getJceStruct(conchPushInfo, new NewCommonConchArgs(), false);

                // Phase 1 is reported before display, so it is sent even if building the message
                // then fails. newParam is read by index: 0 title, 1 content, 2 jump JSON, 3
                // jsonExtra; fewer than four entries throws and nothing is shown.
                if (conchPushInfo.mConch.cmdId == 6238) {
                    PhaseResult phaseResult = new PhaseResult();
                    phaseResult.id = String.valueOf(conchPushInfo.mTaskId);
                    phaseResult.seqno = conchPushInfo.mTaskSeqno;
                    phaseResult.busiType = 23;
                    phaseResult.time = System.currentTimeMillis();
                    phaseResult.source = 1;
                    phaseResult.phase = 1;

                    PushResultReporter.getInstance().reportPhaseResult(phaseResult);

                    // 显示通知栏消息
                    TMFPushMessage tmfPushMessage = new TMFPushMessage();
                    tmfPushMessage.setTitle(commonConchArgs.newParam.get(0));
                    tmfPushMessage.setContent(commonConchArgs.newParam.get(1));
                    tmfPushMessage.setJsonExtra(commonConchArgs.newParam.get(3));
                    tmfPushMessage.setTid(conchPushInfo.mTaskId);
                    tmfPushMessage.setSno(conchPushInfo.mTaskSeqno);
                    tmfPushMessage.setBiz(23);

                    String s = commonConchArgs.newParam.get(2);
                    // Jump JSON needs an int "type" and a string "url", e.g. {"type":3,"url":"x"};
                    // on a parse error the jump fields keep their defaults and the notification is
                    // still shown.
                    if (!TextUtils.isEmpty(s)) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            int type = jsonObject.getInt("type");
                            String param = jsonObject.getString("url");

                            tmfPushMessage.setJumpType(type);
                            tmfPushMessage.setJumpParam(param);
                        } catch (JSONException e) {
                            Log.w("TMF_PUSH", "jsonException:" + e.toString());
                            e.printStackTrace();
                        }
                    }

                    Log.i("TMF_PUSH", "onRecvPush tmfPushMessage=" + tmfPushMessage.toString());

                    // 判断是否注册了自定义通知栏的回调函数
                    if (PushCenter.getCustomNotification() != null) {
                        // 用户如果设置了自定义通知，则使用自定义的样式
                        PushCenter.getCustomNotification().showCustomNotification(tmfPushMessage);
                    } else {
                        NotificationShower.getInstance().showNotification(context, tmfPushMessage);
                    }

                    String jsonExtra = tmfPushMessage.getJsonExtra();
                    Log.i("TMF_PUSH", "TMF NotificationMsg arrived jsonExtra=" + jsonExtra);
                    // onNotificationMsgArrived is called only when jsonExtra is non-empty.
                    if (!TextUtils.isEmpty(jsonExtra)) {
                        PushCenter.getTMFPushServiceImpl().onNotificationMsgArrived(jsonExtra);
                    }
                } else if (conchPushInfo.mConch.cmdId == 6362) {
                    // Pass-through messages use only the first argument; the result is reported
                    // only after delivery returns without throwing.
                    final String value = commonConchArgs.newParam.get(0);

                    // 透传消息
                    PushCenter.getTMFPushServiceImpl().onReceivePushMsg(value);

                    // 上报云指令结果
                    conchService.reportConchResult(conchPushInfo.mTaskId, conchPushInfo.mTaskSeqno, conchPushInfo.mConch.cmdId,
                            conchPushInfo.mConch.conchSeqno,
                            3,
                            1);
                }

                // Debug dump built for every decoded command, whichever branch ran.
                StringBuilder appendInfo = new StringBuilder();
                appendInfo.append("云指令的结果：\n");
                appendInfo.append("TaskId:" + conchPushInfo.mTaskId).append("\n");
                appendInfo.append("TaskSeqno:" + conchPushInfo.mTaskSeqno).append("\n");
                appendInfo.append("CmdId:" + conchPushInfo.mConch.cmdId).append("\n");
                appendInfo.append("Params:");
                for (String arg : commonConchArgs.newParam) {
                    appendInfo.append("\narg:" + arg);
                }
                Log.i("TMF_PUSH","[conch_debug]onRecvPush, " + appendInfo.toString());
            } catch (Throwable e) {
                Log.w("TMF_PUSH", "onRecvPush Throwable:" + e.toString());
                e.printStackTrace();
            }
        }
    };
}
