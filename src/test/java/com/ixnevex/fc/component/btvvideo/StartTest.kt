/*
 * Checks the start-up path from SplashActivity to HomeActivity, plus the user and activity
 * callbacks that steer it. Before each test, firstStartLoggedOut resets the shared ViewModel
 * factory, sets the first-start flag to false, and logs out, waiting for the logout to be
 * delivered. Activities are built through start, which records each controller so that destroy can
 * end them after the test. agreement finds the dialog on top. advance moves the main looper
 * forward in 100 ms steps so that countdowns can run out.
 */
package com.ixnevex.fc.component.btvvideo

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.ixnevex.fc.component.btvvideo.ui.HomeActivity
import com.ixnevex.fc.component.btvvideo.ui.SplashActivity
import com.ixnevex.fc.component.btvvideo.ui.SplashViewModel
import com.ixnevex.fc.component.btvvideo.view.navigation.DyNavigationView
import com.ixnevex.fc.component.core.app.ActivityStackCallbacks
import com.ixnevex.fc.component.core.user.LibUser
import com.ixnevex.fc.component.core.user.LibUserCallback
import com.ixnevex.fc.component.core.user.LibUserManager
import com.ixnevex.fc.component.player.TIMVideoManager
import com.ixnevex.usercenter.ui.UserActivity
import com.ixnevex.fc.component.player.panomanager.PanoPlayerManager
import me.bravanex.android.devkit.utils.SPEditor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import testsupport.TestBackend
import java.time.Duration

