/*
 * Downloads an APK through the Aria library and turns Aria task events into OnDownloadListener
 * calls. The constructor configures Aria and registers this instance, so Aria's events reach the
 * annotated handlers; release undoes that registration. download stores the listener and then
 * takes one of three paths: it reports an existing file as done, resumes an Aria task already
 * recorded for the URL, or creates a new task. The id kept in mTaskId is the task that cancel
 * stops.
 */
package com.ixnevex.fc.component.core.update.manager;

import android.content.Context;

import com.arialyy.annotations.Download;
import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.config.DownloadConfig;
import com.arialyy.aria.core.download.DownloadEntity;
import com.arialyy.aria.core.task.DownloadTask;
import com.ixnevex.fc.component.core.update.base.BaseHttpDownloadManager;
import com.ixnevex.fc.component.core.update.listener.OnDownloadListener;
import com.ixnevex.fc.component.core.update.utils.FileUtil;
import com.ixnevex.fc.component.core.update.utils.LogUtil;

import java.io.File;
import java.io.IOException;

/**
 * 基于Aria的下载工具
 */
public class ThreadDownloadManager extends BaseHttpDownloadManager {


    private final String downloadPath;
    /**
     * -1 means no task is known; download sets it and release clears it.
     */
    private long mTaskId = -1;
    /**
     * Replaced on every download call. The event handlers check it for null, so events that arrive
     * after release are dropped.
     */
    private OnDownloadListener listener;

    public ThreadDownloadManager(Context context, String downloadPath) {
        Aria.init(context);
        //设置全局配置
        DownloadConfig downloadConfig = Aria.get(context).getDownloadConfig();
        //设置下载线程数
        downloadConfig.setThreadNum(4);
        //设置是否支持分块下载
        downloadConfig.setUseBlock(true);
        this.downloadPath = downloadPath;
        // Registers after configuration so that the handlers below receive this instance's task
        // events.
        Aria.download(this).register();
    }

    @Override
    public void download(String apkUrl, String apkName, OnDownloadListener listener) {
        this.listener = listener;
        String filePath;
        try {
            File apkFile = FileUtil.createFile(downloadPath, apkName);
            // An existing file at the target path counts as finished: done is called and no task
            // is started.
            if (apkFile.exists()) {
                listener.done(apkFile);
                return;
            }
            filePath = apkFile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            listener.error(e);
            return;
        }
        // Looks up a task Aria already stored for this URL, so an interrupted download resumes
        // instead of restarting.
        DownloadEntity firstDownloadEntity = Aria.download(this).getFirstDownloadEntity(apkUrl);
        if (firstDownloadEntity != null) {
            mTaskId = firstDownloadEntity.getId();
        }
        if (mTaskId != -1) {
            Aria.download(this).load(mTaskId).ignoreCheckPermissions().resume();
            if (listener != null) {
                listener.start();
            }
        } else {
            mTaskId = Aria.download(this)
                    .load(apkUrl)
                    .setFilePath(filePath)
                    .ignoreCheckPermissions()
                    .ignoreFilePathOccupy()
                    .create();
        }
    }


    @Override
    public void cancel() {
        if (mTaskId != -1) {
            Aria.download(this).load(mTaskId).stop();
        }
    }

    @Override
    public void release() {
        Aria.download(this).unRegister();
        mTaskId = -1;
        listener = null;
    }




    @Download.onTaskStart
    public void taskStart(DownloadTask task) {
        if (listener != null) {
            listener.start();
        }
    }


    @Download.onTaskCancel
    public void taskCancel(DownloadTask task) {
        if (listener != null) {
            listener.cancel();
        }
    }


    @Download.onTaskFail
    public void taskFail(DownloadTask task) {
        if (listener != null) {
            // Aria's failure detail is not passed on; the listener always receives a new
            // IOException.
            listener.error(new IOException("下载失败"));
        }
    }


    @Download.onTaskComplete
    public void taskComplete(DownloadTask task) {
        if (listener != null) {
            File apk = new File(task.getFilePath());
            listener.done(apk);
        }
    }


    @Download.onTaskRunning
    public void running(DownloadTask task) {
        if (listener != null) {
            DownloadEntity entity = task.getEntity();
            // Sizes are narrowed to int for downloading(max, progress). For example, 5242880 of
            // 10485760 bytes gives downloading(10485760, 5242880).
            int currentProgress = (int) entity.getCurrentProgress();
            int fileSize = (int) entity.getFileSize();
            LogUtil.d("ThreadDownloadManager", entity.getConvertSpeed());
            listener.downloading(fileSize, currentProgress);
        }
    }

}
