/*
 * Tests of the account security screens, driven through their views against the backend's
 * user/users.json document. Verification codes are read back from the backend's sms record rather
 * than typed in. Before the last action a test registers logoutWatch, then waits for the logout
 * callback instead of polling isLogin. The phone change needs both codes and stores the new
 * mobile. Deletion keeps the member until the dialog is confirmed. Turning the master switch off
 * saves every kind as 0 and disables a sub-switch.
 */
package com.ixnevex.usercenter

import android.app.AlertDialog
import android.view.View
import android.widget.EditText
import android.widget.Switch
import com.ixnevex.fc.component.core.user.LibUserManager
import com.ixnevex.usercenter.ui.activity.LogoffActivity
import com.ixnevex.usercenter.ui.activity.MessageSettingActivity
import com.ixnevex.usercenter.ui.activity.VerifyActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowAlertDialog
import testsupport.TestBackend

class SecurityTest : UserTest() {
    /**
     * A getter, so each use asks Robolectric for the application of the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Waits until the backend's sms object has an entry for the number, then returns that entry as
     * the code to type in.
     */
    private fun sentCode(mobile: String): String {
        TestBackend.idleUntil { users().getAsJsonObject("sms").has(mobile) }
        return users().getAsJsonObject("sms").get(mobile).asString
    }

    @Test
    fun changingThePhoneNeedsBothCodesAndEndsTheSession() {
        startUser()
        val verify = Robolectric.buildActivity(VerifyActivity::class.java).setup().get()
        verify.findViewById<View>(R.id.tv_get_code).performClick()
        verify.findViewById<EditText>(R.id.et_verify_code).setText(sentCode("13800000001"))
        verify.findViewById<View>(R.id.btn_change_bind_phone).performClick()
        // The new-phone section becomes visible only after the backend accepts the first code, so
        // the second step must wait for it.
        TestBackend.idleUntil { verify.findViewById<View>(R.id.ll_phone_code).visibility == View.VISIBLE }

        verify.findViewById<EditText>(R.id.et_new_phone).setText("13911112222")
        verify.findViewById<View>(R.id.tv_new_bind_get_code).performClick()
        verify.findViewById<EditText>(R.id.et_new_code).setText(sentCode("13911112222"))
        // Registered before the click, so a logout that completes during the click's request is
        // still seen.
        val loggedOut = logoutWatch()
        verify.findViewById<View>(R.id.btn_bind_new_phone).performClick()
        TestBackend.idleUntil { loggedOut() }
        assertFalse(LibUserManager.isLogin(app))
        assertEquals("13911112222", member(1001).get("mobile").asString)
    }

    @Test
    fun deletingTheAccountAsksFirstThenRemovesIt() {
        startUser()
        val logoff = Robolectric.buildActivity(LogoffActivity::class.java).setup().get()
        logoff.findViewById<View>(R.id.btn_logoff).performClick()
        val confirm = ShadowAlertDialog.getLatestAlertDialog()
        // Before confirmation the member is still there exactly once, which shows the first click
        // only opened the dialog.
        assertEquals(1, users().getAsJsonArray("users").count { it.asJsonObject.get("member_id").asInt == 1001 })
        val loggedOut = logoutWatch()
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        TestBackend.idleUntil { loggedOut() }
        assertFalse(LibUserManager.isLogin(app))
        assertNull(users().getAsJsonArray("users").firstOrNull { it.asJsonObject.get("member_id").asInt == 1001 })
    }

    @Test
    fun turningMessagesOffTurnsEveryKindOff() {
        startUser()
        val settings = Robolectric.buildActivity(MessageSettingActivity::class.java).setup().get()
        val master = settings.findViewById<Switch>(R.id.switch_msg)
        // Waiting until the switch is checked means the saved settings have loaded, so the click
        // that follows turns messages off.
        TestBackend.idleUntil { master.isChecked }
        master.performClick()
        TestBackend.idleUntil { users().getAsJsonObject("msg_settings").getAsJsonObject("1001").get("msg").asInt == 0 }
        val saved = users().getAsJsonObject("msg_settings").getAsJsonObject("1001")
        assertEquals(listOf(0, 0, 0), listOf("hd_msg", "order_msg", "sys_msg").map { saved.get(it).asInt })
        assertEquals(false, settings.findViewById<Switch>(R.id.switch_hd).isEnabled)
    }
}
