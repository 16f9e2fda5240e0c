/*
 * Declares a gesture-input component that is set up with a Context, reports string results through
 * ResultCallback, and can be started, shown or hidden, and closed.
 */
package com.renvatro.ivview;

import android.content.Context;

public interface GestureHandler {

    interface ResultCallback {
        void onResultCall(String result);
    }


    void initGestureView(Context context);

    void setResultCallback(ResultCallback resultCallback);

    boolean isCameraStart();

    void start();

    void showDisplayView(boolean show);

    void setGesturePreview(boolean show);

    void close();

}
