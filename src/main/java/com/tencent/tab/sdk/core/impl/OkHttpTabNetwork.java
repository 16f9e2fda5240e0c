/*
 * Sends SDK requests as HTTP POSTs with OkHttp and reports each outcome to a listener. A request
 * becomes a Call on a client built with that request's timeouts, and the Call and its listener are
 * recorded in a shared map. A task on the injected worker thread then executes the call
 * synchronously. When the call ends, the task removes the listener from the map and hands it an
 * error object built from the status code, plus a response carrying the body bytes. The task holds
 * this object only weakly, so if the object is collected first, the call is never executed.
 */
package com.tencent.tab.sdk.core.impl;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.tab.sdk.core.export.injector.network.ITabNetwork;
import com.tencent.tab.sdk.core.export.injector.network.TabNetworkError;
import com.tencent.tab.sdk.core.export.injector.network.listener.ITabNetworkBaseListener;
import com.tencent.tab.sdk.core.export.injector.network.listener.ITabNetworkBytesListener;
import com.tencent.tab.sdk.core.export.injector.network.request.TabNetworkBytesRequest;
import com.tencent.tab.sdk.core.export.injector.network.response.TabNetworkBytesResponse;
import com.tencent.tab.sdk.core.export.injector.thread.ITabThread;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

final class OkHttpTabNetwork implements ITabNetwork {
    // Pending calls and their listeners; a listener is removed once its call finishes.
    private final Map<Call, ITabNetworkBytesListener> callListeners = Collections.synchronizedMap(new WeakHashMap<Call, ITabNetworkBytesListener>());
    private final OkHttpClient client;
    private final ITabThread thread;

    OkHttpTabNetwork(@NonNull ITabThread thread) {
        this.thread = thread;
        okhttp3.OkHttpClient.Builder builder = new okhttp3.OkHttpClient.Builder();
        // The base client comes from OkHttp3Instrumentation.builderInit instead of a plain
        // build(), and the per-request clients derive from it.
        this.client = builder instanceof okhttp3.OkHttpClient.Builder ? com.bonree.sdk.agent.engine.external.OkHttp3Instrumentation.builderInit(builder) : builder.build();
    }

    private static class ExecuteCallTask extends WeakRefRunnable<OkHttpTabNetwork> {
        private final Call call;

        private ExecuteCallTask(OkHttpTabNetwork network, Call call) {
            super(network);
            this.call = call;
        }

        @Override
        public void run() {
            // If this network object is gone, the call is neither executed nor reported, and its
            // listener is never called.
            OkHttpTabNetwork network = getTarget();
            if (network == null) {
                return;
            }
            Response response = null;
            try {
                // Any exception leaves response null, which is reported as a failure with error
                // code -1.
                response = call.execute();
            } catch (Exception ignore) {

            }
            // Removing the entry rather than just reading it means the listener is called at most
            // once per call, and the map entry is dropped.
            ITabNetworkBaseListener listener = network.callListeners.remove(call);
            if (listener != null) {
                listener.onRequestFinish(toNetworkError(response), toBytesResponse(response));
            }
        }
    }

    /**
     * -1 stands for no response at all.
     */
    private static int getResultCode(@Nullable Response response) {
        return response == null ? -1 : response.code();
    }

    private static boolean isSuccess(@Nullable Response response) {
        // Only status 200 counts as success; any other 2xx code, such as 204, is reported as a
        // failure carrying that code.
        return getResultCode(response) == 200;
    }

    @Nullable
    private static TabNetworkBytesResponse toBytesResponse(@Nullable Response response) {
        if (response == null) {
            return null;
        }
        byte[] data = null;
        try {
            // A body that cannot be read leaves data null, but a response object is still
            // returned.
            data = response.body().bytes();
        } catch (Exception ignore) {

        }
        return new TabNetworkBytesResponse.Builder()
                .data(data)
                .build();
    }

    @NonNull
    private static TabNetworkError toNetworkError(@Nullable Response response) {
        // Success gets result code 1. Failure gets result code -1, with the HTTP status as error
        // code, or -1 when there was no response.
        return isSuccess(response) ?
                new TabNetworkError.Builder()
                        .resultCode(1)
                        .resultMessage("请求成功")
                        .build()
                : new TabNetworkError.Builder()
                .resultCode(-1)
                .resultMessage("请求失败")
                .errorCode(getResultCode(response))
                .errorMessage("unknown")
                .build();
    }


    @Override
    public long sendBytesRequestWithBytesResponse(@NonNull TabNetworkBytesRequest request, @NonNull ITabNetworkBytesListener listener) {
        if (request == null) {
            return -1;
        }
        // Request values pass through LogMessageFormatter helpers with fallbacks of an empty URL,
        // an empty body and 15 seconds for each timeout.
        String url = LogMessageFormatter.stringOrDefault(request.getUrl(), "");
        byte[] data = LogMessageFormatter.bytesOrDefault(request.getData(), new byte[0]);
        int connectTimeout = LogMessageFormatter.intOrDefault(request.getConnTimeOut(), 15);
        int readTimeout = LogMessageFormatter.intOrDefault(request.getReadTimeOut(), 15);
        int writeTimeout = LogMessageFormatter.intOrDefault(request.getWriteTimeOut(), 15);
        // The body is sent with media type application/proto.
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/proto")
                , data);
        Request okRequest = new Request.Builder().url(url).post(requestBody).build();
        // Derives a client from the base one, applying this request's timeouts in seconds.
        okhttp3.OkHttpClient.Builder builder = client.newBuilder()
                .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                .readTimeout(readTimeout, TimeUnit.SECONDS)
                .writeTimeout(writeTimeout, TimeUnit.SECONDS);
        okhttp3.OkHttpClient localClient = builder instanceof okhttp3.OkHttpClient.Builder ? com.bonree.sdk.agent.engine.external.OkHttp3Instrumentation.builderInit(builder) : builder.build();
        okhttp3.Call call = localClient instanceof okhttp3.OkHttpClient ? com.bonree.sdk.agent.engine.external.OkHttp3Instrumentation.newCall(localClient, okRequest) : localClient.newCall(okRequest);
        // The listener is registered before the task is queued, so the entry exists by the time
        // the task removes it.
        callListeners.put(call, listener);
        thread.execWorkTask(new ExecuteCallTask(this, call));
        return -1;
    }
}
