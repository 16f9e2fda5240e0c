/*
 * Tests the remote camera SDK against the shared backend. The bridge, started from a Host
 * activity, asks for control of a scene, and the backend grants it or queues the client. The
 * granted player screen streams, zooms and pans by touch, and each change is read back from the
 * backend's live/camera.json document and its resource status. Before each test, setUp resets the
 * store and points the SDK at the backend's zhkj/api as client 1001. tearDown quiets each client
 * left in CameraManager's socket map and waits until the map is empty, so no control or queue
 * place carries into the next test.
 */
package com.velnenex.zhkj.sdk

import android.content.DialogInterface
import android.content.Intent
import android.graphics.SurfaceTexture
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.TextureView
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import app.camera.CameraManager
import app.video.VideoDecoder2
import com.google.gson.JsonObject
import com.ixnevex.fc.component.core.user.LibUser
import com.ixnevex.fc.component.core.user.LibUserCallback
import com.ixnevex.fc.component.core.user.LibUserManager
import com.ixnevex.fc.component.home.zhuohe.ZHBridge
import com.selvelio.rtspstream.ShadowRtspStream
import com.velnenex.zhkj.sdk.activity.ZHPlayerActivity
import com.velnenex.zhkj.sdk.constants.IntentKey
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import testsupport.TestBackend
import java.time.Duration
import java.util.concurrent.TimeUnit

