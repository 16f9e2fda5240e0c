/*
 * Gson model for a config response; the nested config_json object carries a video ratio and a
 * replay page URL.
 */
package com.ixnevex.fc.component.home.pojo

import com.google.gson.annotations.SerializedName

/**
 * desc : 直播回看配置参数
 */
class AppConfig {

    @SerializedName("config_json")
    var configJson: ConfigJson? = null

    class ConfigJson {
        @SerializedName("ratio")
        var videoRatio: Int? = null

        @SerializedName("tv_replay_h5url")
        var tvReplayH5Url: String? = null
    }
}
