/*
 * Maps a JSON object holding token and member_info onto public fields; each field carries a
 * SerializedName, so its Java name can change without changing its key.
 */
package com.ixnevex.usercenter.pojo;

import com.google.gson.annotations.SerializedName;

public class UserData {

    @SerializedName("token")
    public String token;

    @SerializedName("member_info")
    public MemberInfo memberInfo;

    public static class MemberInfo {

        /**
         * Parsed as an int, so a create_time beyond the int range or with a fraction makes Gson's
         * parse fail.
         */
        @SerializedName("create_time")
        public int createTime;
        @SerializedName("member_nickname")
        public String memberNickname;
        @SerializedName("site_code")
        public String siteCode;
        @SerializedName("member_real_name")
        public String memberRealName;
        @SerializedName("sex")
        public String sex;
        @SerializedName("head_pic")
        public String headPic;
        /**
         * Keeps a snake-case Java name, yet the annotation, not the name, sets the key user_flag.
         */
        @SerializedName("user_flag")
        public int user_flag;
        @SerializedName("member_code")
        public String memberCode;
        @SerializedName("member_name")
        public String memberName;
        @SerializedName("access_key")
        public String accessKey;
        @SerializedName("member_id")
        public int memberId;
        @SerializedName("channel_sources")
        public String channelSources;
        @SerializedName("mobile")
        public String mobile;
    }
}
