/*
 * Checks two user pages against the backend's data. The agreement screen, opened with the
 * invite-code type, loads the invite article's content into its WebView. The account binding page
 * shows the rebind text on the iv_wx row and the plain bind text on the iv_qq row.
 */
package com.ixnevex.usercenter

import android.webkit.WebView
import com.ixnevex.usercenter.databinding.UserUiBindAccountPageBinding
import com.ixnevex.usercenter.ui.activity.BindAccountPageUI
import com.ixnevex.usercenter.ui.activity.UserAgreementActivity
import me.bravanex.android.views.item.ItemView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import testsupport.TestBackend

class PagesTest : UserTest() {
    @Test
    fun inviteRulesArticleIsShown() {
        // Passing null logs everyone out, so the article is shown with no member logged in.
        startUser(null)
        val host = Robolectric.buildActivity(MessageCenterTest.Host::class.java).setup().get()
        UserAgreementActivity.start(host, UserAgreementActivity.TYPE_INVITE_CODE)
        val page = Robolectric.buildActivity(UserAgreementActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val web = shadowOf(page.findViewById<WebView>(R.id.webview))
        // The shadow keeps the last loadDataWithBaseURL call; waiting until it is set covers the
        // backend round trip.
        TestBackend.idleUntil { web.lastLoadDataWithBaseURL != null }
        assertEquals(TestBackend.get().store().doc("user/articles.json").asJsonObject.getAsJsonObject("invite").get("content").asString,
            web.lastLoadDataWithBaseURL.data)
    }

    @Test
    fun boundAccountsAreMarked() {
        startUser()
        val page = Robolectric.buildActivity(BindAccountPageUI::class.java).setup().get()
        val wx = page.findViewById<ItemView>(R.id.iv_wx).rightTextView
        TestBackend.idleUntil { wx.text.toString() == "更换绑定" }
        assertEquals("绑定", page.findViewById<ItemView>(R.id.iv_qq).rightTextView.text.toString())
    }
}
