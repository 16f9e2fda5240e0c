/*
 * Publishes a recorded video for an order. getUserInfo stores the publisher's matrix id and
 * initCos sets up the storage client once. uploadVide then reads duration, size and a frame from
 * the local file, uploads the video and an optional JPEG cover under one dated key, and posts the
 * resulting URLs to the repository. The flow is cold, so nothing runs until it is collected.
 */
package com.ixnevex.ordercenter.ui.model

import android.app.Application
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import androidx.lifecycle.viewModelScope
import com.ixnevex.fc.component.core.app.BaseViewModel
import com.ixnevex.fc.component.core.cos.CosService
import com.ixnevex.fc.component.core.network.TResult
import com.ixnevex.ordercenter.pojo.UserInfo
import com.ixnevex.ordercenter.repository.PushRepository
import com.ixnevex.usercenter.utils.UITools
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.coroutines.resume
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * 发布短视频：上传视频和封面到对象存储，再登记视频
 */
class PushViewModel(application: Application) : BaseViewModel(application) {
    private val mRepository = PushRepository()
    /**
     * Fixed locale so the day folders in storage keys use the same digits on every device.
     */
    private val dataformate = SimpleDateFormat("yyyy/MM/dd", Locale.CHINA)

    /**
     * 发布者信息，视频登记在其矩阵号下
     */
    private var mUserInfo: UserInfo? = null

    fun initCos() {
        if (!CosService.getInstance().isInitialization()) {
            CosService.getInstance().init(getApplication())
        }
    }

    fun getUserInfo(memberId: String) {
        viewModelScope.launch {
            val result = mRepository.getUserInfo(memberId)
            // Failures are dropped, and mUserInfo keeps its earlier value. If it is still null,
            // uploadVide stops at its first line.
            if (result is TResult.Success) {
                mUserInfo = result.data
            }
        }
    }

    /**
     * Emits once when the video is published. A failure is shown as a toast and ends the flow without a value.
     */
    fun uploadVide(orderId: Long, title: String, path: String, aiQuality: Int): Flow<Any?> = flow {
        // Throwing inside the flow body lets the catch operator below turn this into a toast.
        val matrixId = mUserInfo?.matrixId ?: throw IOException("获取用户信息失败")
        val day = dataformate.format(System.currentTimeMillis())
        // The video and the cover share this key and differ only by the .mp4 or .jpg suffix. The
        // millisecond time and the matrix id separate uploads made on the same day.
        val key = "video/Android/$day/${System.currentTimeMillis()}_$matrixId"

        val retriever = MediaMetadataRetriever()
        var duration: Long? = null
        var width = ""
        var height = ""
        var cover: File? = null
        try {
            retriever.setDataSource(path)
            // Duration metadata is in milliseconds; integer division gives whole seconds, e.g.
            // 61500 becomes 61. A missing or non-numeric value stays null.
            duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull()?.div(1000)
            width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH) ?: ""
            height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT) ?: ""
            // The frame is written as JPEG at quality 80 to the app cache. A null frame leaves
            // cover null, and then no cover is uploaded.
            retriever.frameAtTime?.let { frame ->
                cover = File(getApplication<Application>().cacheDir, "cover_${System.currentTimeMillis()}.jpg").also { file ->
                    FileOutputStream(file).use { frame.compress(Bitmap.CompressFormat.JPEG, 80, it) }
                }
            }
        } catch (e: Exception) {
            // An unreadable file still uploads, without duration, size or cover.
            e.printStackTrace()
        } finally {
            // Released in finally so the retriever's native resources are freed even when
            // setDataSource throws.
            retriever.release()
        }

        try {
            // A failed video upload aborts publishing. A failed cover upload only leaves coverUrl
            // empty.
            val videoUrl = upload(path, "$key.mp4") ?: throw IOException("视频上传失败")
            val coverUrl = cover?.let { upload(it.absolutePath, "$key.jpg") } ?: ""
            // The repository's result is emitted unchanged, whatever its type.
            emit(mRepository.postVideo(orderId, matrixId, title, coverUrl, videoUrl, aiQuality, duration, width, height))
        } finally {
            // The temporary cover file is removed whether posting succeeds or throws.
            cover?.delete()
        }
    }.catch {
        UITools.toastShowLong(getApplication(), it.message ?: "上传失败")
    }

    /**
     * 上传文件到对象存储，失败时为 null
     */
    private suspend fun upload(localPath: String, savePath: String): String? {
        // Turns the storage listener into a suspend call that resumes once, with the URL or null.
        // The isActive checks keep a callback that arrives after cancellation, or a second
        // callback, from resuming again.
        return suspendCancellableCoroutine { continuation ->
            CosService.getInstance().upload(localPath, savePath, object : CosService.UploadListener {
                override fun onProgress(progress: Double) {
                }

                override fun onSuccess(url: String?) {
                    if (continuation.isActive) continuation.resume(url)
                }

                override fun onFailer(cause: String?) {
                    if (continuation.isActive) continuation.resume(null)
                }
            })
        }
    }
}
