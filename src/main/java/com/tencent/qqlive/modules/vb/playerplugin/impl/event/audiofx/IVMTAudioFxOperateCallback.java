/*
 * Callback that reports the outcome of an audio effect add or remove request as an error code.
 */
package com.tencent.qqlive.modules.vb.playerplugin.impl.event.audiofx;

public interface IVMTAudioFxOperateCallback {
    /**
     * 音效操作回调
     *
     * @param errorCode 错误码
     */
    void onAudioFxOperateResult(int errorCode);
}
