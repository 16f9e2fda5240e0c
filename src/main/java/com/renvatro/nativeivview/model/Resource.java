package com.renvatro.nativeivview.model;

//描述每一个资源的模型
public class Resource {
    public String mediaId;//每个资源对应的mediaId（唯一标识）
    public String url;//对应的URL（可下载的路径）

    /**
     * Defaults to false, so a new Resource counts as idle.
     */
    public boolean downloading;//是否正在下载 true:正在下载;false:空闲中
    public long time;//修改当前模型的时间（标记：系统当前时间）
}
