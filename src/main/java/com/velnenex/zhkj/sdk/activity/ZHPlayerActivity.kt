/*
 * Plays a live camera stream for a queued scene and turns on-screen zoom and joystick input into
 * moves of the camera's view window. onCreate finds the camera and socket that CameraManager holds
 * for the intent's id. It then picks one of two paths: an RTSP stream drawn by the GL YuvRenderer,
 * or an H.264 stream received over a WebSocket and fed to VideoDecoder2, which draws into the
 * TextureView. init subscribes to CameraManager and ContextHolder subjects for location, loading,
 * connection, countdown and status events, and keeps the subscriptions so onDestroy can dispose
 * them. stop and stopPlay set isStop, and most stop paths check it first.
 */
package com.velnenex.zhkj.sdk.activity

import android.content.DialogInterface
import android.graphics.SurfaceTexture
import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.opengl.GLSurfaceView
import android.os.Bundle
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import app.camera.CameraManager
import app.core.net.ApiClient
import app.core.net.LiveWebSocketListener
import app.core.net.NetworkState
import app.gl.YuvRenderer
import app.state.holder.ContextHolder
import app.video.VideoDecoder2

import com.bonree.sdk.agent.engine.external.ActivityInfo
import com.bonree.sdk.agent.engine.external.OkHttp3Instrumentation
import com.velnenex.zhkj.sdk.R
import com.velnenex.zhkj.sdk.SDK
import com.velnenex.zhkj.sdk.activity.view.ControlView
import com.velnenex.zhkj.sdk.activity.view.ZoomLocationView
import com.velnenex.zhkj.sdk.activity.view.ZoomView
import com.velnenex.zhkj.sdk.constants.IntentKey
import com.velnenex.zhkj.sdk.model.CameraInfoResponse
import com.selvelio.rtspstream.RtspStream

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlin.experimental.and
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket

import org.json.JSONObject

class ZHPlayerActivity : AppCompatActivity(), TextureView.SurfaceTextureListener {
    lateinit var controlView: ControlView
    lateinit var zoomView: ZoomView
    lateinit var surfaceView: GLSurfaceView
    lateinit var surfaceView1: TextureView
    lateinit var zoomLocationView: ZoomLocationView

    /**
     * Used only on the RTSP path; its rtspStream object is also the lock held while the native
     * stream is opened or stopped.
     */
    private val renderer = YuvRenderer()

    lateinit var timeView: TextView

    /**
     * Opened in onSurfaceTextureAvailable on the WebSocket path and closed by stopPlay.
     */
    private var mWsWebSocket: WebSocket? = null
    /**
     * Holds the texture passed to onSurfaceTextureDestroyed so it can be reattached when the view
     * becomes available again, and released in onDetachedFromWindow.
     */
    private var mSurfaceTexture: SurfaceTexture? = null

    /**
     * Current view window width from CameraManager.locationSubject; every pan and zoom step is
     * scaled by it.
     */
    private var w: Float = 1f
    private var isPlay: Boolean = false

    /**
     * One position step is w / stepTotal; with w = 1 and stepTotal = 700 that is about 0.00143.
     */
    private val dx: Float
        get() {
            return w.div(stepTotal)
        }

    private val dy: Float
        get() {
            return w.div(stepTotal)
        }

    /**
     * The width step is twice the position step, so moving x by -d while w grows by 2d leaves x +
     * w / 2 unchanged (-d + 2d / 2 = 0).
     */
    private val dw: Float
        get() {
            return w.div(stepTotal) * 2
        }

    /**
     * Mirrors the last location for this scene and is passed to zoomLocationView.
     */
    private var x: Float = 0f
    private var y: Float = 0f

    private var stepTotal = 700

    /**
     * Set in onCreate from CameraManager.currentCamera; its sceneId filters every subject event
     * handled in init.
     */
    private var nowCamera: CameraInfoResponse? = null
    /**
     * Starts true, so onResume does nothing until init clears it; stopPlay sets it back.
     */
    private var isStop: Boolean = true

