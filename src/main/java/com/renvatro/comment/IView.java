/*
 * Defines the embeddable interactive video view that runs on top of a player the host supplies. An
 * implementation is initialised with a video URL plus either a project token or a pid, an
 * IVViewPlayerProxyImpl and an Activity context. The host player then forwards its events through
 * the onPlayer methods, and the activity forwards its lifecycle through onResume and onPause.
 * Listeners for actions, gestures, player controls and custom control bars are attached through
 * setters. Most playback getters and setters are defaults with placeholder results (0, "", false
 * or null), while init, the player callbacks, lifecycle, release and setPureMode must be
 * implemented.
 */
package com.renvatro.comment;

import android.content.Context;

import com.renvatro.comment.model.BranchProgress;
import com.renvatro.comment.model.EndedEventInfo;
import com.renvatro.comment.model.Numval;
import com.renvatro.comment.model.VideoNodeInterval;
import com.renvatro.ivview.GestureHandler;
import com.renvatro.ivview.OttFocusedStateCallback;

import java.util.List;

/**
 * 可以二次开发的接口
 */
public interface IView {



    /**
     * @param activityContext 客户提供Activity的上下文，用于界面中处理控件随播放状态变化（控件显示不受播放器暂停而影响）
     */
    void initIVView(String videoUrl, String projectToken, IVViewPlayerProxyImpl iVViewPlayer, Context activityContext);

    /**
     * @param activityContext 客户提供Activity的上下文，用于界面中处理控件随播放状态变化（控件显示不受播放器暂停而影响）
     */
    void initIVViewPid(String videoUrl, String pid, IVViewPlayerProxyImpl iVViewPlayer, Context activityContext);

    /**
     * 更新播放器状态栏显示
     */
    default void playerCtrlVisible(boolean visible) {
    }

    /**
     * 设置三方播放器位置信息埋点id
     */
    default void setThirdViewerId(String id) {
    }

    /**
     * 更新圈视频左下角播放器状态
     */

    default void setPlayerCtrlTheme(String playerTheme) {
    }


    /**
     * This is an empty default, so speed changes are ignored unless an implementation overrides
     * it.
     */
    default void setSpeed(float speed) {
    }

    /**
     * 外部播放器回调方法,在播放器准备完毕后调用
     */
    void onPlayerPrepared();

    /**
     * 外部播放器回调方法,开始播放时触发
     */
    void onPlayerPlay(Object o);

    /**
     * 外部播放器回调方法,暂停播放时触发
     */
    void onPlayerPause();

    /**
     * 外部播放器回调方法,播放缓冲时触发
     */
    void onPlayerBuffering();

    /**
     * 外部播放器回调方法,播放缓冲结束时触发
     */
    void onPlayerBufferEnd();

    /**
     * 外部播放器回调方法,出现错误时触发
     */
    void onPlayerError(Object o);

    /**
     * 外部播放器回调方法,播放完成时触发
     */
    void onPlayerCompletion();

    /**
     * This is the activity lifecycle hook, not a player callback.
     */
    void onResume();

    /**
     * This is abstract, unlike the playback pause() below, which is an optional no-op default.
     */
    void onPause();

    /**
     * 释放播放器资源
     */
    void release();

    /**
     * 播放
     */
    default void play() {
    }

    /**
     * 暂停播放
     */
    default void pause() {
    }

    /**
     * 跳转播放
     *
     * @param position 设置播放进度
     */
    default void seek(long position) {
    }

    /**
     * 设置跳转播放模式
     *
     * @param position 视频进度
     * @param seekType 跳转模式
     */
    default void seek(int seekType, long position) {
    }

    /**
     * 播放器销毁,组件重置,状态初始化
     */
    default void reset() {
    }

    /**
     * 获取视频播放进度
     *
     * @return 当前播放时间ms
     */
    default long getCurrentPosition() {
        // Reports position 0 when an implementation does not track playback.
        return 0L;
    }

    /**
     * 获取视频状态
     *
     * @return 视频状态
     */
    default String getState() {
        // The empty default is none of the IVState values, so callers cannot confuse it with idle.
        return "";
    }



    /**
     * 获取视频音量
     *
     * @return 视频音量
     */
    default float getVolume() {
        // A default of 0 reads as muted on the 0 to 1 volume scale.
        return 0;
    }

    /**
     * 设置视频音量
     *
     * @param volume 范围{0,1}
     */
    default void setVolume(float volume) {
    }

    /**
     * This is an empty default, so logging stays as it is unless an implementation overrides it.
     */
    default void setLogEnabled(boolean isLogEnable) {
    }

    /**
     * 注册播放器状态监听
     */
    default void setCustomPlayCtrlListener(IVViewCustomPlayerCtrlImpl listener) {
    }

    /**
     * This is abstract, unlike the neighbouring setters, so every implementation must handle pure
     * mode.
     */
    void setPureMode(boolean isPure);

    /**
     * Like the other listener setters, the default stores nothing, so a listener passed to an
     * implementation that does not override it receives no callbacks.
     */
    default void setIVViewActionListener(IVViewActionListener listener) {
    }
    default void setGestureHandler(GestureHandler handler) {
    }

    default void setIVViewPlayerCtrlListener(IVViewPlayerCtrlListener iVViewPlayerCtrlListener) {
    }

    /**
     * 是否在播放
     *
     * @return true:播放
     * false:未播放
     */
    default boolean isPlaying() {
        // Returns false by default even while the host player is running, so callers should not
        // rely on it without an overriding implementation.
        return false;
    }

    default void setNumvals(List<Numval> numvals) {
    }

    default void setOttFocusState(boolean isFocus) {
    }
    default void ottOptionFocused(OttFocusedStateCallback ottFocusedStateCallback){
    }
    /**
     * The goods image and name parameters mirror those of IVViewActionListener.onRequestPayment,
     * plus whether the payment finished.
     */
    default void paymentNotice(String goodsImageUrl,String goodsName, boolean isPaymentCompleted) {

    }
    default void setEndedEventInfo(EndedEventInfo endedEventInfo) {
    }

    default void  enablePlayerCtrl(boolean isEnable){

    }

    /**
     * Callers must null-check the result, because the default returns no progress.
     */
    default BranchProgress getCurrentProgress() {
        return null;
    }

    /**
     * Returns null for any number by default, so the result needs a null check.
     */
    default VideoNodeInterval getVideoNodeInterval(int number){
        return null;
    }
}
