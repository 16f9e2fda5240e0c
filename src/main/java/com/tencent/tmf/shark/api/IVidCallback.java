package com.tencent.tmf.shark.api;

/** Answers the device's VID: code 0 and the VID, or an error code. */
public interface IVidCallback {
    void onCallback(int errCode, String vid);
}
