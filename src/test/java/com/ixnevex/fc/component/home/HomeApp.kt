/*
 * Test helpers that bring the app up the way a user would, then wait on it. home starts
 * SplashActivity, clicks the agree button in any dialog still showing, and builds the HomeActivity
 * the splash asks for; the controller is kept in opened until close tears it down. Every wait goes
 * through waitFor, which steps the main looper by 50 ms of simulated time for each check while
 * TestBackend.idleUntil repeats the check. user, follow and fragment all rely on that loop, and
 * find and all walk the view and fragment trees for them.
 */
package com.ixnevex.fc.component.home

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.ixnevex.fc.component.btvvideo.ui.HomeActivity
import com.ixnevex.fc.component.btvvideo.ui.SplashActivity
import com.ixnevex.fc.component.core.user.LibUser
import com.ixnevex.fc.component.core.user.LibUserCallback
import com.ixnevex.fc.component.core.user.LibUserManager
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import testsupport.TestBackend
import java.time.Duration

/** The app as a user starts it: the splash (agreeing to the terms), then the home screen. */
object HomeApp {
    fun home(): HomeActivity {
        TestBackend.get()
        val app = RuntimeEnvironment.getApplication()
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        var next: Intent? = null
        // Up to 100 rounds of 200 ms give the splash 20 seconds of looper time to reach the home
        // screen. Each round consumes the next started intent, so intents for other screens are
        // dropped.
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            // Only dialogs still showing are searched, and in each the first TextView whose text
            // equals the agree label is clicked.
            ShadowDialog.getShownDialogs().filter { it.isShowing }.forEach { dialog ->
                find(dialog.window!!.decorView) { it is TextView && it.text.toString() == "同意" }?.performClick()
            }
            next = shadowOf(app).nextStartedActivity
            if (next?.component?.className == HomeActivity::class.java.name) break
        }
        // When the loop breaks, next is the HomeActivity intent, so the home screen gets whatever
        // extras the splash put on it.
        val controller = Robolectric.buildActivity(HomeActivity::class.java, next).setup()
        opened += controller
        return controller.get()
    }

    private val opened = mutableListOf<ActivityController<*>>()

    /** Closes the home screens this test opened (HomeActivity stays a login listener otherwise). */
    fun close() {
        // runCatching keeps one failing teardown, such as that of an activity already destroyed,
        // from stopping the rest.
        opened.forEach { runCatching { it.pause().stop().destroy() } }
        opened.clear()
    }

    /** Logs the member in (or out, for null) and waits until the app has told its listeners, so no late callback hits a later screen. */
    fun user(memberId: String?) {
        // Either callback sets told, because the wait only needs to know the change was reported,
        // not which one.
        var told = false
        val listener = object : LibUserCallback {
            override fun onLogin(user: LibUser?) { told = true }
            override fun onLogout(user: LibUser?) { told = true }
        }
        val app = RuntimeEnvironment.getApplication()
        LibUserManager.register(listener)
        if (memberId == null) LibUserManager.logout(app)
        else LibUserManager.login(app, LibUser().apply { this.memberId = memberId; token = "tk-$memberId" })
        waitFor { told }
        LibUserManager.unregister(listener)
    }

    /** Starts the activity the given one asked for last, as the system would. */
    fun <T : Activity> follow(from: Activity, type: Class<T>): T {
        // The wait only peeks so it does not consume the intent; nextStartedActivity then takes
        // it.
        TestBackend.idleUntil { shadowOf(from).peekNextStartedActivity() != null }
        val intent = shadowOf(from).nextStartedActivity
        // Fails with the started component's name when the activity asked for a different screen
        // than the one expected.
        check(intent.component!!.className == type.name) { "started " + intent.component }
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** Runs the app's clock on (network answers come on other threads) until the condition holds, or fails. */
    fun waitFor(condition: () -> Boolean) =
        TestBackend.idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); condition() }

    /**
     * Lists fragments depth first, each before its children, so nested fragments such as a feed
     * inside the home tab are found.
     */
    fun all(fragments: List<Fragment>): List<Fragment> =
        fragments.flatMap { listOf(it) + all(it.childFragmentManager.fragments) }

    /**
     * Tests the root before its children and returns the first match in depth-first order, or null
     * if none matches.
     */
    fun find(root: View, test: (View) -> Boolean): View? {
        if (test(root)) return root
        if (root is ViewGroup) {
            for (i in 0 until root.childCount) {
                find(root.getChildAt(i), test)?.let { return it }
            }
        }
        return null
    }

    inline fun <reified F : Fragment> fragment(activity: FragmentActivity, crossinline test: (F) -> Boolean = { true }): F {
        lateinit var found: F
        // An AssertionError from the wait is rethrown with every fragment's class and lifecycle
        // state, so the failure shows what was there instead.
        try {
            waitFor {
                // Only resumed fragments count, so a fragment that exists but is not active is not
                // returned.
                val match = all(activity.supportFragmentManager.fragments).filterIsInstance<F>().firstOrNull { it.isResumed && test(it) }
                if (match != null) found = match
                match != null
            }
        } catch (e: AssertionError) {
            throw AssertionError("no such fragment in " + activity + (if (activity.isFinishing) " (finishing): " else ": ") +
                all(activity.supportFragmentManager.fragments).map { it.javaClass.simpleName + " " + it.lifecycle.currentState })
        }
        return found
    }
}
