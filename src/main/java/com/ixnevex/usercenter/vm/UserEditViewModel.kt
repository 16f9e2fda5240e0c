/*
 * Loads the current user's profile into mUserInfo and saves profile edits, first uploading a newly
 * picked image to object storage. upload turns mImageUri into a local file path and builds a dated
 * storage key. It then suspends until CosService returns the image URL, sends name, logo and intro
 * to the repository, and posts the outcome to mUpdateRes. When no new image is chosen, the kept
 * logo is read from mUserInfo, so queryUserInfo must have filled it first.
 */
package com.ixnevex.usercenter.vm

import android.app.Application
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ixnevex.fc.component.core.app.BaseViewModel
import com.ixnevex.fc.component.core.cos.CosService
import com.ixnevex.fc.component.core.network.TResult
import com.ixnevex.usercenter.pojo.UserInfo
import com.ixnevex.usercenter.repository.UserCenterRepository
import com.ixnevex.fc.component.core.util.FileUtils
import com.ixnevex.usercenter.utils.ServerConfig
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.coroutines.resume
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

class UserEditViewModel(application: Application) : BaseViewModel(application) {
    private val mRepository = UserCenterRepository()
    val mUserInfo = MutableLiveData<UserInfo>()
    val mUpdateRes: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Gives the year/month/day folder segment of the upload key; its slashes make each part a
     * nested folder.
     */
    private val dataformate = SimpleDateFormat("yyyy/MM/dd", Locale.CHINA)

    /**
     * Set by the UI to the picked image; null means no new image, so upload keeps the existing
     * logo.
     */
    var mImageUri: Uri? = null

    fun queryUserInfo() {
        viewModelScope.launch {
            val userId = ServerConfig.getUserId(getApplication<Application>())
            when (val result = mRepository.getUserInfo(userId)) {
                is TResult.Success -> {
                    mUserInfo.value = result.data
                }
                else -> {
                    // Any non-success result clears the profile, so observers must handle null.
                    mUserInfo.value = null
                }
            }
        }
    }

    fun upload(name: String, intro: String) {
        viewModelScope.launch {
            val userId = ServerConfig.getUserId(getApplication<Application>())
            val localPath = mImageUri?.let { FileUtils.getPath(getApplication<Application>(), it) }
            // Key shape is user/Android/<date folder>/<millis>_<userId>.jpg, built only when the
            // picked URI resolves to a file that exists.
            val logoPath = if (localPath != null && File(localPath).exists()) {
                "user/Android/${
                    dataformate.format(System.currentTimeMillis())
                }/${System.currentTimeMillis()}_${userId}.jpg"
            } else {
                null
            }
            // Without a new local image the current logo is kept
            val logo = if (localPath == null || logoPath == null) {
                mUserInfo.value?.matrixLogo
            } else {
                // Uploads and waits for the result; a failed upload ends here and is reported as false.
                getUploadImageUrl(localPath, logoPath) ?: run {
                    mUpdateRes.value = false
                    // Leaves the coroutine early, so no profile update is sent.
                    return@launch
                }
            }
            val result = mRepository.updateUserInfo(userId, name, logo, intro)
            // Any non-success repository result is reported as false.
            mUpdateRes.value = result is TResult.Success
        }
    }

    /**
     * 上传图片到对象存储服务器
     * @param localPath 本地路径
     * @param savePath 保存路径
     * */
    private suspend fun getUploadImageUrl(localPath: String, savePath: String): String? {
        // Initialises the shared CosService with the application context before its first upload.
        if (!CosService.getInstance().isInitialization()) {
            CosService.getInstance().init(getApplication())
        }
        // Turns the listener into a suspend call that resumes with the URL from onSuccess or with
        // null from onFailer.
        return suspendCancellableCoroutine { continuation ->
            CosService.getInstance()
                .upload(localPath, savePath, object : CosService.UploadListener {
                    override fun onProgress(progress: Double) {
                    }

                    override fun onSuccess(pathUrl: String?) {
                        // Does not resume a coroutine that has already been cancelled.
                        if (continuation.isCancelled) return
                        continuation.resume(pathUrl)
                    }

                    override fun onFailer(error: String?) {
                        // A null result makes upload report failure.
                        continuation.resume(null)
                    }
                })
        }
    }
}
