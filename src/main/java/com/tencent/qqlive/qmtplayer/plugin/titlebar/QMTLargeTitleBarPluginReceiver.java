package com.tencent.qqlive.qmtplayer.plugin.titlebar;

/**
 * Receiver of the full-screen title bar; it follows the control panels like the small one.
 */
public class QMTLargeTitleBarPluginReceiver extends QMTTitleBarPluginReceiver {
}
