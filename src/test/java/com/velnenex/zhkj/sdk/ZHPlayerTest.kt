package com.velnenex.zhkj.sdk

import android.app.Application
import android.content.Intent
import android.graphics.SurfaceTexture
import android.os.Bundle
import android.widget.TextView
import app.camera.CameraManager
import app.video.VideoDecoder2
import com.selvelio.rtspstream.ShadowRtspStream
import com.velnenex.zhkj.sdk.activity.ZHPlayerActivity
import com.velnenex.zhkj.sdk.constants.IntentKey
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import testsupport.TestBackend
import java.util.concurrent.TimeUnit

/** Remote camera: resource list, control request, the player screen with its stream, countdown and viewport. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowRtspStream::class])
class ZHPlayerTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            TestBackend.get()
        }
    }

    private fun open(sceneId: String): ZHPlayerActivity {
        val bundle = Bundle().apply { putString(IntentKey.INTENT_KEY_NAME.key, sceneId) }
        val intent = Intent(RuntimeEnvironment.getApplication(), ZHPlayerActivity::class.java)
            .putExtra(IntentKey.INTENT_KEY_BUNDLE.key, bundle)
        return Robolectric.buildActivity(ZHPlayerActivity::class.java, intent).setup().get()
    }

    @Test
    fun controlsTheCameraItWasGranted() {
        val app = RuntimeEnvironment.getApplication()
        SDK.init(app, TestBackend.get().url("zhkj/api"))
        SDK.setClientID("1001")
        val scenes = SDK.cameraManager.getCameraList().blockingFirst().scenes!!
        assertEquals(listOf("scene-river", "scene-tower"), scenes.map { it.sceneId })

        val granted = SDK.cameraManager.getControlObservable().filter { it.second.first == 1 }.take(1).test()
        val camera = SDK.cameraManager.registerCameraControl("scene-river", "1920x1080", "desired", "ws").blockingFirst()
        granted.awaitDone(5, TimeUnit.SECONDS).assertValueCount(1)
        assertTrue(SDK.cameraManager.isCameraConnectWait("scene-river"))

        val screen = open("scene-river")
        val time = screen.findViewById<TextView>(R.id.time)
        TestBackend.idleUntil { time.text.toString().matches(Regex("0[12]:[0-5][0-9]")) }

        org.robolectric.shadows.ShadowLog.stream = System.out
        val frames = VideoDecoder2.frameSubject.take(1).test()
        // The platform hands the TextureView its SurfaceTexture, then tells the listener.
        val texture = SurfaceTexture(0)
        screen.findViewById<android.view.TextureView>(R.id.player1).setSurfaceTexture(texture)
        screen.onSurfaceTextureAvailable(texture, 1280, 720)
        TestBackend.idleUntil { VideoDecoder2.inputQueue.size > 0 || frames.values().size > 0 }

        val moved = CameraManager.locationSubject.filter { it.second.x > 0.1f }.take(1).test()
        CameraManager.adjustLocation(0.2f, 0.1f, -0.5f)
        moved.awaitDone(5, TimeUnit.SECONDS).assertValueCount(1)
        assertEquals(0.2f, CameraManager.locationX, 0.001f)
        assertEquals(0.5f, CameraManager.locationW, 0.001f)
    }
}
