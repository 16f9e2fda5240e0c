package com.ixnevex.brtvlist

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.ixnevex.fc.component.btvvideo.ui.HomeActivity
import com.ixnevex.fc.component.core.LibServerConfig
import com.ixnevex.fc.component.core.user.LibUser
import com.ixnevex.fc.component.core.user.LibUserManager
import com.ixnevex.fc.component.home.HomeApp
import org.junit.After
import org.junit.BeforeClass
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import testsupport.TestBackend

/**
 * Base of the list part's tests: the app (FcApplication) on the backend stand-in, a fresh backend state, a member
 * (1001, 1002 of the user data) when asked, and the screens opened as the program opens them.
 */
abstract class ListTesting {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            TestBackend.get()
        }
    }

    private val controllers = ArrayList<ActivityController<*>>()

    @After
    fun closeScreens() {
        controllers.forEach { runCatching { it.pause().stop().destroy() } }
        HomeApp.close()
    }

    fun start(member: String?): Application {
        TestBackend.get().store().reset()
        val app = RuntimeEnvironment.getApplication()
        LibServerConfig.BASE_URL = System.getProperty("fc.base_url")!!
        LibServerConfig.SAAS_V2 = System.getProperty("fc.saas_v2")!!
        if (member == null) {
            LibUserManager.logout(app)
        } else {
            // A session as the user part's login issues it: the token names the member on the server.
            TestBackend.get().store().doc("user/users.json").asJsonObject.getAsJsonObject("tokens")
                .addProperty("token-$member", member)
            LibUserManager.login(app, LibUser().apply { memberId = member; token = "token-$member" })
        }
        return app
    }

    fun <T : Activity> open(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).also { controllers += it }.setup().get()

    /** The home screen with its bottom tabs, reached through the splash as the program starts. */
    fun home(): HomeActivity {
        val home = HomeApp.home()
        idleUntil { home.findViewById<ViewGroup>(R.id.bottom_navigation).childCount == 5 }
        return home
    }

    /** Selects a bottom tab and returns its fragment once it shows. */
    fun HomeActivity.tab(index: Int, type: Class<out Fragment>): Fragment {
        findViewById<ViewGroup>(R.id.bottom_navigation).getChildAt(index).performClick()
        idleUntil { supportFragmentManager.fragments.any { type.isInstance(it) && it.isResumed && it.view != null } }
        return supportFragmentManager.fragments.first { type.isInstance(it) }
    }

    /** Opens the activity the given one started last, as the system would. */
    fun <T : Activity> follow(from: Activity, type: Class<T>): T {
        idleUntil { shadowOf(from).peekNextStartedActivity() != null }
        val intent = shadowOf(from).nextStartedActivity
        check(intent.component?.className == type.name) { "started " + intent.component }
        return open(type, intent)
    }

    /** Runs the main looper, moving its clock on (so refresh and list animations finish), until the condition holds. */
    fun idleUntil(condition: () -> Boolean) = HomeApp.waitFor(condition)

    fun holderAt(list: RecyclerView, position: Int): RecyclerView.ViewHolder {
        list.scrollToPosition(position)
        idleUntil { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!
    }
}
