package com.tencent.qqlive.modules.vb.vmtplayer.impl.event;

/**
 * 播放器的一轮插件安装（installPlayer / addPlugin）完成。
 */
public class OnVMTPlayerInstalledEvent {
}
