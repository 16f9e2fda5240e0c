package com.ixnevex.usercenter

import android.os.Looper
import com.google.gson.JsonObject
import com.ixnevex.fc.component.core.user.LibUser
import com.ixnevex.fc.component.core.user.LibUserCallback
import com.ixnevex.fc.component.core.user.LibUserManager
import java.time.Duration
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.TestBackend

/** The backend fresh from its data files, the app pointed at it, and member 1001 logged in (or nobody). */
internal fun startUser(memberId: String? = "1001") {
    val app = RuntimeEnvironment.getApplication()
    TestBackend.get().store().reset()
    if (memberId == null) {
        LibUserManager.logout(app)
    } else {
        users().getAsJsonObject("tokens").addProperty("t$memberId", memberId)
        val member = member(memberId.toInt())
        LibUserManager.login(app, LibUser().apply {
            this.memberId = memberId
            token = "t$memberId"
            mobile = member.get("mobile").asString
            nickName = member.get("member_nickname").asString
        })
    }
}

/**
 * Tells once a logout has run through: LibUserManager calls its callbacks after the stored user is cleared (polling
 * isLogin before that would load the user back from the preferences).
 */
internal fun logoutWatch(): () -> Boolean {
    var out = false
    val callback = object : LibUserCallback {
        override fun onLogin(user: LibUser?) {}
        override fun onLogout(user: LibUser?) { out = true }
    }
    LibUserManager.register(callback)
    return { callback.hashCode(); out }
}

/** The user part's backend state (user/users.json). */
internal fun users(): JsonObject = TestBackend.get().store().doc("user/users.json").asJsonObject

internal fun member(id: Int): JsonObject = users().getAsJsonArray("users").map { it.asJsonObject }
    .first { it.get("member_id").asInt == id }

/** Like TestBackend.idleUntil, also letting the clock move, so layout passes (new list rows, pager pages) happen. */
internal fun idleFramesUntil(condition: () -> Boolean) =
    TestBackend.idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); condition() }

/** The base of the part's tests: Robolectric and the app, with the backend started before the app. */
@RunWith(RobolectricTestRunner::class)
abstract class UserTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            TestBackend.get()
        }
    }
}
