/*
 * Reports HttpClient.download progress as a percentage, then an error message or the saved file
 * with its content type.
 */
package com.renvatro.nativeivview.net.callback;

import java.io.File;

public interface DownloadCallback {

    void onDownloading(String url, int progress);

    void onDownloadFailed(String url, String msg);

    void onDownloadSuccess(String url, File file, String contentType);
}
