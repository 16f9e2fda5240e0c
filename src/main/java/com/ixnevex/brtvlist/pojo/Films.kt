/*
 * Gson maps one film entry here: status, names, show type, URLs, style and nested live, service
 * and video info, each null or 0 when absent.
 */
package com.ixnevex.brtvlist.pojo

import com.google.gson.annotations.SerializedName

class Films{
    @SerializedName("status")
    var status:Int?=0

    @SerializedName("module_name")
    var moduleName:String?=null

    @SerializedName("show_type")
    var showType:Int?=0

    @SerializedName("module_info")
    var liveInfo:LiveInfo?=null

    @SerializedName("information_title")
    var informationTitle:String?=null

    @SerializedName("live_url")
    var liveUrl:String?=null

    /**
     * Kept as raw text, unlike LiveInfo, where auth_config parses into an AuthConfig object.
     */
    @SerializedName("auth_config")
    var authConfig:String?=null

    @SerializedName("service_info")
    var serviceInfo:ServiceInfo?=null

    @SerializedName("video_info")
    var videoInfo:VideoInfo?=null

    @SerializedName("style")
    var style:String?=null

    /**
     * Gson skips transient fields, so position stays 0 after parsing until other code sets it.
     */
    @Transient//自定义属性，不自动解析
    var position=0
}
