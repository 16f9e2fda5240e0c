package com.tencent.tmf.base.core.download;

public interface StartListener {
    void onStartOrResume();
}
