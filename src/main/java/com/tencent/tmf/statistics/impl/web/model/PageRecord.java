/*
 * Gson-mapped pair of a page name and its "ts" long value.
 */
package com.tencent.tmf.statistics.impl.web.model;

import com.google.gson.annotations.SerializedName;

public class PageRecord {

    @SerializedName("pageName")
    public String pageName;

    @SerializedName("ts")
    public long ts;
}