/** The program's start as Android runs it: FcApplication, the launcher SplashActivity, then HomeActivity. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            TestBackend.get()
        }
    }

    /**
     * This collects every controller built by start, as well as the plain activity built in the
     * pause test, so that destroy can reach them all.
     */
    private val controllers = ArrayList<ActivityController<*>>()

    private fun <T : Activity> start(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, intent).also { controllers += it }.setup().get()

    @Before
    fun firstStartLoggedOut() {
        // AndroidViewModelFactory keeps the first Application it saw: without this, the ViewModels of a later test
        // would read the preferences of an earlier test's Application.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance")
            .apply { isAccessible = true }.set(null, null)
        val app = RuntimeEnvironment.getApplication()
        // false puts the app in the first-start state. The test for a returning user sets it to
        // true instead.
        SplashViewModel.setFirst(app, false)
        // Waits for the logout's callbacks too, which would otherwise reach this test's HomeActivity.
        var loggedOut = false
        // Only the logout matters here, so onLogin does nothing.
        val callback = object : LibUserCallback {
            override fun onLogin(user: LibUser?) {}

            override fun onLogout(user: LibUser?) {
                loggedOut = true
            }
        }
        // The callback is registered before the logout so that the logout cannot be missed, and it
        // is unregistered afterwards so that it does not reach later tests.
        LibUserManager.register(callback)
        LibUserManager.logout(app)
        TestBackend.idleUntil { loggedOut }
        LibUserManager.unregister(callback)
    }

    /** Ends the activities, which ActivityStack (static) would otherwise keep for the next test. */
    @After
    fun destroy() {
        // Each controller goes through pause, stop and destroy in the lifecycle order.
        controllers.forEach { it.pause().stop().destroy() }
    }

    /**
     * The last dialog still showing, or null when none is showing. The tests treat it as the
     * agreement dialog.
     */
    private fun agreement(): Dialog? = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing }

    private fun advance(seconds: Long) {
        // There are ten steps per second: advance(6) runs 60 steps, which is 6 s of looper time,
        // with a short real sleep between steps for other threads.
        repeat((seconds * 10).toInt()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(5)
        }
    }

    @Test
    fun firstStartAsksForTheAgreementThenCountsDownToHomeWithTheConfiguredTabs() {
        val splash = start(SplashActivity::class.java)
        TestBackend.idleUntil { agreement() != null }
        // ratioDefinition must already be 4 by the time the agreement dialog is showing.
        assertEquals(4, PanoPlayerManager.ratioDefinition)
        agreement()!!.findViewById<TextView>(R.id.tv_ensure).performClick()
        TestBackend.idleUntil { splash.findViewById<TextView>(R.id.tv_count).isShown }
        // Accepting the agreement only starts the countdown, so nothing has been launched yet.
        assertNull(shadowOf(splash).nextStartedActivity)
        advance(6)
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, next.component!!.className)
        assertTrue(splash.isFinishing)
        assertTrue(SPEditor(splash, "sp_app").getBoolean("is_not_first"))

        // HomeActivity is started with the exact intent the splash sent, so any extras it carries
        // reach it.
        val home = start(HomeActivity::class.java, next)
        val nav = home.findViewById<DyNavigationView>(R.id.bottom_navigation)
        // The navigation view has five children, and the first and last labels pin the order of
        // the tabs.
        assertEquals(5, nav.childCount)
        assertEquals("首页", (nav.getChildAt(0) as TextView).text)
        assertEquals("我的", (nav.getChildAt(4) as TextView).text)
        assertTrue(home.supportFragmentManager.findFragmentById(R.id.fragment_id) != null)
    }

    /** A page under a see-through one is paused, not stopped: once it resumes it counts as shown again. */
    @Test
    fun aPageThatResumesWithoutStoppingCountsAsShownAgain() {
        val page = Robolectric.buildActivity(Activity::class.java).also { controllers += it }.setup()
        // The count is read after setup, with the page shown. A pause followed by a resume must
        // leave it unchanged, and only stop lowers it by one.
        val shown = ActivityStackCallbacks.sActivityCount
        page.pause().resume()
        assertEquals(shown, ActivityStackCallbacks.sActivityCount)
        page.pause().stop()
        assertEquals(shown - 1, ActivityStackCallbacks.sActivityCount)
    }

    @Test
    fun decliningTheAgreementFinishesTheSplash() {
        val splash = start(SplashActivity::class.java)
        TestBackend.idleUntil { agreement() != null }
        agreement()!!.findViewById<TextView>(R.id.tv_cancel).performClick()
        // Declining finishes the splash at once, before any time passes, and six seconds later
        // nothing has been started.
        assertTrue(splash.isFinishing)
        advance(6)
        assertNull(shadowOf(splash).nextStartedActivity)
    }

    @Test
    fun aLoggedInUserWhoHasStartedBeforeGoesStraightToHome() {
        val app = RuntimeEnvironment.getApplication()
        SplashViewModel.setFirst(app, true)
        LibUserManager.login(app, LibUser().apply { memberId = "5" })
        // The test waits until the login is saved under "user" in the lib_user preferences before
        // the splash starts and reads that state.
        TestBackend.idleUntil { SPEditor(app, "lib_user").getString("user").isNotEmpty() }
        val splash = start(SplashActivity::class.java)
        // peek leaves the intent in the queue, so the next line can still take it.
        TestBackend.idleUntil { shadowOf(splash).peekNextStartedActivity() != null }
        assertEquals(HomeActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertNull(agreement())
        assertFalse(splash.findViewById<TextView>(R.id.tv_count).isShown)
    }

    @Test
    fun theLicenceRefusalReachesTheNotAuthorizedCallback() {
        val splash = start(SplashActivity::class.java)
        TestBackend.idleUntil { agreement() != null }
        agreement()!!.findViewById<TextView>(R.id.tv_ensure).performClick()
        // This runs the work the ensure click posted before a player is started.
        shadowOf(Looper.getMainLooper()).idle()
        // The first video played (as the home tab does) installs a player, which checks the licence.
        TIMVideoManager.getInstance().start(splash, System.getProperty("fc.base_url") + "video/1.m3u8", FrameLayout(splash))
        // The test passes once a TAGTAG log carries the expected message, which shows the refusal
        // reached the callback.
        TestBackend.idleUntil { ShadowLog.getLogsForTag("TAGTAG").any { it.msg == "未鉴权" } }
    }

    @Test
    fun loggingOutReturnsToTheSplash() {
        val app = RuntimeEnvironment.getApplication()
        val home = start(HomeActivity::class.java)
        LibUserManager.login(app, LibUser().apply { memberId = "8" })
        // The test waits for the login to be saved, so the logout that follows acts on a logged-in
        // user.
        TestBackend.idleUntil { SPEditor(app, "lib_user").getString("user").isNotEmpty() }
        LibUserManager.logout(app)
        TestBackend.idleUntil { home.isFinishing }
        val next = shadowOf(home).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, next.component!!.className)
        // The splash is started with is_re_login set to true.
        assertTrue(next.getBooleanExtra("is_re_login", false))
    }

    @Test
    fun aMessageForAUserOpensTheirPage() {
        val intent = Intent(RuntimeEnvironment.getApplication(), HomeActivity::class.java)
            .putExtra(HomeActivity.EXTRA_STR, "{\"type\":4,\"matrix_id\":\"12\"}")
        val home = start(HomeActivity::class.java, intent)
        assertEquals(UserActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }
}
