/*
 * Drives LibUserManager through a login, a logout and checkLogin's request for the login page. It
 * checks isLogin, getUser, the record stored under the "user" key of the "lib_user" preferences,
 * and the order in which registered callbacks hear of each change. Callbacks and the stored record
 * arrive after the call returns, so each step waits through TestBackend.idleUntil before it
 * asserts. Each test ends logged out.
 */
package com.ixnevex.fc.component.core

import android.app.Application
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.ixnevex.fc.component.core.user.LibUser
import com.ixnevex.fc.component.core.user.LibUserCallback
import com.ixnevex.fc.component.core.user.LibUserManager
import me.bravanex.android.devkit.utils.SPEditor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testsupport.TestBackend

/** The login state that every part checks: stored, reported to the callbacks, and asked for when missing. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UserSessionTest {
    /**
     * An empty activity gives checkLogin a real AppCompatActivity that can start the login page
     * for a result and receive that result back.
     */
    class Host : AppCompatActivity()

    /**
     * JUnit makes a fresh instance for each test, so this list starts empty in each; every entry
     * is the event name and the member id, such as "login 42".
     */
    private val events = ArrayList<String>()
    private val callback = object : LibUserCallback {
        override fun onLogin(user: LibUser?) {
            events += "login " + user?.memberId
        }

        override fun onLogout(user: LibUser?) {
            events += "logout " + user?.memberId
        }
    }

    @Test
    fun loginIsStoredAndLogoutClearsIt() {
        val app = RuntimeEnvironment.getApplication()
        LibUserManager.register(callback)
        LibUserManager.login(app, LibUser().apply { memberId = "42"; nickName = "n" })
        TestBackend.idleUntil { events.isNotEmpty() }
        assertTrue(LibUserManager.isLogin(app))
        // The stored record is text that holds the member id in quotes, so finding "42" with its
        // quotes shows the user has been written.
        TestBackend.idleUntil { SPEditor(app, "lib_user").getString("user").contains("\"42\"") }

        LibUserManager.logout(app)
        // Logged out at once, before the callbacks run.
        assertFalse(LibUserManager.isLogin(app))
        TestBackend.idleUntil { events.size == 2 }
        assertEquals(listOf("login 42", "logout 42"), events)
        TestBackend.idleUntil { SPEditor(app, "lib_user").getString("user").isEmpty() }
        assertNull(LibUserManager.getUser(app))
        LibUserManager.unregister(callback)
    }

    @Test
    fun checkLoginAsksForTheLoginPageAndRunsTheBlockAfterIt() {
        val activity = Robolectric.buildActivity(Host::class.java).setup().get()
        // The test starts logged out, waiting until the stored record is empty, so that checkLogin
        // takes its not-logged-in path.
        LibUserManager.logout(activity)
        TestBackend.idleUntil { SPEditor(activity, "lib_user").getString("user").isEmpty() }
        var loggedInHere: Boolean? = null
        // With no user, checkLogin returns false at once and keeps the block; the block only gets
        // its argument after the login page answers.
        assertFalse(LibUserManager.checkLogin(activity) { loggedInHere = it })
        shadowOf(Looper.getMainLooper()).idle()
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(activity.packageName + ".usercenter.login", started.intent.action)

        // The login happens before the result arrives, so when RESULT_OK comes back the block is
        // called with true.
        LibUserManager.login(activity, LibUser().apply { memberId = "9" })
        shadowOf(activity).receiveResult(started.intent, AppCompatActivity.RESULT_OK, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(true, loggedInHere)
        TestBackend.idleUntil { SPEditor(activity, "lib_user").getString("user").isNotEmpty() }
        LibUserManager.logout(activity)
        TestBackend.idleUntil { SPEditor(activity, "lib_user").getString("user").isEmpty() }
    }
}
