/*
 * Holds the error code strings reported for interactive video failures. IVViewError reuses all six
 * of them as its messages and adds a seventh literal code.
 */
package com.renvatro.comment;

public interface IVError {

    /**
     * 项目不存在
     */
    String PROJECT_NOT_EXIST = "project_not_exist";
    /**
     * 获取互动视频配置失败
     */
    String GET_CONFIG_FAILED = "get_config_failed";
    /**
     * 接口不支持
     */
    String API_NONSUPPORT = "api_nonsupport";
    /**
     * Iv视频加载失败
     */
    String IV_LOADING_FAILED = "iv_loading_failed";
    /**
     * 播放失败
     */
    String PLAY_ERROR = "play_error";
    /**
     * 项目被下架
     */
    String PROJECT_IS_TAKEDOWN = "project_is_takedown";
}
