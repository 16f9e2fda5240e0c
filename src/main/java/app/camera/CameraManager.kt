/*
 * Keeps camera session state in one object and exposes it through CameraInterface. Camera lists
 * are fetched over HTTP from several hosts and merged. A control request posts to /resource, and
 * on reply it opens a WebSocket whose handle and response are stored by sceneId. Subjects carry
 * location, queue, timing and connection events, and handlers set up in init fold them into the
 * shared maps, using webSocketMap as the lock for all of them. A one-second timer reads those maps
 * to emit countdowns, close sockets whose control time has run out and send alive messages.
 */
package app.camera

import android.app.Activity
import android.content.DialogInterface
import android.util.Log
import app.core.AppInfo
import app.core.bindToEmitter
import app.core.net.ApiClient
import app.core.net.CameraWebSocketListener
import app.state.holder.PrefsHolder
import com.velnenex.zhkj.sdk.CameraResolution
import com.velnenex.zhkj.sdk.SDK
import com.velnenex.zhkj.sdk.interface_.CameraInterface
import com.velnenex.zhkj.sdk.model.CameraControlStatusPkg
import com.velnenex.zhkj.sdk.model.CameraInfoGetPkg
import com.velnenex.zhkj.sdk.model.CameraInfoResponse
import com.velnenex.zhkj.sdk.model.CameraResource
import com.velnenex.zhkj.sdk.model.CameraResourcePkg
import com.velnenex.zhkj.sdk.model.LocationModel
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.selvelio.rtspstream.RtspStream
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.Date
import java.util.concurrent.TimeUnit
import okhttp3.Request
import okhttp3.WebSocket
import org.json.JSONObject

/**
 * CameraManager — 相机状态容器。
 *
 * 职责：
 *  1. 持有全部相机状态（WebSocket Map、控制等待时间、位置等）
 *  2. 维护 RxJava Subject（locationSubject / controlWaitSubject 等）
 *  3. 公开 CameraInterface 作为对外 API
 *  4. 将 HTTP 网络请求委托给 ApiClient
 */
object CameraManager : CameraInterface {

    // ── 相机列表 ──────────────────────────────────────────────
    private var cameraList = ArrayList<Pair<CameraResource, String>>()
    /**
     * Extra hosts that loadCameraList queries besides AppInfo.appVersion; duplicates are skipped
     * there.
     */
    var resolutionUrls = ArrayList<String>()

    // ── WebSocket / 连接状态 ──────────────────────────────────
    /** 已建立连接的 WebSocket（sceneId → WebSocket）。 */
    val webSocketMap = HashMap<String, WebSocket>()
    /** 当前请求的相机（用于位置广播等） */
    var currentCamera: CameraInfoResponse? = null
    /** 当前活跃的 WebSocket（单路模式，供位置控制用）。 */
    var currentSocket: WebSocket? = null
    /** 最新的相机响应（sceneId → response）。 */
    val cameraResponseMap = HashMap<String, CameraInfoResponse>()

    // ── 控制等待状态 ──────────────────────────────────────────
    /** sceneId → (排队人数, 开始等待时间戳) */
    val controlWaitMap = HashMap<String, Pair<Int, Long>>()
    /** sceneId → (控制时长秒, 等待时间秒) */
    val controlTimeMap = HashMap<String, Pair<Int, Int>>()

    // ── 位置状态 ──────────────────────────────────────────────
    var locationX = 0f
    /**
     * The view window is normalised: x and y are the offset and w the size, which adjustLocation
     * keeps within 0..1. They change only through locationSubject, and only for currentCamera.
     */
    var locationY = 0f
    var locationW = 1f

    // ── 心跳计数 ──────────────────────────────────────────────
    private var aliveTick = 0

