/*
 * Bridges Huawei push callbacks into TMF. Pass-through payloads are decoded as UTF-8 and handed to
 * ManuPushHandler. A non-empty token is saved in PushTokenStore and uploaded through
 * ProfileManager only when it differs from the stored one.
 */
package com.tencent.tmf.push.impl.manu;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.hms.support.api.push.PushReceiver;
import com.tencent.tmf.profile.api.ProfileManager;
import com.tencent.tmf.push.impl.ManuPushHandler;
import com.tencent.tmf.push.impl.PushTokenStore;

public class HuaweiPushReceiver extends PushReceiver {

    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        try {
            // Any failure in decoding or handling is caught and only printed, so the callback
            // never throws.
            String content = new String(msg, "UTF-8");
            Log.i("TMF_PUSH", "receive huawei manu push, content:" + content);
            //处理透传消息
            ManuPushHandler.getInstance().handleManuPush(content);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns false whether or not handling succeeded.
        return false;
    }

    @Override
    public void onToken(Context context, String token, Bundle extras) {
        Log.i("TMF_PUSH", "huawei Token:" + token);
        if (!TextUtils.isEmpty(token)) {
            // An unchanged token is neither saved nor uploaded again, so repeated callbacks cause
            // no extra upload.
            if (!PushTokenStore.getInstance().getToken().equals(token)) {
                PushTokenStore.getInstance().saveToken(token);
                //上报token信息给TMF云
                ProfileManager.setPushToken(token);
            }
        }

    }


}
