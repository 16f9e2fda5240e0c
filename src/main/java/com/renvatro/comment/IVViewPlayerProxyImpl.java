package com.renvatro.comment;

/**
 * 本接口需要客户自定义实现，video播放器要可调整播放进度，播放器播放对sdk回调
 */
public interface IVViewPlayerProxyImpl {
    /**
     * 初始化播放器
     */
    void initPlayer(String videoUrl);

    /**
     * 释放播放器资源
     */
    void releasePlayer();

    /**
     * 播放
     */
    void play();

    /**
     * 暂停播放
     */
    void pause();

    /**
     * 跳转播放（注意调整播放后：为播放状态才调用播放操作，否则为暂停状态的不需要调用播放）
     *
     * @param position 设置播放进度
     */
    void seek(long position);

    /**
     * 设置音量
     *
     * @param volume 设置0-1
     */
    void setVolume(float volume);

    /**
     * 是否播放状态
     */
    boolean isPlaying();

    /**
     * 视频的总时长
     */
    long getDuration();

    /**
     * 当前的播放进度
     */
    long getCurrentPosition();

    /**
     * 播放器宽高比
     */
    void setVideoRatio(float videoRatio);

    /**
     * 获取音量
     */
    float getVolume();
}
