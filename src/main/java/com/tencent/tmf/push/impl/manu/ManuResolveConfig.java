package com.tencent.tmf.push.impl.manu;

import android.util.Log;

import com.heytap.mcssdk.callback.PushCallback;
import com.tencent.tmf.push.api.PushCenter;
import com.tencent.tmf.push.impl.PushTokenStore;

/**
 * Whether the vendor channels may ask the user to resolve their own errors, and the Oppo channel's registration
 * callback, which passes the result and token on.
 */
public class ManuResolveConfig implements PushCallback {
    public static boolean allowResolve;

    @Override
    public void onRegister(int responseCode, String registerId) {
        Log.i("TMF_PUSH", "oppo register code=" + responseCode);
        if (responseCode == 0) {
            PushTokenStore.getInstance().saveToken(registerId);
        }
        PushCenter.getTMFPushServiceImpl().onRegisterResult(responseCode, "");
    }

    @Override
    public void onUnRegister(int responseCode) {
        Log.i("TMF_PUSH", "oppo unregister code=" + responseCode);
    }
}
