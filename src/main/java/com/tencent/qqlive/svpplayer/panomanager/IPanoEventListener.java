package com.tencent.qqlive.svpplayer.panomanager;

import android.graphics.Bitmap;

/**
 * Receives player events. Errors arrive as PanoPlayerUtils.PanoPlayerErrorCode and projection data
 * as PanoPlayerUtils.ProjectionInfo.
 */
public interface IPanoEventListener {
    /*
    * 播放错误回调
    * @param eInfo 错误信息.
    */
    void onPlayError(PanoPlayerUtils.PanoPlayerErrorCode eInfo);

    /*
    * 播放器播放完成回调.
    */
    void onPlayReachEnd();

    /*
    * 播放器Scale变化回调.
    * @param fScaleRatio scale变化的值.
     */
    void onVideoScaleChanged(float fScaleRatio);

    /*
    * 播放器画面缩放回调
    * @param bZoomIn 是否放大.
     */
    void onVideoZoomed(boolean bZoomIn);

    /*
    * 播放器打开成功回调
     */
    void onPlayPrepared();


    /*
    * 播放器切换程序完成回调
     */
    void onSwitchProgramCompleted(int programIndex);


    /*
    * 获取到投影信息
     */
    void onGotProjectionInfo(PanoPlayerUtils.ProjectionInfo projectionInfo);


    /*
    * 视频截图完成
     */
    void onVideoCaptured(Bitmap b);
}
