// Stand-in for the vendor push SDK (a push service: not rebuilt here). It connects to no vendor server; the TMF push
// code runs through it on any device.
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
