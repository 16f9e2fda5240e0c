/* Small replacement for loopj android-async-http 1.4 (not served): the handler half, called members only. */
package com.loopj.android.http;

import android.os.Handler;
import android.os.Looper;

import java.net.URI;

import org.apache.http.Header;

/**
 * Gets the outcome of one request: on the looper of the thread that made the handler (the way loopj
 * answers), or on the request thread when that thread has no looper.
 */
public abstract class AsyncHttpResponseHandler {
    private final Handler handler;
    private URI requestURI;

    public AsyncHttpResponseHandler() {
        Looper looper = Looper.myLooper();
        handler = looper == null ? null : new Handler(looper);
    }

    public abstract void onSuccess(int statusCode, Header[] headers, byte[] responseBody);

    public abstract void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error);

    public URI getRequestURI() {
        return requestURI;
    }

    void setRequestURI(URI requestURI) {
        this.requestURI = requestURI;
    }

    void deliver(Runnable outcome) {
        if (handler == null) {
            outcome.run();
        } else {
            handler.post(outcome);
        }
    }
}
