/*
 * Gson-mapped holder for a user ID and its "lbl" string label map.
 */
package com.tencent.tmf.statistics.impl.web.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class UserProfile {

    @SerializedName("userId")
    public String userId;

    // 标签参数
    @SerializedName("lbl")
    public HashMap<String, String> lbl;

}
