/*
 * Helpers for the upgrade flow's APK files, which live in the app's external cache directory and
 * are named by build number. getApkFileName builds the name that findApk later looks up.
 * deleteOldAsync removes cached APKs whose numeric name is not above the value ApkUtils.getAppCode
 * returns. It does this on a one-off single thread made with UpdateThreadFactory.
 */
package com.ixnevex.fc.component.core.tmf.upgrade

import android.content.Context
import com.ixnevex.fc.component.core.util.ApkUtils
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object UpUtils {

    /**
     * 得到单线程池
     */
    @JvmStatic
    fun newSingleThreadExecutor(): ExecutorService {
        return Executors.newSingleThreadExecutor(UpdateThreadFactory())
    }

    /**
     * 得到需要下载的apk文件名
     */
    @JvmStatic
    fun getApkFileName(apkBuildNo: Int): String {
        // A build number of zero or less falls back to a millisecond timestamp name.
        // Integer.parseInt cannot fit such a long number, so isOldApk returns false and
        // deleteOldAsync keeps these files.
        if (apkBuildNo <= 0) {
            return System.currentTimeMillis().toString() + ".apk"
        }
        // For example, build 42 gives 42.apk.
        return apkBuildNo.toString() + ".apk"
    }

    /**
     * 得到apk文件,找不到则返回null
     */
    @JvmStatic
    fun findApk(context: Context, apkName: String): File? {
        try {
            val parentDir = context.externalCacheDir
            // If externalCacheDir is null, File treats apkName as a plain relative path.
            val apk = File(parentDir, apkName)
            if (!apk.exists()) {
                return null
            }
            return apk
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * 删除目录下软件版本不高于当前软件版本的apk文件
     */
    @JvmStatic
    fun deleteOldAsync(context: Context) {
        // The app code and directory are read on the calling thread before the task is queued.
        val appCode = ApkUtils.getAppCode(context)
        val parentDir = context.externalCacheDir
        val executor = newSingleThreadExecutor()
        executor.execute(Runnable {
            if (parentDir == null) {
                return@Runnable
            }
            val files = parentDir.listFiles()
            if (files != null) {
                for (apk in files) {
                    try {
                        val fileName = apk.name
                        if (isOldApk(fileName, appCode)) {
                            apk.delete()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        })
        // shutdown still runs the queued task, then lets the thread end, since nothing else uses
        // this executor.
        executor.shutdown()
    }

    /**
     * 判断是否是旧版本的apk
     */
    private fun isOldApk(name: String, currentBuildNo: Int): Boolean {
        if (!name.endsWith(".apk")) {
            return false
        }
        // For example, 42.apk splits to [42], so splits[0] is the build number. A name like
        // app.apk fails parseInt and counts as not old.
        val splits = name.split(".apk".toRegex()).toTypedArray()
        return try {
            // Equal numbers count as old, so an APK of the installed build is deleted too.
            Integer.parseInt(splits[0]) <= currentBuildNo
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }
}
