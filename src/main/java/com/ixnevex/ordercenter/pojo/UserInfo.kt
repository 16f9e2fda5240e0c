/*
 * Describes a creator profile that Gson parses from JSON: each annotation binds a snake_case key
 * to a nullable property, and nav_list becomes a list of NavData label and count pairs.
 */
package com.ixnevex.ordercenter.pojo

import com.google.gson.annotations.SerializedName

class UserInfo {

    /**
     * The class has a no-arg constructor, so a key missing from the JSON leaves this count at its
     * 0 default, and the same holds for the other counts.
     */
    @SerializedName("follow_num")
    var followNum: Int? = 0 //我的关注 数量
    @SerializedName("followed")
    var followed: Int? = 0 //加关注状态
    @SerializedName("like_num")
    var likeNum: Int? = 0 //获赞数量
    @SerializedName("fans_num")
    var fansNum: Int? = 0 //粉丝数量
    @SerializedName("matrix_id")
    var matrixId: Int? = 0 //达人ID
    @SerializedName("matrix_name")
    var matrixName: String? = null //达人名称
    @SerializedName("matrix_logo")
    var matrixLogo: String? = null //达人头像

    @SerializedName("matrix_intro")
    var matrixIntro: String? = null //达人介绍
    @SerializedName("publish_num")
    var publishNum: Int? = 0 //作品数量
    @SerializedName("matrix_background")
    var matrixBackground: String? = null //达人背景图
    @SerializedName("nav_list")
    var navList: List<NavData>? = null //列表数据


    class NavData {
        @SerializedName("type")
        var type: String? = null //列表项名称
        @SerializedName("num")
        var num: Int? = 0 //列表项数量
    }
}
