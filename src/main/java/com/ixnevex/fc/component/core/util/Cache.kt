/*
 * Clears and measures the app's internal and external cache directories, and formats the total
 * size as text. The external cache is touched only when external storage reports mounted. Deletion
 * and sizing both recurse through subdirectories; sizing sums file lengths, and the formatter
 * divides by 1024 per step to pick a K, M, GB or TB unit.
 */
package com.ixnevex.fc.component.core.util

import android.content.Context
import android.os.Environment
import java.io.File
import java.math.BigDecimal

object Cache {
    @JvmStatic
    fun clearAllCache(context: Context) {
        deleteDir(context.cacheDir)
        if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
            deleteDir(context.externalCacheDir)
        }
    }

    /**
     * Deletes children depth-first, because a non-empty directory cannot be deleted, and stops
     * with false at the first child that fails.
     */
    private fun deleteDir(dir: File?): Boolean {
        if (dir != null && dir.isDirectory) {
            val children = dir.list()
            if (children != null) {
                for (i in children.indices) {
                    if (!deleteDir(File(dir, children[i]))) {
                        return false
                    }
                }
            }
        }
        // The cache directory itself is deleted as well; a plain file is deleted directly, and
        // null gives false.
        return dir?.delete() ?: false
    }

    @JvmStatic
    fun getTotalCacheSize(context: Context): Long {
        var cacheSize = getFolderSize(context.cacheDir)
        if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
            cacheSize += getFolderSize(context.externalCacheDir)
        }
        return cacheSize
    }

    @JvmStatic
    fun getTotalCacheSizeUnit(context: Context): String {
        return getFormatSize(getTotalCacheSize(context))
    }

    private fun getFolderSize(file: File?): Long {
        file ?: return 0
        var size: Long = 0
        try {
            val fileList = file.listFiles()
            if (fileList != null) {
                for (i in fileList.indices) {
                    // 如果下面还有文件
                    size = if (fileList[i].isDirectory) {
                        size + getFolderSize(fileList[i])
                    } else {
                        size + fileList[i].length()
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return size
    }

    /**
     * Anything under 1024 bytes reports "0K". Each higher tier rounds to two decimals with
     * BigDecimal rounding mode 4, half-up; for example, 1536 bytes is 1.5 KB, giving "1.50K".
     */
    private fun getFormatSize(size: Long): String {
        var fileSizeString: String
        val kiloByte = size.toDouble() / 1024
        if (kiloByte < 1) {
            fileSizeString = "0K"
            return fileSizeString
        }
        val megaByte = kiloByte / 1024
        if (megaByte < 1) {
            fileSizeString = BigDecimal(kiloByte.toString()).setScale(2, 4).toPlainString() + "K"
            return fileSizeString
        }
        val gigaByte = megaByte / 1024
        if (gigaByte < 1) {
            fileSizeString = BigDecimal(megaByte.toString()).setScale(2, 4).toPlainString() + "M"
            return fileSizeString
        }
        val teraBytes = gigaByte / 1024
        if (teraBytes < 1) {
            fileSizeString = BigDecimal(gigaByte.toString()).setScale(2, 4).toPlainString() + "GB"
            return fileSizeString
        }
        fileSizeString = BigDecimal(teraBytes).setScale(2, 4).toPlainString() + "TB"
        return fileSizeString
    }
}
