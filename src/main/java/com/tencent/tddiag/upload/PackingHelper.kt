/*
 * Zips readable files from a list of files and directories into a temporary archive under the
 * app's cache. packFiles calls collectEntries, which walks each source through collectFile and,
 * when the total size passes the limit, keeps only the newest files that fit. Each FileEntry fixes
 * its path, length and modification time when created, and those values set both the sort order
 * and the zip entry fields. Entry names come from relativePath, relative to each source's parent
 * directory.
 */
package com.tencent.tddiag.upload

import android.content.Context
import com.tencent.tddiag.util.DiagLogger
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

internal class PackingHelper private constructor() {
    /**
     * Returns null when nothing is collected; otherwise returns the new zip, which the caller
     * owns.
     */
    fun packFiles(context:Context, srcList:List<File>, srcLimit:Long):File?{
        val fileList = collectEntries(srcList, srcLimit)
        if(fileList.isEmpty()){
            DiagLogger.info("tddiag.pack", "nothing packed")
            return null
        }

        // The external cache is used only if it exists and is writable; otherwise the internal
        // cache directory is used.
        val baseDir = context.externalCacheDir?.run { return@run if(canWrite()) this else null } ?: context.cacheDir
        val packedDir = File(baseDir, "tddiag_tmp")
        packedDir.mkdirs()

        val tempFile = File(packedDir,
            "${System.currentTimeMillis()}_${(Math.random() * Int.MAX_VALUE).toInt()}.zip")

        try{
            ZipOutputStream(BufferedOutputStream(FileOutputStream(tempFile))).use {stream ->
                fileList.forEach { fileEntry ->
                    val targetPath = relativePath(fileEntry.absolutePath, fileEntry.basePath)
                    DiagLogger.debug("tddiag.pack", "put path=$targetPath")
                    val ze = ZipEntry(targetPath)
                    ze.time = fileEntry.lastModified
                    // ZipOutputStream checks this size at closeEntry, so a file that changed
                    // length since collection makes the whole pack throw.
                    ze.size = fileEntry.length
                    stream.putNextEntry(ze)
                    fileEntry.file.inputStream().use {
                        it.copyTo(stream)
                    }
                    stream.closeEntry()
                }
            }
            return tempFile
        }catch (e:Exception){
            // A partly written archive is removed before the exception is rethrown.
            if(tempFile.exists()){
                tempFile.delete()
            }
            throw e
        }
    }

    fun collectEntries(srcList:List<File>, srcLimit:Long):MutableList<FileEntry>{
        val fileList = ArrayList<FileEntry>()
        srcList.forEach {
            // For source /data/logs the base is "/data/", so /data/logs/a.txt is stored as
            // "logs/a.txt"; a source without a parent gets base "/".
            collectFile(it, (it.parentFile?.absolutePath?:"") + "/", fileList)
        }
        var totalSize = 0L
        // This first pass only finds out whether the limit is passed, and it stops early once it
        // is.
        for (entry in fileList) {
            totalSize += entry.length
            if(totalSize > srcLimit)
                break
        }
        if(totalSize > srcLimit){
            // newest files first, drop whatever no longer fits
            fileList.sort()
            var allowedSize = 0L
            // With limit 100 and newest-first sizes 40, 50 and 30, the running sums are 40, 90 and
            // 120, so index 2 and everything after it are dropped. If the newest file alone is
            // over the limit, the list becomes empty.
            val limitIndex = fileList.indexOfFirst {
                allowedSize += it.length
                allowedSize > srcLimit
            }
            val removeCount = fileList.size - limitIndex
            DiagLogger.info("tddiag.pack", "skip $removeCount files due to too large")
            fileList.subList(limitIndex, fileList.size).clear()
        }
        return fileList
    }

    /**
     * Unreadable paths and anything that is neither file nor directory are logged and skipped;
     * directories are walked recursively with the same base.
     */
    fun collectFile(src:File, basePath:String, dst:MutableList<FileEntry>) {
        if(!src.canRead()){
            DiagLogger.info("tddiag.pack", "can not read ${src.absolutePath}")
            return
        }
        if(src.isFile){
            dst.add(FileEntry(src, basePath))
        }else if(src.isDirectory){
            src.listFiles()?.forEach {
                collectFile(it, basePath, dst)
            }
        }else{
            DiagLogger.info("tddiag.pack", "Invalid file type ${src.absolutePath}")
        }
    }

    /**
     * Throws if the path is not under the base; otherwise strips the base, so "/data/logs/a.txt"
     * under "/data/" gives "logs/a.txt".
     */
    fun relativePath(path:String, basePath:String):String{
        if(!path.startsWith(basePath)){
            throw IllegalStateException("base not match")
        }
        return path.substring(basePath.length)
    }

    /**
     * Equality and hash use only absolutePath, while ordering puts newer files first and breaks
     * time ties by ascending path.
     */
    internal class FileEntry(val file:File, val basePath:String):Comparable<FileEntry>{
        val absolutePath = file.absolutePath
        val length = file.length()
        val lastModified = file.lastModified()

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as FileEntry

            if (absolutePath != other.absolutePath) return false

            return true
        }

        override fun hashCode(): Int {
            return absolutePath.hashCode()
        }

        override fun compareTo(other:FileEntry):Int{
            return when (val timeDiff = lastModified.compareTo(other.lastModified)) {
                0 -> absolutePath.compareTo(other.absolutePath)
                else -> -timeDiff
            }
        }

        override fun toString(): String {
            return "FileEntry(file=$file, basePath=$basePath)"
        }


    }

    companion object{
        val instance = PackingHelper()
    }
}
