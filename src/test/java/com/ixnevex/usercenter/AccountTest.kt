/*
 * Tests the user centre's account flows against the test backend: logging out, the invite page,
 * and registering with an invite code followed by an SMS code. Effects on the server are read from
 * the backend's user document through users(), which includes session tokens, sent SMS codes,
 * users and invitations. The app's own session state is read through LibUserManager.
 */
package com.ixnevex.usercenter

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.ixnevex.fc.component.core.user.LibUserManager
import com.ixnevex.usercenter.ui.activity.InviteActivity
import com.ixnevex.usercenter.ui.activity.InviteSignInActivity
import com.ixnevex.usercenter.ui.activity.SettingPageUI
import com.ixnevex.usercenter.ui.activity.SignInActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.TestBackend
import java.time.Duration

class AccountTest : UserTest() {
    @Test
    fun logoutEndsTheSessionHereAndOnTheServer() {
        startUser()
        val settings = Robolectric.buildActivity(SettingPageUI::class.java).setup().get()
        // The watch is taken before the click, so it can see the logout that follows.
        val loggedOut = logoutWatch()
        settings.findViewById<View>(R.id.btn_loginout).performClick()
        // The server side comes first: token t1001 must disappear from the backend's tokens.
        TestBackend.idleUntil { !users().getAsJsonObject("tokens").has("t1001") }
        // Advances the main looper's clock by five seconds, so that delayed work after the logout
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        TestBackend.idleUntil { loggedOut() }
        assertFalse(LibUserManager.isLogin(RuntimeEnvironment.getApplication()))
    }

    @Test
    fun invitePageShowsTheCodeAndWhoWasInvited() {
        startUser()
        val invite = Robolectric.buildActivity(InviteActivity::class.java).setup().get()
        TestBackend.idleUntil { invite.findViewById<TextView>(R.id.tv_invite_code).text.toString() == "XC1001" }
        assertEquals("累计已邀请 1 位新用户", invite.findViewById<TextView>(R.id.tv_invite_count).text.toString())
    }

    @Test
    fun registrationNeedsAnInviteCodeAndTheSmsCode() {
        startUser(null)
        val gate = Robolectric.buildActivity(InviteSignInActivity::class.java).setup().get()
        // An empty invite code must be refused on the page itself, with the tips text.
        gate.findViewById<EditText>(R.id.edit_invite_code).setText("")
        gate.findViewById<View>(R.id.btn_next).performClick()
        assertEquals("* 请填写邀请码", gate.findViewById<TextView>(R.id.tv_input_tips).text.toString())
        gate.findViewById<EditText>(R.id.edit_invite_code).setText("XC1001")
        // An 850 ms pause comes before the second click on btn_next, the same pause LoginTest's
        // tap makes before each click.
        Thread.sleep(850)
        gate.findViewById<View>(R.id.btn_next).performClick()
        TestBackend.idleUntil { gate.isFinishing }

        val next = shadowOf(gate).nextStartedActivity
        // The accepted invite code is passed on to SignInActivity as the invite_code extra.
        assertEquals("XC1001", next.getStringExtra("invite_code"))
        val signIn = Robolectric.buildActivity(SignInActivity::class.java, next).setup().get()
        signIn.findViewById<EditText>(R.id.edit_phone).setText("13900000009")
        signIn.findViewById<View>(R.id.tv_send).performClick()
        TestBackend.idleUntil { users().getAsJsonObject("sms").has("13900000009") }
        val code = users().getAsJsonObject("sms").get("13900000009").asString
        // Chooses a code that surely differs from the real one: 111111 if the sent code is 000000,
        // otherwise 000000.
        signIn.findViewById<EditText>(R.id.edit_code).setText(if (code == "000000") "111111" else "000000")
        signIn.findViewById<View>(R.id.checkbox).performClick()
        signIn.findViewById<View>(R.id.btn_sign).performClick()
        TestBackend.idleUntil { signIn.findViewById<TextView>(R.id.tv_sign_tips).text.toString() == "验证码错误" }
        // A wrong code keeps the sign-in page open.
        assertFalse(signIn.isFinishing)

        signIn.findViewById<EditText>(R.id.edit_code).setText(code)
        Thread.sleep(850)
        signIn.findViewById<View>(R.id.btn_sign).performClick()
        TestBackend.idleUntil { signIn.isFinishing }
        assertTrue(users().getAsJsonArray("users").any { it.asJsonObject.get("mobile").asString == "13900000009" })
        // Member 1001 ends with two invited users: the one the invite page counts, plus this
        // registration.
        assertEquals(2, users().getAsJsonObject("invited").getAsJsonArray("1001").size())
    }
}
