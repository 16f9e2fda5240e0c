/*
 * Declares the camera service in three kinds of members. The server-side calls return RxJava
 * Observables: registering remote control of a scene at a resolution, listing cameras, and reading
 * control status for a URL. Synchronous queries report a scene's connection and its wait count and
 * time, and a setter and getter pair exchanges a list of camera resources paired with strings.
 * Events arrive through PublishSubject getters, and a PublishSubject replays nothing. A caller
 * therefore sees only the connection, control, loading or play-finish events emitted after it
 * subscribes, so it must subscribe before the calls that trigger them.
 */
package com.velnenex.zhkj.sdk.interface_

import android.app.Activity
import android.content.DialogInterface

import com.velnenex.zhkj.sdk.model.CameraControlStatusPkg
import com.velnenex.zhkj.sdk.model.CameraInfoResponse
import com.velnenex.zhkj.sdk.model.CameraResource
import com.velnenex.zhkj.sdk.model.CameraResourcePkg

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

import java.util.ArrayList

import kotlin.Pair

interface CameraInterface {

    /**
     * 服务端远程视频控制
     *
     * @param sceneId 场景ID
     * @param resolution 分辨率
     */
    fun registerCameraControl(
        sceneId: String,
        resolution: String,
        control: String,
        streamType: String,
        url: String? = null,
    ): Observable<CameraInfoResponse>

    /**
     * 获取视频设备列表
     */
    fun getCameraList(): Observable<CameraResourcePkg>

    fun setCameraList(list: ArrayList<Pair<CameraResource, String>>)

    /**
     * Plain-list counterpart of getCameraList, with the same element type that setCameraList
     * takes.
     */
    fun getCameraList_2(): ArrayList<Pair<CameraResource, String>>

    /**
     * The result is nullable, so callers must handle a scene that has no response.
     */
    fun getConnectedCameraResponseBySceneId(sceneId: String): CameraInfoResponse?

    /**
     * 退出指定连接的所有客户端
     * @param sceneId String
     */
    fun quietClient(sceneId: String?)

    /**
     * 获取指定路的控制状态
     * @param url String
     * @return Observable<CameraControlStatusPkg>
     */
    fun getControlStatus(url: String): Observable<CameraControlStatusPkg>

    /**
     * 获取等待连接的请求数量
     * @param sceneId String
     * @return Int
     */
    fun getControlWaitNum(sceneId: String): Int

    /**
     * 获取等待操作的时间
     * @param sceneId String
     * @return Int
     */
    fun getControlWaitTime(sceneId: String): Int

    /**
     * 该摄像头是否在等待连接
     * @param sceneId String
     * @return Boolean
     */
    fun isCameraConnectWait(sceneId: String): Boolean

    /**
     * 摄像头连接回调
     */
    fun getConnectionObservable(): PublishSubject<Pair<CameraInfoResponse, Boolean>>

    /**
     * 摄像头控制回调
     */
    fun getControlObservable(): PublishSubject<Pair<CameraInfoResponse, Pair<Int, Int>>>

    /**
     * 是否显示进度条
     */
    fun getLoadingObservable(): PublishSubject<Pair<Activity, Boolean>>

    /**
     * 监听视频播放完毕
     */
    fun getPlayFinishObservable(): PublishSubject<Pair<Activity, DialogInterface.OnClickListener>>
}