/** Remote camera: the scene list, control and its queue and expiry, and the player screen with stream, dial and stick. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowRtspStream::class], qualifiers = "w720dp-h360dp")
class ZHPlayerTest {
    /**
     * Starts the backend before the first test's Application is made, as TestBackend.get requires;
     * the per-instance field below then only points the app settings at it again.
     */
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            TestBackend.get()
        }
    }

    private val backend = TestBackend.get()
    /**
     * A getter, not a stored value: each read fetches the document again, so it reflects what the
     * backend has written since.
     */
    private val camera: JsonObject get() = backend.store().doc("live/camera.json").asJsonObject

    /**
     * An empty activity that only hosts the bridge; its shadow records the player screen the
     * bridge starts.
     */
    class Host : AppCompatActivity()

    @Before
    fun setUp() {
        backend.store().reset()
        val app = RuntimeEnvironment.getApplication()
        /**
         * Client 1001 matches the member id that startFromTheFeed logs in with and the id that
         * occupants() reports for this device.
         */
        SDK.init(app, backend.url("zhkj/api"))
        SDK.setClientID("1001")
    }

    /** The feed's slow-live item starts the camera SDK through the bridge; returns the bridge's host. */
    private fun startFromTheFeed(login: Boolean = true): Host {
        if (login) {
            LibUserManager.login(RuntimeEnvironment.getApplication(),
                LibUser().apply { memberId = "1001"; nickName = "星辰"; token = "tk-1001" })
        } else {
            // The sign-out is stored in the background: the bridge starts once it is.
            var out = false
            val callback = object : LibUserCallback {
                override fun onLogin(user: LibUser?) {}
                override fun onLogout(user: LibUser?) {
                    out = true
                }
            }
            // Registered before logout so the callback cannot be missed, and unregistered
            // afterwards so later logouts do not reach it.
            LibUserManager.register(callback)
            LibUserManager.logout(RuntimeEnvironment.getApplication())
            TestBackend.idleUntil { out }
            LibUserManager.unregister(callback)
        }
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        ZHBridge(host).start(backend.url("zhkj/api"))
        return host
    }

    /** The player screen the bridge starts once the camera is granted. */
    private fun playerOf(host: Host): ZHPlayerActivity {
        // The grant arrives over the network, so the start is polled with peek, which leaves it
        // queued; the next line then takes it.
        TestBackend.idleUntil { shadowOf(host).peekNextStartedActivityForResult() != null }
        val intent = shadowOf(host).nextStartedActivityForResult.intent
        return Robolectric.buildActivity(ZHPlayerActivity::class.java, intent).setup().get()
    }

    @After
    fun tearDown() {
        // The keys are copied first because the map empties as clients are quieted, which the wait
        // below checks.
        CameraManager.webSocketMap.keys.toList().forEach { SDK.cameraManager.quietClient(it) }
        TestBackend.idleUntil { CameraManager.webSocketMap.isEmpty() }
    }

    /**
     * Opens the player straight from a scene id in the intent's bundle, without the bridge; the
     * rtsp test uses it after registering control through the SDK itself.
     */
    private fun open(sceneId: String): ZHPlayerActivity {
        val bundle = Bundle().apply { putString(IntentKey.INTENT_KEY_NAME.key, sceneId) }
        val intent = Intent(RuntimeEnvironment.getApplication(), ZHPlayerActivity::class.java)
            .putExtra(IntentKey.INTENT_KEY_BUNDLE.key, bundle)
        return Robolectric.buildActivity(ZHPlayerActivity::class.java, intent).setup().get()
    }

    /** Holds a finger on the view, from one point to another, for a while. */
    private fun drag(view: View, fromX: Float, fromY: Float, toX: Float, toY: Float) {
        val t = SystemClock.uptimeMillis()
        // One MOVE jumps straight to the end point. All three events carry the same time t, so the
        // only hold between move and up is the real 300 ms sleep.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, toX, toY, 0))
        Thread.sleep(300)
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, toX, toY, 0))
    }

    /**
     * Reads viewports.sceneId.key as a float, or -1 when any level is missing, so a wait on a
     * range or an increase stays false until the backend has written that viewport.
     */
    private fun viewport(sceneId: String, key: String): Float =
        camera.getAsJsonObject("viewports")?.getAsJsonObject(sceneId)?.get(key)?.asFloat ?: -1f

    private fun occupants(): List<String> {
        val status = OkHttpClient().newCall(Request.Builder().url(backend.url("zhkj/api/resourcestatus/live")).build())
            .execute().body!!.string()
        // Only the first scene and its first resolution are read. The sessions keep the server's
        // order, which in the queue test puts the controller 2002 before the waiting 1001.
        val scene = JSONObject(status).getJSONObject("msgData").getJSONArray("scenes").getJSONObject(0)
        val sessions = scene.getJSONArray("resolutions").getJSONObject(0).getJSONArray("sessions")
        return (0 until sessions.length()).map { sessions.getJSONObject(it).getString("clientId") }
    }

    @Test
    fun controlsTheCameraItWasGranted() {
        val screen = playerOf(startFromTheFeed())
        assertEquals(listOf("1001"), occupants())
        val time = screen.findViewById<TextView>(R.id.time)
        // The countdown label matches, for example, 01:59 or 02:00 once control runs; 00:59 or
        // 03:00 would not match.
        TestBackend.idleUntil { time.text.toString().matches(Regex("0[12]:[0-5][0-9]")) }

        // The platform hands the TextureView its SurfaceTexture, then the screen plays the stream socket.
        val frames = VideoDecoder2.frameSubject.take(1).test()
        val texture = SurfaceTexture(0)
        screen.findViewById<TextureView>(R.id.player1).setSurfaceTexture(texture)
        screen.onSurfaceTextureAvailable(texture, 320, 240)
        // frames was subscribed before the surface was handed over, so the first decoded frame is
        // not missed.
        TestBackend.idleUntil { frames.values().size > 0 }

        // The views lay out their dial and stick a second after measuring.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        val zoom = screen.findViewById<View>(R.id.zoom)
        val h = zoom.height.toFloat()
        // The x coordinate is h / 2 as well. The drag runs from the bottom pixel row to the top
        // one, which zooms in and shrinks the viewport width w into the range the next line waits
        // for.
        drag(zoom, h / 2, h - 1, h / 2, 1f)
        TestBackend.idleUntil { viewport("scene-river", "w") in 0.025f..0.9f }
        val stick = screen.findViewById<View>(R.id.control)
        val x = viewport("scene-river", "x")
        // From the stick's centre to its right edge: the viewport x must grow, and CameraManager's
        // locationX must then agree with the backend's value within 0.001.
        drag(stick, stick.width / 2f, stick.height / 2f, stick.width - 1f, stick.height / 2f)
        TestBackend.idleUntil { viewport("scene-river", "x") > x }
        assertEquals(viewport("scene-river", "x"), CameraManager.locationX, 0.001f)

        screen.findViewById<View>(R.id.back).performClick()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun theStickPushedStraightUpMovesTheCameraUp() {
        val screen = playerOf(startFromTheFeed())
        val time = screen.findViewById<TextView>(R.id.time)
        TestBackend.idleUntil { time.text.toString().matches(Regex("0[12]:[0-5][0-9]")) }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        val zoom = screen.findViewById<View>(R.id.zoom)
        val h = zoom.height.toFloat()
        // Zooming in moves the view off the top edge, so it has room to go up.
        drag(zoom, h / 2, h - 1, h / 2, 1f)
        TestBackend.idleUntil { viewport("scene-river", "y") > 0f }

        // Straight up the centre column of the stick: the view shifts up, it does not go down.
        val stick = screen.findViewById<View>(R.id.control)
        val y = viewport("scene-river", "y")
        // The drag runs up this column from the stick's centre to row 1, so it has no sideways
        // part.
        val column = (stick.width / 2).toFloat()
        drag(stick, column, stick.height / 2f, column, 1f)
        TestBackend.idleUntil { viewport("scene-river", "y") != y }
        // The message names both values, so a failure shows which way y moved.
        assertTrue("y went from $y to ${viewport("scene-river", "y")}", viewport("scene-river", "y") < y)
    }

    @Test
    fun waitsInTheQueueUntilTheControllerLeaves() {
        // Another viewer holds the camera.
        val body = """{"clientId":"2002","msgData":{"sceneId":"scene-river","resolution":"1920x1080","control":"desired","streamType":"ws"}}"""
        // Client 2002 asks for control of scene-river over HTTP, then opens the control socket
        // with the granted token, which makes it the holder.
        val grant = JSONObject(OkHttpClient().newCall(Request.Builder().url(backend.url("zhkj/api/resource"))
            .post(body.toRequestBody("application/json".toMediaType())).build()).execute().body!!.string())
            .getJSONObject("msgData")
        val other = OkHttpClient().newWebSocket(Request.Builder()
            .url(grant.getString("controlUrl") + "?token=" + grant.getString("token") + "&clientId=2002").build(),
            object : WebSocketListener() {})
        TestBackend.idleUntil { occupants() == listOf("2002") }

        val host = startFromTheFeed()
        // 1001 is queued behind 2002: one client waits, both appear in the scene's sessions, and
        // the bridge has started no player yet.
        TestBackend.idleUntil { SDK.cameraManager.getControlWaitNum("scene-river") == 1 }
        assertEquals(listOf("2002", "1001"), occupants())
        assertEquals(null, shadowOf(host).peekNextStartedActivityForResult())

        // Once 2002 announces its exit on its socket, the queued 1001 gets control and the bridge
        // starts the player.
        other.send("""{"msgType":"clientExit","msgId":"1","clientId":"2002"}""")
        playerOf(host)
        assertEquals(listOf("1001"), occupants())
    }

    @Test
    fun theControlExpiresAndThePlayerCloses() {
        // Set before the bridge starts, so the control granted afterwards carries controlExpire 2.
        camera.addProperty("controlExpire", 2)
        val screen = playerOf(startFromTheFeed())
        TestBackend.idleUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        val expired = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("播放到期", expired.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // Pressing the dialog's positive button and idling the main looper finishes the screen;
        // the backend then drops the client from the sessions.
        expired.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen.isFinishing)
        TestBackend.idleUntil { occupants().isEmpty() }
    }

    @Test
    fun theCameraNeedsALogin() {
        val host = startFromTheFeed(login = false)
        // While logged out, the bridge shows a toast instead of asking for control, so no player
        // starts and no session appears.
        TestBackend.idleUntil { ShadowToast.getTextOfLatestToast() == "登录已过期" }
        assertEquals(null, shadowOf(host).peekNextStartedActivityForResult())
        assertTrue(occupants().isEmpty())
    }

    @Test
    fun anRtspCameraPlaysThroughTheRenderer() {
        SDK.cameraManager.getCameraList().blockingFirst()
        val camera = SDK.cameraManager.registerCameraControl("scene-river", "1920x1080", "desired", "rtsp").blockingFirst()
        assertTrue(camera.rtspStreamUrl!!.startsWith("rtsp://"))
        TestBackend.idleUntil { SDK.cameraManager.getControlWaitTime("scene-river") == 0 }
        // Subscribed before the screen opens so its first loading value is caught; that value's
        // second field is asserted true below.
        val loading = SDK.cameraManager.getLoadingObservable().take(1).test()
        val screen = open("scene-river")
        // With rtsp, the player view is shown, the TextureView player1 is hidden, and the shadow
        // stream records the URL it opened.
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.player).visibility)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.player1).visibility)
        TestBackend.idleUntil { ShadowRtspStream.opened == camera.rtspStreamUrl }
        assertTrue(loading.values()[0].second)
        assertTrue(!screen.isFinishing)
    }

    @Test
    fun refusedRequestsCarryTheServersReason() {
        SDK.cameraManager.getCameraList().blockingFirst()
        // The backend refuses this request; the error carries the server's message, and no socket
        // is left in the map.
        val refused = SDK.cameraManager.registerCameraControl("scene-tower", "1920x1080", "desired", "ws").test()
        refused.awaitDone(5, TimeUnit.SECONDS).assertError { it.message == "机位不支持分辨率 1920x1080" }
        assertTrue(CameraManager.webSocketMap.isEmpty())
    }
}
