/*
 * Submits a user report: each selected image is copied into an app-specific cache folder,
 * compressed with Luban and uploaded through CosService in parallel on the IO dispatcher. The
 * resulting URLs are then passed with the report fields to ReportRepository.saveReport. commit
 * returns a cold flow, so nothing runs until it is collected. Once the flow body runs, uploadImage
 * starts its coroutines in viewModelScope, and the flow waits for all of them before emitting.
 * getCachePath gives uploadImage and clearCache the same folder, and clearCache empties it after
 * the uploads finish and before the report is saved.
 */
package com.ixnevex.fc.component.home.ui.report

import android.app.Application
import android.content.Context
import android.net.Uri
import androidx.lifecycle.viewModelScope
import com.ixnevex.fc.component.core.app.BaseViewModel
import com.ixnevex.fc.component.core.cos.CosService
import com.ixnevex.fc.component.core.user.LibUserManager
import com.ixnevex.fc.component.core.util.FileUtils
import com.ixnevex.fc.component.home.pojo.ReportPojo
import com.ixnevex.fc.component.home.repository.ReportRepository
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.suspendCancellableCoroutine
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.coroutines.resume
import top.zibin.luban.Luban

class ReportViewModel(application: Application) : BaseViewModel(application) {

    private val mRepository: ReportRepository by lazy {
        ReportRepository()
    }

    fun getReportConfig(): Flow<ReportPojo> = mRepository.getReportConfig()

    fun commit(
        description: String?,
        componentId: Int?,
        uris: List<Uri>?,
        reportType: Long?,
        article: Long?,
        title: String?
    ): Flow<Any?> {
        // memberId falls back to an empty string when getUser returns null, while memberName stays
        // null in that case.
        val memberId = LibUserManager.getUser(getApplication<Application>())?.memberId ?: ""
        val memberName = LibUserManager.getUser(getApplication<Application>())?.nickName

        return flow {
            val join = uploadImage(memberId, uris)
            // urls stays null when no images were given or cache setup failed, so saveReport
            // receives null rather than an empty list; a single failed upload shows up as a null
            // entry in the list.
            var urls: List<String?>? = null

            if (join.isNotEmpty()) {
                urls = join.awaitAll()
            }

            emit(urls)
        }.flatMapConcat {
            // This runs only after awaitAll, so files still being compressed or uploaded are not
            // deleted underneath them.
            clearCache(getApplication<Application>())
            mRepository.saveReport(
                memberId,
                memberName,
                description,
                componentId,
                it,
                reportType,
                article,
                title
            )
        }
    }

    private fun uploadImage(memberId: String, images: List<Uri>?): ArrayList<Deferred<String?>> {
        val deferred = ArrayList<Deferred<String?>>()

        if (images == null || images.isEmpty()) {
            return deferred
        }

        val timeMillis = System.currentTimeMillis()
        val format = SimpleDateFormat("yyyy/MM/dd", Locale.CHINESE)
        val date = format.format(timeMillis)

        // The per-image suffix is appended later, so index 2 is uploaded under fileKey followed by
        // "_2.jpg", keeping each image of one report under its own key.
        val fileKey = "report/Android/${date}/${timeMillis}_${memberId}"

        val applicationContext = getApplication<Application>().applicationContext
        // Without an external files directory no upload is started, and the empty list leads to a
        // null URL list.
        val cachePath = getCachePath(applicationContext) ?: return deferred

        val directory = File(cachePath)
        if (!directory.exists()) {
            val mkdirs = directory.mkdirs()
            if (!mkdirs) {
                return deferred
            }
        }

        for ((index, image) in images.withIndex()) {
            val filePath = "$fileKey" + "_${index}" + ".jpg"
            val async = viewModelScope.async(Dispatchers.IO) {
                // The local name carries both the time and the index, so images of the same report
                // do not overwrite each other in the shared folder.
                val childPath = "report_${System.currentTimeMillis()}_${index}.jpg"
                val toFile = "$cachePath${File.separator}$childPath"
                val success = FileUtils.writeToFile(applicationContext, image, toFile)

                if (!success) {
                    return@async null
                }

                // Luban writes the compressed copy into the same cache folder; if it returns no
                // file, the original uri is uploaded instead.
                val file =
                    Luban.with(applicationContext).setTargetDir(cachePath)
                        .load(toFile)
                        .get()
                val imageUri = if (file.isNotEmpty()) {
                    Uri.fromFile(file[0])
                } else {
                    image
                }

                return@async getUploadImageUrl(imageUri, filePath)
            }

            deferred.add(async)
        }


        return deferred
    }

    private fun getCachePath(context: Context): String? {
        // Returns null when the external files directory is unavailable, which makes both callers
        // skip their work.
        val externalPath = context.getExternalFilesDir(null)?.absolutePath ?: return null
        return "$externalPath${File.separator}report_dir"
    }

    private fun clearCache(context: Context) {
        val cachePath = getCachePath(context)
        if (cachePath.isNullOrEmpty()) {
            return
        }

        val cacheDir = File(cachePath)
        if (!cacheDir.exists()) {
            return
        }

        val listFiles = cacheDir.listFiles()
        listFiles?.forEach {
            if (!it.isDirectory) {
                it.delete()
            }
        }
    }

    private suspend fun getUploadImageUrl(uri: Uri, filePath: String): String? {
        val cosService = CosService.getInstance()
        // The upload service is initialised the first time it is needed.
        if (!cosService.isInitialization()) {
            cosService.init(getApplication())
        }
        return suspendCancellableCoroutine {
            cosService.upload(uri, filePath, object : CosService.UploadListener {

                override fun onProgress(progress: Double) {

                }

                override fun onSuccess(url: String) {
                    // A cancelled continuation is not resumed on success, and onFailer resumes
                    // with null, so a failed upload becomes a null URL rather than an exception.
                    if (it.isCancelled) {
                        return
                    }

                    it.resume(url)
                }

                override fun onFailer(cause: String) {
                    it.resume(null)
                }

            })
        }
    }
}