    /**
     * Scans an Annex B buffer for 4-byte start codes and returns the SPS (NAL type 7) and PPS
     * (type 8) units, each including its start code and running to the next 4-byte start code. The
     * type is the low five bits of the byte after the start code, so a header of 0x67 gives 7 and
     * 0x68 gives 8.
     */
    private fun getSpsAndPpsInfo(bytes: ByteArray): Pair<ByteArray?, ByteArray?> {
        val byteList = bytes.toList()
        var spsBytes: ByteArray? = null
        var ppsBytes: ByteArray? = null
        // At least five bytes are needed so that the header byte at i + 4 exists; the last i tried
        // is size - 5, so i + 4 is the final byte.
        if (byteList.size - 4 > 0) {
            for (i in 0 until byteList.size - 4) {
                if (
                    byteList[i] == 0x00.toByte() &&
                    byteList[i + 1] == 0x00.toByte() &&
                    byteList[i + 2] == 0x00.toByte() &&
                    byteList[i + 3] == 0x01.toByte()
                ) {
                    val nalType = byteList[i + 4] and 0x1F
                    when {
                        nalType == 7.toByte() -> {
                            // The search for the end of the unit begins after the header byte.
                            for (j in i + 5 until byteList.size - 4) {
                                if (
                                    byteList[j] == 0x00.toByte() &&
                                    byteList[j + 1] == 0x00.toByte() &&
                                    byteList[j + 2] == 0x00.toByte() &&
                                    byteList[j + 3] == 0x01.toByte()
                                ) {
                                    spsBytes = byteList.subList(i, j).toByteArray()
                                    break
                                }
                            }
                            // With no later start code, the unit runs to the end of the buffer.
                            if (spsBytes == null) {
                                spsBytes = byteList.subList(i, byteList.size).toByteArray()
                            }
                        }
                        nalType == 8.toByte() -> {
                            for (j in i + 5 until byteList.size - 4) {
                                if (
                                    byteList[j] == 0x00.toByte() &&
                                    byteList[j + 1] == 0x00.toByte() &&
                                    byteList[j + 2] == 0x00.toByte() &&
                                    byteList[j + 3] == 0x01.toByte()
                                ) {
                                    ppsBytes = byteList.subList(i, j).toByteArray()
                                    break
                                }
                            }
                            if (ppsBytes == null) {
                                ppsBytes = byteList.subList(i, byteList.size).toByteArray()
                            }
                        }
                    }

                }
            }
        }
        // Either half is null when that unit type is not in the buffer.
        return Pair(spsBytes, ppsBytes)
    }

    /**
     * Subscriptions made in init, disposed in onDestroy.
     */
    private val disposableList: ArrayList<Disposable> = ArrayList()
    /**
     * Disposes itself on the first decoded frame, so the loading indicator is cleared only once
     * through this path.
     */
    private var playSuccessDisposable: Disposable? = null

