/*
 * Negative error codes for download failures. Three factories wrap codes in DownloadError objects,
 * each with a fixed message. FileDownloader raises these errors before any task exists.
 */
package com.tencent.tmf.base.api.downloader;

import com.tencent.tmf.base.api.downloader.entity.DownloadError;

public class DownloadCode {
    public static final int CODE_DOWNLOAD_CANCEL = -100003;
    public static final int CODE_DOWNLOAD_DIR_CREATE_FAIL = -100005;
    public static final int CODE_DOWNLOAD_EXCEPTION = -100002;
    public static final int CODE_DOWNLOAD_IOEXCEPTION = -100001;
    public static final int CODE_NO_NETWORK = -100006;
    public static final int CODE_PARAM_ERROR = -100004;

    /**
     * Download id 0 is used because these errors come before a download request has been created,
     * so there is no task id yet.
     */
    public static DownloadError createDownloadDirCreateFail() {
        return new DownloadError(0, CODE_DOWNLOAD_DIR_CREATE_FAIL, "下载目录创建失败");
    }

    public static DownloadError createNoNetworkError() {
        return new DownloadError(0, CODE_NO_NETWORK, "无网络");
    }

    public static DownloadError createParamError() {
        return new DownloadError(0, CODE_PARAM_ERROR, "下载参数错误");
    }
}
