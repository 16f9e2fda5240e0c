/*
 * Drives one camera-scene session through the SDK and reports its outcome to observers through
 * LiveData. startZHSDK runs a single coroutine: it initialises the SDK, sets the client ID from
 * the logged-in user, picks a scene with findCamera, subscribes to the control and play-finish
 * streams via listener, and then either reports success at once or registers for control with
 * waitCameraControl. Every Rx subscription is added to mDisposableList, so a restart or cancel can
 * dispose all of them together.
 */
package com.ixnevex.fc.component.home.zhuohe

import android.app.Application
import android.content.Context
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.velnenex.zhkj.sdk.CameraResolution
import com.velnenex.zhkj.sdk.SDK
import com.velnenex.zhkj.sdk.model.CameraInfoResponse
import com.velnenex.zhkj.sdk.model.CameraResource
import com.ixnevex.fc.component.core.app.BaseViewModel
import com.ixnevex.fc.component.core.user.LibUserManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlin.coroutines.resume
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

class ZHBridgeViewModel(application: Application) : BaseViewModel(application) {
    val msg = MutableLiveData<String>()
    val launchSDKRes = MutableLiveData<Int>() //0,1为两个状态，失败成功
    val launchZHUI = MutableLiveData<ZHStartData>()
    /**
     * The coroutine of the latest start; it is replaced on each call and cancelled by a restart or
     * cancel.
     */
    private var mJob: Job? = null
    /**
     * Set only after a scene is found; quietClient is called with it before the next lookup and in
     * cancel.
     */
    private var mSceneId: String? = null
    private val mDisposableList = ArrayList<Disposable>()

    companion object {
        const val LAUNCH_SDK_FAIL = 0
        const val LAUNCH_SDK_SUCCEED = 1
    }

    //开启卓和SDK
    fun startZHSDK(baseUrl: String) {
        val context: Context = getApplication()
        // A repeated start cancels the earlier flow and its subscriptions, so only one lookup and
        // control request runs per view model.
        mDisposableList.forEach { it.dispose() }
        mDisposableList.clear()
        mJob?.cancel()
        mJob = viewModelScope.launch {
            SDK.init(context, baseUrl)
            val userInfo = LibUserManager.getUser(context)
            val userId = userInfo?.memberId
            if (userId == null) {
                msg.postValue("登录已过期")
                launchSDKRes.postValue(LAUNCH_SDK_FAIL)
                return@launch
            }
            SDK.setClientID(userId)
            // Releases the scene held by a previous start before a new one is looked up.
            mSceneId?.run { SDK.cameraManager.quietClient(this) }
            val res = findCamera()
            val sceneId = res?.sceneId
            // The first listed resolution is the one requested later; if the scene lists none, the
            // 1080P default is used.
            val resolution = res?.resolutions?.firstOrNull()
            if (sceneId == null) {
                msg.postValue("获取机位失败")
                launchSDKRes.postValue(LAUNCH_SDK_FAIL)
                return@launch
            }
            mSceneId = sceneId
            val controlWaitNum = SDK.cameraManager.getControlWaitNum(sceneId)
            if (controlWaitNum > 0) {
                msg.postValue("当前${controlWaitNum}人排队中...")
            }
            // Subscribes before any control request, so a control-granted event that arrives while
            // waitCameraControl suspends is still caught; on that branch, success is reported only
            // by this observer.
            listener(sceneId)
            // Success is posted directly only when no one is queued; with a queue, it waits for
            // the control event.
            if (SDK.cameraManager.isCameraConnectWait(sceneId)) {
                if (controlWaitNum == 0) {
                    launchSDKRes.postValue(LAUNCH_SDK_SUCCEED)
                    launchZHUI.postValue(ZHStartData(sceneId))
                }
            } else {
                val desiredResolution: String = resolution ?: CameraResolution.R_1080P.getResolutionStr()
                // A null result, from an error, means failure; a non-null result posts nothing
                // here.
                if (waitCameraControl(sceneId, desiredResolution) == null) {
                    launchSDKRes.postValue(LAUNCH_SDK_FAIL)
                }
            }
        }
    }

    /**
     * Unlike a restart, this also clears mSceneId, so the next start does not call quietClient on
     * the same scene again.
     */
    internal fun cancel() {
        mDisposableList.forEach { it.dispose() }
        mDisposableList.clear()
        mJob?.cancel()
        mSceneId?.run { SDK.cameraManager.quietClient(this) }
        mSceneId = null
    }

    /**
     * Turns the Rx control request into a suspend call; an error resumes with null instead of
     * throwing.
     */
    private suspend fun waitCameraControl(sceneId: String, desiredResolution: String) =
        suspendCancellableCoroutine<CameraInfoResponse?> { con ->
            SDK.cameraManager.registerCameraControl(
                sceneId,
                desiredResolution,
                "desired",
                "ws"
            ).subscribe({
                if (!con.isCancelled) {
                    con.resume(it)
                }
            }, {
                it.printStackTrace()
                con.resume(null)
            }).also { mDisposableList.add(it) }
        }

    /**
     * Resolves to the first scene that lists "1920x1080", otherwise the last scene, or null when
     * the list is empty or the request fails. For example, [A, B(1080), C(1080)] yields B; [A, B]
     * with no 1080 yields B.
     */
    private suspend fun findCamera() =
        suspendCancellableCoroutine<CameraResource?> { con ->
            SDK.cameraManager.getCameraList().subscribe({ pkg ->
                if (!con.isCancelled) {
                    val scenes = pkg.scenes
                    if (!scenes.isNullOrEmpty()) {
                        var fullHdScene: CameraResource? = null
                        for (scene in scenes) {
                            if (scene.resolutions?.contains("1920x1080") == true) { //优先去取1080P的机位
                                fullHdScene = scene
                                break
                            }
                        }
                        if (fullHdScene != null) {
                            con.resume(fullHdScene)
                        } else {
                            con.resume(scenes.lastOrNull())
                        }
                    } else {
                        con.resume(null)
                    }
                }
            }, {
                it.printStackTrace()
                con.resume(null)
            }).also { mDisposableList.add(it) }
        }

    /**
     * Each call adds two subscriptions, which live until the next start or cancel disposes them.
     */
    private fun listener(sceneId: String) {
        SDK.cameraManager.getPlayFinishObservable().observeOn(AndroidSchedulers.mainThread()).subscribe({
            // it.first serves as the dialog's context; it.second receives the click after the
            // dialog is dismissed.
            AlertDialog.Builder(it.first)
                .setCancelable(false)
                .setMessage("播放到期")
                .setTitle("这里是提醒")
                .setPositiveButton("确认") { dialog, which ->
                    dialog.dismiss()
                    it.second.onClick(dialog, which)
                }.create().show()
        }, {
            it.printStackTrace()
        }).also { mDisposableList.add(it) }
        SDK.cameraManager.getControlObservable().subscribe({
            // Events for other scenes, or with any value other than 1, are ignored.
            if (it.first.sceneId == sceneId && it.second.first == 1) {
                launchZHUI.postValue(ZHStartData(sceneId))
                launchSDKRes.postValue(LAUNCH_SDK_SUCCEED)
            }
        }, {
            it.printStackTrace()
        }).also { mDisposableList.add(it) }
    }
}