    /**
     * Needs the views found in onCreate, since the handlers write to zoomLocationView and
     * timeView.
     */
    private fun init() {
        // Playback starts here, so the stop paths below (countdown, lost network, resume) are armed.
        isStop = false
        // Location events arrive on the io scheduler; only those for this scene update x, y, w and
        // the location overlay.
        this.disposableList.add(
            CameraManager.locationSubject.observeOn(Schedulers.io())
                .subscribe { (sceneModel, location) ->
                    if (sceneModel.sceneId == this.nowCamera?.sceneId) {
                        x = location.x
                        y = location.y
                        w = location.w
                        zoomLocationView.setXYW(x, y, w)
                    }
                }
        )
        // Each frame reported by the GL renderer hides the loading indicator for this activity.
        renderer.frameLiveData.observe(this) {
            CameraManager.loadingSubject.onNext(Pair(this, false))
        }
        playSuccessDisposable = VideoDecoder2.frameSubject.subscribe {
            CameraManager.loadingSubject.onNext(Pair(this, false))
            playSuccessDisposable?.dispose()
        }
        // A lost connection for this scene stops playback; this handler calls stop without
        // checking isStop.
        this.disposableList.add(
            CameraManager.connectionSubject.subscribe { (sceneModel, isConnection) ->
                if (sceneModel.sceneId == nowCamera?.sceneId) {
                    if (!isConnection) {
                        stop()
                    }
                }
            }
        )
        // Remaining seconds are shown as mm:ss, e.g. 125 gives m = 2 and s = 5, shown as "02:05";
        // a count of zero or less stops playback if it is still running.
        this.disposableList.add(
            CameraManager.countdownSubject.observeOn(AndroidSchedulers.mainThread())
                .subscribe { (sceneId, time) ->
                    if (sceneId == nowCamera?.sceneId) {
                        if (time <= 0) {
                            if (!isStop) {
                                stop()
                            }
                        } else {
                            val m = time / 60
                            val s = time % 60
                            val mText = if (m < 10) {
                                "0$m"
                            } else {
                                m.toString()
                            }
                            val sText = if (s < 10) {
                                "0$s"
                            } else {
                                s.toString()
                            }
                            timeView.text = "$mText:$sText"
                        }
                    }
                }
        )
        // A false status stops playback, but only while it is running.
        this.disposableList.add(
            ContextHolder.statusSubject.subscribe {
                if (!it && !isStop) {
                    stop()
                }
            }
        )
        // Sends a message of msgType coorInfo through CameraManager with no second argument.
        val message = JSONObject()
        message.put("msgType", "coorInfo")
        CameraManager.sendMessage(message, null)

        // The RTSP open runs on a new thread, off the main thread.
        Thread {
            if (isRtsp) {
                CameraManager.loadingSubject.onNext(Pair(this, true))
                val rtspUrl = this.nowCamera?.rtspStreamUrl
                val res: Int
                // Reopen the stream while holding the renderer's stream lock
                synchronized(renderer.rtspStream) {
                    // hasFrame stays false until the stream is open and the buffers match the new
                    // frame size.
                    renderer.hasFrame = false
                    RtspStream.nativeStop(renderer.rtspStream.nativeHandle)
                    res = RtspStream.nativeOpen(renderer.rtspStream.nativeHandle, rtspUrl!!)
                    if (res == 0) {
                        RtspStream.nativeStart(renderer.rtspStream.nativeHandle)
                        renderer.newFrame = true
                        renderer.frameWidth = RtspStream.nativeGetWidth(renderer.rtspStream.nativeHandle)
                        renderer.frameHeight = RtspStream.nativeGetHeight(renderer.rtspStream.nativeHandle)
                        val ySize = renderer.frameWidth * renderer.frameHeight
                        // A YUV 4:2:0 frame needs the Y plane plus quarter-size U and V planes,
                        // 1.5 × width × height bytes; 640 × 480 gives 307200 × 3 / 2 = 460800, and
                        // the buffers are reallocated only when this size differs.
                        if (renderer.frameData == null || renderer.frameData!!.size != ySize * 3 / 2) {
                            renderer.allocateBuffers()
                        }
                        renderer.hasFrame = true
                    }
                }
                // A failed open both shows the finish prompt through stop and closes the activity.
                if (res != 0) {
                    stop()
                    finish()
                }
            }
        }.start()
    }

    /**
     * A positive level widens w and shifts x and y back by half the width change, and a negative
     * level does the opposite; with w = 1 and level 2 the deltas are -2/700, -2/700 and +4/700.
     */
    private fun sendCmdZoom(isZoomIn: Boolean, level: Float) {
        val stepX: Float
        val stepY: Float
        val stepW: Float
        if (isZoomIn) {
            stepX = -dx
            stepY = -dy
            stepW = dw
        } else {
            stepX = dx
            stepY = dy
            stepW = -dw
        }

        // These locals shadow the dx, dy and dw properties, which were already read above.
        val dx = stepX * abs(level)
        val dy = stepY * abs(level)
        val dw = stepW * abs(level)
        CameraManager.adjustLocation(dx, dy, dw)
    }

