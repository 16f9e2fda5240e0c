package com.tencent.tmf.base.core.download.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.tmf.base.core.download.DownloadProgress;
import com.tencent.tmf.base.core.download.ProgressObserver;

/** Hands progress messages (what 1, a DownloadProgress) to the observer on the main thread. */
public class ProgressHandler extends Handler {
    private final ProgressObserver observer;

    public ProgressHandler(ProgressObserver observer) {
        super(Looper.getMainLooper());
        this.observer = observer;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1 && observer != null) {
            observer.onProgress((DownloadProgress) msg.obj);
        }
    }
}
