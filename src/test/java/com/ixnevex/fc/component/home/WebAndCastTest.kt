/*
 * Opens TVBrowserActivity and TVLinkActivity from a bare host through their start helpers and
 * builds each from the recorded intent. The browser must load its URL into its WebView. Without a
 * URL extra it toasts and finishes. The cast page's refresh button is enabled again once a search
 * ends. Both the first search and a repeated one find no devices.
 */
package com.ixnevex.fc.component.home

import android.content.Intent
import android.webkit.WebView
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.ixnevex.fc.component.home.ui.link.TVLinkActivity
import com.ixnevex.fc.component.home.web.TVBrowserActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testsupport.TestBackend

/** The H5 page and the cast page, as the other screens open them. */
@RunWith(RobolectricTestRunner::class)
class WebAndCastTest {
    class Host : AppCompatActivity()

    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            TestBackend.get()
        }
    }

    /**
     * JUnit makes a new instance for each test, so each test builds its own host on first use.
     */
    private val host by lazy { Robolectric.buildActivity(Host::class.java).setup().get() }

    @Test
    fun browserLoadsItsUrlAndRefusesNone() {
        val app = RuntimeEnvironment.getApplication()
        TVBrowserActivity.start(host, "http://127.0.0.1/h5/store")
        val intent = shadowOf(host).nextStartedActivity
        val page = Robolectric.buildActivity(TVBrowserActivity::class.java, intent).setup().get()
        // Robolectric's WebView shadow records the last URL passed to loadUrl.
        assertEquals("http://127.0.0.1/h5/store", shadowOf(page.webView as WebView).lastLoadedUrl)

        // An intent with no URL extra, to exercise the refusal path.
        val none = Robolectric.buildActivity(TVBrowserActivity::class.java,
            Intent(app, TVBrowserActivity::class.java)).setup().get()
        assertEquals("无效链接", ShadowToast.getTextOfLatestToast())
        // The activity finishes itself right after the toast.
        assertTrue(none.isFinishing)
    }

    @Test
    fun castSearchEndsWithoutDevicesAndCanBeRepeated() {
        TVLinkActivity.start(host, "http://127.0.0.1/media/tv11.m3u8")
        val page = Robolectric.buildActivity(TVLinkActivity::class.java, shadowOf(host).nextStartedActivity)
            .setup().get()
        val refresh = page.findViewById<ImageView>(R.id.imv_refresh)
        // The refresh button stays disabled while a search runs, so its return to enabled marks
        // the end.
        TestBackend.idleUntil { refresh.isEnabled }
        assertEquals(0, page.findViewById<RecyclerView>(R.id.rv).adapter!!.itemCount)
        // A second search must end the same way with an empty list.
        refresh.performClick()
        TestBackend.idleUntil { refresh.isEnabled }
        assertEquals(0, page.findViewById<RecyclerView>(R.id.rv).adapter!!.itemCount)
    }
}
