package com.tencent.tmf.shark.api;

/** Answers the device's GUID: code 0 and the GUID, or an error code. */
public interface IGuidCallback {
    void onCallback(int errCode, String guid);
}
