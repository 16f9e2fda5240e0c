package com.ixnevex.fc.component.core.update.manager;

import android.content.Context;
import android.widget.Toast;

import com.ixnevex.fc.component.core.update.base.BaseHttpDownloadManager;
import com.ixnevex.fc.component.core.update.config.UpdateConfiguration;
import com.ixnevex.fc.component.core.update.listener.OnDownloadListener;
import com.ixnevex.fc.component.core.update.utils.ApkUtil;
import com.ixnevex.fc.component.core.update.utils.Constant;
import com.ixnevex.fc.component.core.update.utils.LogUtil;

import java.io.File;

/**
 * Downloads the new APK (through ThreadDownloadManager) into the external cache, tells the
 * configuration's listeners, and opens the installer when it is done.
 */
public class DownloadManager {
    private static DownloadManager sInstance;

    private final Context mContext;
    private String mApkUrl;
    private String mApkName;
    private int mSmallIcon;
    private UpdateConfiguration mConfiguration = new UpdateConfiguration();
    private BaseHttpDownloadManager mHttpManager;

    private DownloadManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized DownloadManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DownloadManager(context);
        }
        return sInstance;
    }

    public DownloadManager setApkUrl(String apkUrl) {
        mApkUrl = apkUrl;
        return this;
    }

    public DownloadManager setApkName(String apkName) {
        mApkName = apkName;
        return this;
    }

    public DownloadManager setSmallIcon(int smallIcon) {
        mSmallIcon = smallIcon;
        return this;
    }

    public DownloadManager setConfiguration(UpdateConfiguration configuration) {
        mConfiguration = configuration;
        return this;
    }

    public UpdateConfiguration getConfiguration() {
        return mConfiguration;
    }

    public int getSmallIcon() {
        return mSmallIcon;
    }

    public void download() {
        if (mApkUrl == null || mApkUrl.isEmpty() || mApkName == null || mApkName.isEmpty()) {
            LogUtil.d("DownloadManager", "no apk url or name");
            return;
        }
        LogUtil.enable(mConfiguration.isEnableLog());
        File dir = mContext.getExternalCacheDir() != null ? mContext.getExternalCacheDir() : mContext.getCacheDir();
        if (mHttpManager == null) {
            mHttpManager = new ThreadDownloadManager(mContext, dir.getAbsolutePath());
        }
        if (mConfiguration.isShowBgdToast() && !mConfiguration.isForcedUpgrade()) {
            Toast.makeText(mContext, "正在后台下载新版本…", Toast.LENGTH_SHORT).show();
        }
        mHttpManager.download(mApkUrl, mApkName, new OnDownloadListener() {
            @Override
            public void start() {
                for (OnDownloadListener l : mConfiguration.getOnDownloadListener()) l.start();
            }

            @Override
            public void downloading(int max, int progress) {
                for (OnDownloadListener l : mConfiguration.getOnDownloadListener()) l.downloading(max, progress);
            }

            @Override
            public void done(File apk) {
                for (OnDownloadListener l : mConfiguration.getOnDownloadListener()) l.done(apk);
                if (mConfiguration.isJumpInstallPage()) {
                    ApkUtil.installApk(mContext, Constant.AUTHORITIES, apk);
                }
            }

            @Override
            public void cancel() {
                for (OnDownloadListener l : mConfiguration.getOnDownloadListener()) l.cancel();
            }

            @Override
            public void error(Exception e) {
                for (OnDownloadListener l : mConfiguration.getOnDownloadListener()) l.error(e);
            }
        });
    }

    public void cancel() {
        if (mHttpManager != null) {
            mHttpManager.cancel();
        }
    }

    public void release() {
        if (mHttpManager != null) {
            mHttpManager.release();
            mHttpManager = null;
        }
        sInstance = null;
    }
}
