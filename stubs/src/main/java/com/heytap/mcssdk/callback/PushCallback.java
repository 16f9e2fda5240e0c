// Stand-in for the vendor push SDK (a push service: not rebuilt here). It connects to no vendor server; the TMF push
// code runs through it on any device.
package com.heytap.mcssdk.callback;

public interface PushCallback {
    void onRegister(int responseCode, String registerId);

    void onUnRegister(int responseCode);
}
