/*
 * Describes one download to start: the URL to fetch, the path to download into and the file name,
 * all set once in the constructor.
 */
package com.tencent.tmf.base.api.downloader.entity;

public class DownloadConfig {
    private final String url;
    private final String downloadPath;
    private final String fileName;

    /**
     * No argument is checked here, so a null value reaches whatever reads the getters.
     */
    public DownloadConfig(String url, String downloadPath, String fileName) {
        this.url = url;
        this.downloadPath = downloadPath;
        this.fileName = fileName;
    }

    public String getUrl() {
        return url;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public String getFileName() {
        return fileName;
    }
}
