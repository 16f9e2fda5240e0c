/*
 * Adapts the OkHttp Callback to a string-based one: subclasses implement converData for a
 * successful body and may override onFailure, whose default only logs.
 */
package com.renvatro.nativeivview.net.callback;

import com.renvatro.nativeivview.utils.LogUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 请求回调：成功的响应体交给 converData，网络错误、非2xx响应和解析失败交给 onFailure。
 * 两者都在OkHttp的工作线程中调用。
 */
public abstract class CallbackImpl implements Callback {

    @Override
    public void onFailure(Call call, IOException e) {
        // getMessage may be null, which gives the text "null".
        onFailure(e.getMessage());
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        ResponseBody body = response.body();
        // The body is read before the status check so it is consumed in every case; string() reads
        // and closes it, and an IOException there propagates to OkHttp.
        String data = body == null ? "" : body.string();
        if (!response.isSuccessful()) {
            onFailure("http " + response.code());
            return;
        }
        try {
            converData(data);
        } catch (RuntimeException e) {
            // The failure text is the exception's class name and message.
            onFailure(String.valueOf(e));
        }
    }

    protected abstract void converData(String data);

    protected void onFailure(String error) {
        LogUtils.d("CallbackImpl", "onFailure " + error);
    }
}
