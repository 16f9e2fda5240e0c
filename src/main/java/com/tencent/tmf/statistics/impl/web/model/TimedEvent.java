package com.tencent.tmf.statistics.impl.web.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

/**
 * 事件对象
 */
public class TimedEvent {

    // 事件id
    @SerializedName("eventId")
    public String eventId;

    // 耗时
    @SerializedName("duration")
    public int duration;

    // kv参数
    @SerializedName("map")
    public HashMap<String, String> map;

    // 标签参数
    @SerializedName("lbl")
    public HashMap<String, String> lbl;
}