    // ── RxJava Subjects ───────────────────────────────────────
    val playFinishSubject    = PublishSubject.create<Pair<Activity, DialogInterface.OnClickListener>>()
    val loadingSubject      = PublishSubject.create<Pair<Activity, Boolean>>()
    val locationSubject     = PublishSubject.create<Pair<CameraInfoResponse, LocationModel>>()
    /**
     * The inner pair is (state flag, queue count); the handler in init shows how each flag is
     * applied.
     */
    val controlWaitSubject  = PublishSubject.create<Pair<CameraInfoResponse, Pair<Int, Int>>>()
    /**
     * The inner pair is (control seconds, wait seconds), matching controlTimeMap.
     */
    val controlTimeSubject = PublishSubject.create<Pair<CameraInfoResponse, Pair<Int, Int>>>()
    val connectionSubject   = PublishSubject.create<Pair<CameraInfoResponse, Boolean>>()
    /**
     * Emits (sceneId, seconds left) once per tick while a scene's control timer runs; the value
     * goes negative on the tick that closes the socket.
     */
    val countdownSubject    = PublishSubject.create<Pair<String, Long>>()

    // ── 分辨率 ───────────────────────────────────────────────
    var resolution: CameraResolution = CameraResolution.R_1080P

    // ── 初始化 ───────────────────────────────────────────────
    init {
        // The object's initialisation fails with this exception if AppInfo.appVersion is not set
        // before first use.
        if (AppInfo.appVersion == null)
            throw Exception("未初始化服务器地址，请在应用初始化阶段调用SDK.init")

        // A stored resolution name is parsed back into the enum and written again. An unknown name
        // throws in valueOf and leaves the default R_1080P.
        val res = PrefsHolder.preferences.getString("Resolution", null)
        if (res != null) {
            try {
                resolution = CameraResolution.valueOf(res)
                val editor = PrefsHolder.preferences.edit()
                editor.putString("Resolution", resolution.toString())
                editor.apply()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Only updates for the current camera move the stored window, so adjustLocation builds on
        // the last position sent for it.
        locationSubject.subscribe {
            if (it.first == currentCamera) {
                locationX = it.second.x
                locationY = it.second.y
                locationW = it.second.w
            }
        }

        // A lost connection drops every per-scene entry. This handler is the only place in this
        // object that removes webSocketMap entries.
        connectionSubject.subscribe {
            if (!it.second) synchronized(webSocketMap) {
                webSocketMap.remove(it.first.sceneId)
                cameraResponseMap.remove(it.first.sceneId)
                controlTimeMap.remove(it.first.sceneId)
                controlWaitMap.remove(it.first.sceneId)
            }
        }

        // A new scene starts as (-1, -1). Flag 1 starts the control timer as (0, now); flag 0
        // records the queue count while no timer runs. Once a start time is set, later events are
        // ignored until the entry is removed. Example: events (0, 3) then (1, x) give (3, -1) then
        // (0, now).
        controlWaitSubject.subscribe {
            val sceneId = it.first.sceneId ?: return@subscribe
            synchronized(webSocketMap) {
            if (!controlWaitMap.containsKey(sceneId)) {
                controlWaitMap[sceneId] = Pair(-1, -1)
            }
            if (it.second.first == 1 && controlWaitMap[sceneId]?.second == -1L) {
                controlWaitMap[sceneId] = Pair(0, Date().time)
            } else if (it.second.first == 0 && controlWaitMap[sceneId]?.second == -1L) {
                controlWaitMap[sceneId] = Pair(it.second.second, -1)
            }
            }
        }

        // Negative values are dropped. The first event stores both numbers; later ones keep the
        // stored control duration (120 if it were null) and replace only the wait time, so the
        // duration stays fixed while the entry exists.
        controlTimeSubject.subscribe {
            val sceneId = it.first.sceneId ?: return@subscribe
            if (it.second.first < 0 || it.second.second < 0) return@subscribe
            synchronized(webSocketMap) {
            if (controlTimeMap.containsKey(sceneId)) {
                val t = controlTimeMap[sceneId]?.first ?: 120
                controlTimeMap[sceneId] = Pair(t, it.second.second)
            } else {
                controlTimeMap[sceneId] = it.second
            }
            }
        }

        // Drives onTick once per second, observed on a new thread.
        Observable.interval(1, TimeUnit.SECONDS)
            .observeOn(Schedulers.newThread())
            .subscribe { onTick(it) }
    }

    // ══════════════════════════════════════════════════════════
    // CameraInterface 实现
    // ══════════════════════════════════════════════════════════

    override fun getCameraList(): Observable<CameraResourcePkg> = Observable.create { e -> loadCameraList(e) }
    /**
     * Replaces the held reference; the next loadCameraList clears whichever list is held.
     */
    override fun setCameraList(list: ArrayList<Pair<CameraResource, String>>) { cameraList = list }
    override fun getCameraList_2(): ArrayList<Pair<CameraResource, String>> = cameraList

    override fun registerCameraControl(
        sceneId: String, resolution: String, control: String, streamType: String, mainServerUrl: String?
    ): Observable<CameraInfoResponse> {
        return Observable.create { e -> sendCameraControl(sceneId, resolution, control, streamType, mainServerUrl, e) }
    }

    override fun getControlStatus(url: String): Observable<CameraControlStatusPkg> {
        return Observable.create { e -> getControlStatus(url, e) }
    }

    /**
     * Returns -1 when there is no entry. A stored value can itself be -1 (the placeholder) or 0
     * (timer started).
     */
    override fun getControlWaitNum(sceneId: String): Int =
        if (controlWaitMap.containsKey(sceneId)) controlWaitMap[sceneId]?.first ?: -1 else -1

    override fun getControlWaitTime(sceneId: String): Int =
        if (controlTimeMap.containsKey(sceneId)) controlTimeMap[sceneId]?.second ?: -1 else -1

    /**
     * Reads messageCounter without incrementing it, unlike sendMessage. A scene with no socket
     * sends nothing and logs a null result.
     */
    fun sendAlive(sceneId: String?) {
        if (sceneId == null) return
        val aliveJson = JSONObject()
        aliveJson.put("msgType", "alive")
        aliveJson.put("msgId", ApiClient.messageCounter.toString())
        aliveJson.put("clientId", ApiClient.clientId)
        val ws = webSocketMap[sceneId]
        val result = ws?.send(aliveJson.toString())
        Log.d("ALive", "Send Alive $result  to $sceneId")
    }

    /**
     * Under the map lock, sends clientExit and then closes the matching socket with normal code
     * 1000. The map entry stays until connectionSubject reports the loss. Afterwards every
     * renderer in SDK.render is stopped, not only the one for sceneId.
     */
    override fun quietClient(sceneId: String?) {
        if (sceneId == null) return
        synchronized(webSocketMap) {
        for (s in webSocketMap) {
            if (s.key == sceneId) {
                val st = s.value
                val stopJson = JSONObject()
                stopJson.put("msgType", "clientExit")
                stopJson.put("msgId", ApiClient.messageCounter++.toString())
                stopJson.put("clientId", ApiClient.clientId)
                val stopJsonStr = stopJson.toString()
                Log.d("AcmeVision", "Send $stopJsonStr")
                if (!st.send(stopJsonStr)) Log.w("ACME_SDK", "Send Fail!!! $stopJsonStr")
                // Wraps the shared counter once it passes 65530; for example, 65531 becomes 0.
                if (ApiClient.messageCounter > 65530) ApiClient.messageCounter = 0
                st.close(1000, "Close MySelf!!")
            }
        }
        }
        for (r in SDK.render) {
            r.hasFrame = false
            RtspStream.nativeStop(r.rtspStream.nativeHandle)
        }
    }

    override fun getPlayFinishObservable() = playFinishSubject
    override fun getLoadingObservable() = loadingSubject
    override fun getControlObservable() = controlWaitSubject
    override fun getConnectionObservable() = connectionSubject

    override fun getConnectedCameraResponseBySceneId(sceneId: String): CameraInfoResponse? =
        cameraResponseMap[sceneId]

    /**
     * True once sendCameraControl has stored a socket for the scene, and until the connection
     * handler removes it.
     */
    override fun isCameraConnectWait(sceneId: String): Boolean =
        synchronized(webSocketMap) { webSocketMap.any { it.key == sceneId } }

    // ══════════════════════════════════════════════════════════
    // 以下为内部实现（不通过 interface 暴露）
    // ══════════════════════════════════════════════════════════

    private fun loadCameraList(e: ObservableEmitter<CameraResourcePkg>) {
        // The primary host comes first, then unique extra hosts, so at least one request always
        // runs.
        val hosts = ArrayList<String>()
        hosts.add(AppInfo.appVersion ?: "")
        for (res in resolutionUrls) if (!hosts.contains(res)) hosts.add(res)

        // Results from all hosts accumulate in cameraList, with each scene paired with the host
        // that returned it.
        cameraList.clear()
        for (host in hosts) {
            val o = ApiClient.httpGet(host, "/resourcelist", CameraResourcePkg::class.java)
            o.subscribe(
                { t -> addScenes(host, t) },
                {
                    // Each host is removed on error or on completion, and the package is emitted
                    // only when the last one finishes. A failing host just contributes no scenes.
                    hosts.remove(host)
                    finishCameraList(hosts, e)
                },
                {
                    hosts.remove(host)
                    finishCameraList(hosts, e)
                }
            )
        }
    }

    /**
     * Emits one package holding the scenes from every host, then completes, but only after every
     * host has finished.
     */
    private fun finishCameraList(hosts: ArrayList<String>, e: ObservableEmitter<CameraResourcePkg>) {
        if (hosts.size == 0) {
            val pkg = CameraResourcePkg()
            pkg.scenes = cameraList.map { it.first }.toTypedArray()
            e.onNext(pkg)
            e.onComplete()
        }
    }

    /**
     * A null scenes array adds nothing; scenes returned by several hosts are kept once per host.
     */
    fun addScenes(host: String, pkg: CameraResourcePkg) {
        pkg.scenes?.forEach { cameraList.add(Pair(it, host)) }
    }

    /**
     * Relays the GET /resourcestatus/live result into the caller's emitter.
     */
    private fun getControlStatus(mainServerUrl: String, e: ObservableEmitter<CameraControlStatusPkg>) {
        val controlStatusObservable = ApiClient.httpGet(mainServerUrl, "/resourcestatus/live", CameraControlStatusPkg::class.java)
        controlStatusObservable.bindToEmitter(e)
    }

    private fun sendCameraControl(
        sceneId: String, resolution: String, control: String, streamType: String, mainServerUrl: String?,
        e: ObservableEmitter<CameraInfoResponse>
    ) {
        // The request body is a CameraInfoGetPkg wrapping clientId and these four fields,
        // serialised with Gson.
        val infoPkg = JsonObject().apply {
            addProperty("sceneId", sceneId)
            addProperty("resolution", resolution)
            addProperty("control", control)
            addProperty("streamType", streamType)
        }
        val gson = Gson()
        val infoGetPkg = CameraInfoGetPkg(ApiClient.clientId, infoPkg)
        val content = gson.toJson(infoGetPkg)

        // Without mainServerUrl, the host comes from the cameraList entry that listed this scene.
        // If no entry lists it, url stays null.
        var url = mainServerUrl
        if (url == null) {
            url = cameraList.find { it.first.sceneId == sceneId }?.second
        }

        val observable = ApiClient.httpPost(url, "/resource", content, CameraInfoResponse::class.java)
        // For each response, the block stamps the local clientId, caches the response and opens a
        // control WebSocket to controlUrl with token and clientId as query parameters.
        observable.bindToEmitter(e) { t ->
            t.clientId = ApiClient.clientId
            synchronized(webSocketMap) { cameraResponseMap[sceneId] = t }
            val controlUrl = "${t.controlUrl}?token=${t.token}&clientId=${t.clientId}"
            val request = Request.Builder().url(controlUrl).build()
            val socket = ApiClient.httpClient.newWebSocket(request, CameraWebSocketListener(t, true))
            // The socket is keyed by the sceneId in the response, not the requested one; a null
            // sceneId leaves the socket unstored.
            val socketSceneId = t.sceneId
            if (socketSceneId != null) synchronized(webSocketMap) {
                webSocketMap[socketSceneId] = socket
            }
        }
    }

    private fun onTick(aLong: Long) {
        if (webSocketMap.isEmpty()) return
        val date = Date().time
        val closeList = ArrayList<WebSocket>()
        synchronized(webSocketMap) {
        for (s in webSocketMap) {
            val sceneId = s.key
            val socket = s.value
            // The countdown runs only once controlWaitMap holds a start time and controlTimeMap
            // holds a duration for the scene.
            if (controlWaitMap.containsKey(sceneId) && controlWaitMap[sceneId]?.second != -1L) {
                if (controlTimeMap.containsKey(sceneId)) {
                    // Example: a timer started 30 s ago with 120 s of control gives pass 30 and a
                    // countdown of 90. At pass 121 the socket is queued to close and both entries
                    // are removed.
                    val pass = (date - (controlWaitMap[sceneId]?.second ?: 0)) / 1000
                    val wait = controlTimeMap[sceneId]?.first?.toLong() ?: 0
                    if (pass > wait) {
                        closeList.add(socket)
                        controlWaitMap.remove(sceneId)
                        controlTimeMap.remove(sceneId)
                    }
                    countdownSubject.onNext(Pair(sceneId, wait - pass))
                }
            }
            // aliveTick flips once per map entry, not once per tick. With one socket an alive
            // message goes out every second tick; with several sockets, alternate entries send.
            if (aliveTick == 1) {
                aliveTick = 0
                val json = JSONObject()
                json.put("msgType", "alive").put("msgId", ApiClient.messageCounter.toString()).put("clientId", ApiClient.clientId)
                val result = webSocketMap[sceneId]?.send(json.toString())
                Log.d("ALive", "Send Alive $result  to $sceneId")
            } else {
                aliveTick += 1
            }
        }
        }
        // Sockets are gathered inside the lock and closed only after it is released.
        for (socket in closeList) socket.close(1000, "Close MySelf!!")
    }

    /**
     * Stamps msgId from the shared counter and adds clientId. A null st falls back to
     * currentSocket; if both are null the message is dropped, but the counter still advances.
     */
    fun sendMessage(content: JSONObject, st: WebSocket?) {
        content.put("msgId", ApiClient.messageCounter++.toString())
        content.put("clientId", ApiClient.clientId)
        val sendStr = content.toString()
        val ws = st ?: currentSocket
        if (ws != null) {
            Log.d("AcmeVision", "Send $sendStr")
            if (!ws.send(sendStr)) Log.w("ACME_SDK", "Send Fail!!! $sendStr")
        }
        if (ApiClient.messageCounter > 65530) ApiClient.messageCounter = 0
    }

    fun sendStreamControl(x: Float, y: Float, w: Float) {
        // Publishes the new window first so locationX/Y/W follow currentCamera, then sends a
        // streamControl message over currentSocket.
        if (currentCamera != null) locationSubject.onNext(Pair(currentCamera!!, LocationModel(x, y, w)))
        val streamControl = org.json.JSONObject()
            .put("x", x)
            .put("y", y)
            .put("w", w)
        val content = JSONObject()
        content.put("msgType", "streamControl").put("msgData", streamControl)
        sendMessage(content, null)
    }

    /**
     * Adds the deltas to the stored window and clamps it so x and y are at least 0 and x+w and y+w
     * stay below 1. Example: x 0.9 with w 0.2 gives x+w 1.1, so x becomes 0.8. A resulting width
     * under 0.025 or over 1 discards the whole move and resends the current window.
     */
    fun adjustLocation(x: Float, y: Float, w: Float) {
        var offset = LocationModel(locationX + x, locationY + y, locationW + w)
        if (offset.x < 0) offset.x = 0f
        if (offset.x + offset.w >= 1f) offset.x = 1f - offset.w
        if (offset.y < 0) offset.y = 0f
        if (offset.y + offset.w >= 1f) offset.y = 1f - offset.w
        if (offset.w < 0.025) offset = LocationModel(locationX, locationY, locationW)
        if (offset.w > 1) offset = LocationModel(locationX, locationY, locationW)
        sendStreamControl(offset.x, offset.y, offset.w)
    }
}
