/*
 * The steps MediaDownload reports: start, percentage progress, then a failure or success with the
 * local file.
 */
package com.renvatro.nativeivview.net.callback;

import java.io.File;

public interface MediaDownloadCallback {

    void onDownloadStart(String url);

    void onDownloading(String url, int progress);

    void onDownloadFailed(String url, String msg);

    void onDownloadSuccess(String url, File file);
}
