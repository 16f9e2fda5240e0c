package com.renvatro.nativeivview.resourcesloader;

/**
 * @des: 按媒体地址读写媒体文件的类型
 */
public interface IVViewMediaTypeLoader {
    /**
     * 获取上一次已知的类型
     */
    String getMediaType(String url);

    /**
     * 记录媒体文件的类型
     */
    void setMediaType(String url, String type);

}
