/* Stand-in for the QQ open SDK (com.tencent.connect): QQ's user info service cannot be reached here, so every
   request fails. */
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {
    public UserInfo(Context context, QQToken token) {
    }

    public void getUserInfo(IUiListener listener) {
        listener.onError(new UiError(-1, "QQ服务不可用", null));
    }
}
