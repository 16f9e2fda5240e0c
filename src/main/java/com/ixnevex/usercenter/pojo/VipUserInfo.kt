/*
 * Carries the user's VIP type, level, growth score and coin figures as Gson maps them from JSON
 * keys. Every field is nullable with a null default, so keys missing from the response stay null.
 */
package com.ixnevex.usercenter.pojo

import com.google.gson.annotations.SerializedName

/**
 * As a data class, equals, hashCode and copy cover all ten fields.
 */
data class VipUserInfo(
    @SerializedName("type")
    val type: String? = null,  // VIP的类型

    @SerializedName("type_name")
    val typeName: String? = null, // VIP的类型名称

    @SerializedName("grow_score")
    val growScore: Int? = null,  // VIP的成长值

    @SerializedName("level")
    val level: Int? = null,      // VIP等级

    @SerializedName("level_name")
    val levelName: String? = null,  // VIP等级名称

    @SerializedName("icon")
    val icon: String? = null,  // VIP的图标

    @SerializedName("text")
    val text: String? = null,  // VIP等级对应的文字

    @SerializedName("extra")
    val extra: String? = null,    // VIP的附加数据，此数据不一定为有效数据

    @SerializedName("grow_next_need")
    val growNextNeed: Int? = null, // VIP升级到下一个等级需要的成长值

    @SerializedName("total_coin")
    val totalCoin: Int? = null,   // 可现金的欢币数
)
