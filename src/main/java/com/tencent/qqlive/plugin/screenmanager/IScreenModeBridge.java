/*
 * Lets the plugin read the current screen orientation from its receiver.
 */
package com.tencent.qqlive.plugin.screenmanager;

public interface IScreenModeBridge {

    int getCurOrientation();
}
