/*
 * Exercises SMS-code login through the page that other parts open by the implicit login action.
 * openLogin resolves that action and asserts that it lands on LoginNewActivity. sendCode types a
 * phone number, taps send and returns the code the backend stored for that number. The tests cover
 * accepting the agreement dialog, a successful login as member 1001, and the refusals for a
 * missing agreement, a missing phone number and a wrong code.
 */
package com.ixnevex.usercenter

import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import com.ixnevex.fc.component.core.user.LibUserManager
import com.ixnevex.usercenter.ui.activity.LoginNewActivity
import com.ixnevex.usercenter.view.AgreementDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import testsupport.TestBackend

class LoginTest : UserTest() {
    private val app get() = RuntimeEnvironment.getApplication()

    /** The login page as every part asks for it: the implicit action <package>.usercenter.login. */
    private fun openLogin(): LoginNewActivity {
        val intent = Intent(app.packageName + ".usercenter.login")
        // Resolving through PackageManager proves the manifest maps the action; the !! fails the
        // test if nothing matches.
        val info = app.packageManager.resolveActivity(intent, 0)!!.activityInfo
        assertEquals(LoginNewActivity::class.java.name, info.name)
        // The resolved class name is set on the same intent, so Robolectric builds the activity
        // the action maps to.
        return Robolectric.buildActivity(LoginNewActivity::class.java, intent.setClassName(app, info.name)).setup().get()
    }

    private fun LoginNewActivity.tap(id: Int) {
        // Every tap first waits 850 ms, which spaces consecutive taps apart.
        Thread.sleep(850)
        findViewById<View>(id).performClick()
    }

    private fun LoginNewActivity.sendCode(mobile: String): String {
        findViewById<EditText>(R.id.edit_phone).setText(mobile)
        tap(R.id.tv_send)
        // Waits until the backend has recorded a code for this number, then reads it back.
        TestBackend.idleUntil { users().getAsJsonObject("sms").has(mobile) }
        return users().getAsJsonObject("sms").get(mobile).asString
    }

    @Test
    fun smsCodeLogsTheMemberInAfterTheAgreement() {
        startUser(null)
        val login = openLogin()
        TestBackend.idleUntil { ShadowDialog.getLatestDialog() is AgreementDialog }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_ensure).performClick()
        // Confirming the agreement dialog also ticks the page's checkbox.
        assertTrue(login.findViewById<CheckBox>(R.id.checkbox).isChecked)

        login.findViewById<EditText>(R.id.edit_code).setText(login.sendCode("13800000001"))
        login.tap(R.id.btn_login)
        TestBackend.idleUntil { login.isFinishing }
        assertEquals("1001", LibUserManager.getUser(app)!!.memberId)

        // Accepted once, the agreement is not asked again while the server's is older.
        assertFalse(runBlocking { openLogin().mViewModel.checkAgreementStatus().first() })
    }

    @Test
    fun loginNeedsTheAgreementAPhoneAndTheRightCode() {
        startUser(null)
        val login = openLogin()
        login.tap(R.id.btn_login)
        // The first refusal comes from the unchecked agreement, before the phone number is even
        // looked at.
        assertEquals("请先同意协议", ShadowToast.getTextOfLatestToast())
        login.findViewById<CheckBox>(R.id.checkbox).isChecked = true
        login.tap(R.id.btn_login)
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast())

        val code = login.sendCode("13800000002")
        // Chooses a code that surely differs from the real one: 654321 if the sent code is 123456,
        // otherwise 123456.
        login.findViewById<EditText>(R.id.edit_code).setText(if (code == "123456") "654321" else "123456")
        login.tap(R.id.btn_login)
        TestBackend.idleUntil { ShadowToast.getTextOfLatestToast() == "验证码错误" }
        assertFalse(login.isFinishing)
        // A refused code leaves no stored session.
        assertFalse(LibUserManager.isLogin(app))
    }
}
