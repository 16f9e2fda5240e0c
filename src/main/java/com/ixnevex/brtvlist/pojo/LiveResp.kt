/*
 * Gson maps one live stream here: ids and plate links, cover, play and preview URLs, relay source,
 * timing and status, real and virtual counters for views, likes and comments, and share data.
 * Every mapped field starts at 0 or null, and a JSON null overwrites that default with null.
 */
package com.ixnevex.brtvlist.pojo

import com.google.gson.annotations.SerializedName

class LiveResp {

    @SerializedName("id")
    var id:Long? = 0

    @SerializedName("plate_id")
    var plate_id:Int? = 0// 对应的板块id

    @SerializedName("name")
    var name:String? = null

    @SerializedName("platelive_id")
    var platelive_id:Int? = 0  //板块和直播关联标识

    @SerializedName("subtitle")
    var subtitle:String? = null //简介

    @SerializedName("live_cover")
    var live_cover:String? = null //直播列表封面图片

    @SerializedName("live_url")
    var liveUrl:String? = null // 播放地址

    @SerializedName("preview_address")
    var  preview_address:String? = null // 预览视频地址

    @SerializedName("category_id")
    var category_id:Int? = 0// 所属分类id

    @SerializedName("liver_name")//主播名字
    var liverName:String? = null

    @SerializedName("subscribe")
    var subscribe:String? = null//转播机构

    @SerializedName("source")
    public var source:String? = null //转播来源

    @SerializedName("source_logo")
    var source_logo:String? = null// 转播来源log

    @SerializedName("liver_img") //主播头像
    var liverImg:String? = null

    @SerializedName("open_countdown")
    public var open_countdown:Int? = 0// 是否开启倒计时

    /**
     * Start and end times stay raw strings; nothing here parses them or applies a time zone.
     */
    @SerializedName("start_time")
    var start_time:String? = null

    @SerializedName("end_time")
    var end_time:String? = null // 直播结束时间

    @SerializedName("status")
    var status:Int? = 0 // 直播状态

    /**
     * Real count; the virtual count and repeat value below are separate fields, and nothing here
     * combines them.
     */
    @SerializedName("view_count") //观看量
    var view_count:Int? = 0

    @SerializedName("virtual_view_count") //虚拟播放量
    var virtual_view_count:Int? = 0

    @SerializedName("view_repeat")
    var view_repeat:Int? = 0

    @SerializedName("virtual_online_num")//虚拟在线人数
    var virtual_online_num:Int? = 0

    /**
     * 点赞
     */
    @SerializedName("favour_count")
    public var favour_count:Int? = 0 //点赞数

    @SerializedName("virtual_favour_count")
    var virtual_favour_count:Int? = 0 // 虚拟点赞数

    @SerializedName("favour_repeat")
    var favour_repeat:Int? = 0 // 点赞重复数

    /**
     * 评论
     */
    @SerializedName("comment_count")
    var comment_count:Int? = 0 // 评论数

    @SerializedName("virtual_comment_count")
    var virtual_comment_count:Int? = 0 // 虚拟评论数

    @SerializedName("comment_repeat")
    var comment_repeat:Int? = 0// 评论重复数

    @SerializedName("show_type")
    var show_type:Int? = 0 //  是否开启付费

    /**
     * It has no SerializedName and is not transient, so Gson reads a JSON key named isLiked if one
     * is present; otherwise it stays false.
     */
    var isLiked:Boolean = false //默认是未收藏

    /**
     * Kept as raw text, unlike LiveInfo, where auth_config parses into an AuthConfig object.
     */
    @SerializedName("auth_config")
    var authConfig: String? = null

    @SerializedName("minicode") // 小程序码
    var minicode:String? =null

    @SerializedName("share_url") // 分享扫码地址
    var share_url:String? =null

    @SerializedName("share_config")
    var share_config:String? =null

    /**
     * Gson skips transient fields, so this stays null until other code sets it.
     */
    @Transient // 样式相关的
    var itemStyle:String? = null

    /**
     * Unlike the other repeat fields, which are Int, this one is a String.
     */
    @SerializedName("online_repeat")
    var online_repeat:String? = null
}