    /**
     * After stopping, it sends CameraManager this activity with a click listener; whatever shows
     * the prompt finishes the activity when the listener is clicked.
     */
    private fun stop() {
        stopPlay()
        CameraManager.playFinishSubject.onNext(
            Pair(
                this,
                object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        finish()
                    }
                }
            )
        )
    }

    /**
     * Halts the stream without closing the activity.
     */
    private fun stopPlay() {
        isStop = true
        zoomView.destory()
        controlView.destory()
        if (isRtsp) {
            // The stop takes the same lock as the open in init, so it waits for an open in
            // progress to finish.
            Thread {
                synchronized(renderer.rtspStream) {
                    renderer.hasFrame = false
                    RtspStream.nativeStop(renderer.rtspStream.nativeHandle)
                }
            }.start()
        } else {
            // Code 1001 is the WebSocket "going away" close status; the decoder is then flagged
            // finished.
            mWsWebSocket?.close(1001, "Close By MySelf")
            try {
                VideoDecoder2.finished = true
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onBackPressed() {
        stopPlay()
        super.onBackPressed()
    }

    /**
     * Only the first binary message is searched for SPS and PPS; later messages are queued whole.
     */
    private var isFirstPkg = false

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityInfo.startTraceActivity(this::class.java.name)
        super.onCreate(savedInstanceState)
        // Cleared so the first surface callback configures a new decoder instead of restarting an
        // old one.
        VideoDecoder2.closed = false
        val zhIn = intent.getBundleExtra(IntentKey.INTENT_KEY_BUNDLE.key)
        val zhId = zhIn?.getString(IntentKey.INTENT_KEY_NAME.key)
        if (zhId == null) {
            finish()
            ActivityInfo.endTraceActivity(this::class.java.name)
            return
        }
        // A socket stored for this id means the queue entry is still valid, and it becomes the
        // current camera and socket.
        val hasSocket = if (CameraManager.webSocketMap.containsKey(zhId)) {
            CameraManager.currentCamera = CameraManager.cameraResponseMap[zhId]
            CameraManager.currentSocket = CameraManager.webSocketMap[zhId]
            true
        } else {
            false
        }
        nowCamera = CameraManager.currentCamera
        if (!hasSocket) {
            Toast.makeText(this, "排队信息已失效，请重新排队", Toast.LENGTH_SHORT).show()
            finish()
            ActivityInfo.endTraceActivity(this::class.java.name)
            return
        }

        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

        setContentView(R.layout.activity_zh_player)

        controlView = findViewById(R.id.control)
        zoomView = findViewById(R.id.zoom)
        surfaceView = findViewById(R.id.player)
        surfaceView1 = findViewById(R.id.player1)
        zoomLocationView = findViewById(R.id.zoom_location)
        timeView = findViewById(R.id.time)
        findViewById<View>(R.id.back).setOnClickListener {
            stopPlay()
            finish()
        }

        // A non-null RTSP url selects the GL renderer; otherwise the TextureView and WebSocket
        // decoder are used.
        isRtsp = nowCamera?.rtspStreamUrl != null
        if (isRtsp) {
            surfaceView.setEGLContextClientVersion(2)
            surfaceView.setRenderer(renderer)
            surfaceView.visibility = View.VISIBLE
            surfaceView1.visibility = View.GONE
        } else {
            surfaceView1.surfaceTextureListener = this
            surfaceView.visibility = View.GONE
            surfaceView1.visibility = View.VISIBLE
        }

        // The sign of the zoom value picks the direction and its magnitude scales the step.
        zoomView.setZoomListener(ZoomView.ZoomListener {
            sendCmdZoom(it > 0, it)
        })
        // The joystick angle in degrees becomes a unit direction scaled by v = dx / 2 and divided
        // by sqrt(w), so the step grows with sqrt(w): w = 1 gives 1/1400 per unit speed, and w = 4
        // gives 2/700 / 2 = 1/700.
        controlView.setCallBack(ControlView.Companion.OnCallBack { degree, speed ->
            val v = dx * 10 / 20
            val arc = degree / 180.toFloat() * PI
            val dX = cos(arc) * v / sqrt(w)

            val dX2 = dX * speed
            val dY = v * sin(arc) / sqrt(w)

            val dY2 = dY * speed
            CameraManager.adjustLocation(dX2.toFloat(), dY2.toFloat(), 0f)
        })

        init()
        ActivityInfo.endTraceActivity(this::class.java.name)
    }

    /**
     * Every subscription is disposed; the stream is halted only if nothing has stopped it yet.
     */
    override fun onDestroy() {
        super.onDestroy()
        for (d in disposableList) {
            if (!d.isDisposed) {
                d.dispose()
            }
        }
        playSuccessDisposable?.dispose()
        if (!isStop) {
            stopPlay()
        }
        isStop = true
    }

    /**
     * Releases the texture kept by onSurfaceTextureDestroyed.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mSurfaceTexture?.release()
    }

    /**
     * This also runs right after onCreate, when isStop is already false, so playback goes on only
     * while isCameraConnectWait is true for this scene; otherwise stop is called.
     */
    override fun onResume() {
        ActivityInfo.resumeActivity(this::class.java.name)
        super.onResume()
        if (isStop) {
            ActivityInfo.endResumeTrace(this::class.java.name)
            return
        }
        if (this.nowCamera?.sceneId?.let { SDK.cameraManager.isCameraConnectWait(it) } == true) {
            ActivityInfo.endResumeTrace(this::class.java.name)
            return
        }
        stop()
        ActivityInfo.endResumeTrace(this::class.java.name)
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        // Reattaches a texture kept from an earlier destroy.
        mSurfaceTexture?.let { surfaceView1.setSurfaceTexture(it) }

        if (isRtsp) {
            // RTSP frames are drawn by the GL renderer
        } else if (VideoDecoder2.closed) {
            VideoDecoder2.mMediaCodec.start()
            VideoDecoder2.paused = false
            VideoDecoder2.codecStopped = false
        } else {
            CameraManager.loadingSubject.onNext(Pair(this, true))
            val wsUrl = this.nowCamera?.wsStreamUrl
            if (wsUrl != null) {
                val request = Request.Builder().url(wsUrl).build()
                // The request is stored in NetworkState and read back when the socket is created
                // below.
                NetworkState.request = request
                NetworkState.connected = true
                val client = ApiClient.httpClient
                // The text handler reads frameRate, width and height from msgData and builds an
                // H.264 decoder that outputs to the TextureView's surface; the binary handler
                // feeds stream data to the decoder's input queue.
                val listener = LiveWebSocketListener({ text: String ->
                    val data = JSONObject(text).getJSONObject("msgData")
                    val frameRate = data.getInt("frameRate")
                    val width = data.getInt("width")
                    val height = data.getInt("height")
                    val surfaceT = Surface(surfaceView1.surfaceTexture)

                    VideoDecoder2.mMediaCodec = MediaCodec.createDecoderByType("video/avc")
                    VideoDecoder2.mMediaFormat = MediaFormat.createVideoFormat("video/avc", width, height)
                    VideoDecoder2.mMediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV422Flexible)
                    VideoDecoder2.mMediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate)
                    VideoDecoder2.surface = surfaceT

                    VideoDecoder2.mMediaCodec.configure(VideoDecoder2.mMediaFormat, VideoDecoder2.surface, null, 0)
                    VideoDecoder2.mMediaCodec.start()

                    // Decoder state and queues are reset before the decode thread starts.
                    VideoDecoder2.finished = false
                    VideoDecoder2.paused = false
                    VideoDecoder2.frameIndex = 0
                    VideoDecoder2.inputQueue.clear()
                    VideoDecoder2.outputQueue.clear()
                    Thread(VideoDecoder2.decodeLoop, "Decode").start()
                    VideoDecoder2.closed = true
                }, { data: ByteArray?, _: Int? ->
                    if (data != null) {
                        if (!isFirstPkg) {
                            val pair = getSpsAndPpsInfo(data)
                            pair.first?.let {
                                VideoDecoder2.inputQueue.add(it)
                            }
                            pair.second?.let {
                                VideoDecoder2.inputQueue.add(it)
                            }
                            isFirstPkg = true
                        } else {
                            // Packets that arrive while paused are dropped, not buffered.
                            if (!VideoDecoder2.paused) {
                                VideoDecoder2.inputQueue.add(data)
                            }
                        }
                    }
                })
                // An OkHttpClient is connected through the Bonree instrumentation wrapper; any
                // other client opens the socket directly.
                mWsWebSocket = if (client is OkHttpClient) {
                    OkHttp3Instrumentation.newWebSocket(
                        client,
                        NetworkState.request,
                        listener
                    )
                } else {
                    client.newWebSocket(NetworkState.request, listener)
                }
            }
        }
    }

    /**
     * Returning false leaves release of the texture to this activity; it is kept for reattaching
     * and input to the decoder is paused.
     */
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        mSurfaceTexture = surface

        VideoDecoder2.paused = true

        return false
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
    }

    /**
     * Set in onCreate and read by init, stopPlay and the surface callback to pick the stream path.
     */
    private var isRtsp = false


    /**
     * Reports the finish to the Bonree activity trace after the platform call.
     */
    override fun finish() {
        super.finish()
        ActivityInfo.finishActivity(this::class.java.name)
    }

    /**
     * Lifecycle callbacks below only wrap the platform calls with Bonree trace start and end
     * markers.
     */
    override fun onPause() {
        ActivityInfo.pauseActivity(this::class.java.name)
        super.onPause()
        ActivityInfo.endPauseActivity(this::class.java.name)
    }

    override fun onRestart() {
        ActivityInfo.onReStartTrace(this::class.java.name)
        super.onRestart()
        ActivityInfo.endReStartTrace(this::class.java.name)
    }

    override fun onStart() {
        ActivityInfo.onStartTrace(this::class.java.name)
        super.onStart()
        ActivityInfo.endStartTrace(this::class.java.name)
    }

    /**
     * The stop is reported to the trace after the platform call.
     */
    override fun onStop() {
        super.onStop()
        ActivityInfo.stopActivity()
    }
}
