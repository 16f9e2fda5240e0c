/*
 * Reads and writes volume, with the current and maximum levels as integers.
 */
package com.tencent.qqlive.plugin.brightvolume;

/**
 * 音量的读写，由亮度音量插件的收发站实现。
 */
public interface IBrightVolumeDis {

    int getCurrentVolume();

    int getMaxVolume();

    void setCurrentVolume(int volume);
}
