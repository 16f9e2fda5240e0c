/*
 * Contract for an APK downloader: download reports to an OnDownloadListener, cancel stops it, and
 * release frees resources.
 */
package com.ixnevex.fc.component.core.update.base;

import com.ixnevex.fc.component.core.update.listener.OnDownloadListener;

public abstract class BaseHttpDownloadManager {


    public abstract void download(String apkUrl, String fileName, OnDownloadListener listener);
    public abstract void cancel();
    public abstract void release();

}
