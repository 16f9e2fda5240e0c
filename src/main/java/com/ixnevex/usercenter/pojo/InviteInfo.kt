/*
 * Gson-mapped invite data: the share code, invite records, QR code and share URLs, and the invite
 * count.
 */
package com.ixnevex.usercenter.pojo

import com.google.gson.annotations.SerializedName

class InviteInfo {
    //分享邀请码
    @SerializedName("invite_code")
    var inviteCode: String? = null
    //邀请列表
    @SerializedName("invite_list")
    var list: List<InviteRecord>? = null
    @SerializedName("qrcode_url")
    //邀请二维码URL
    var qrcodeUrl: String? = null
    //邀请URL
    @SerializedName("share_url")
    var shareUrl: String? = null
    /**
     * Starts at 0, but Gson sets it to null if the JSON sends an explicit null.
     */
    @SerializedName("invite_count")
    //当前邀请总人数
    var inviteCount: Int? = 0
}
