package com.ixnevex.usercenter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixnevex.usercenter.ui.activity.VipPageUI
import com.ixnevex.usercenter.ui.fragment.UserCenterFragment
import com.ixnevex.usercenter.ui.fragment.UserWorkFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import testsupport.TestBackend

class MineTabTest : UserTest() {
    @Test
    fun mineTabShowsTheMembersPageAndWorks() {
        startUser()
        val host = Robolectric.buildActivity(MessageCenterTest.Host::class.java).setup().get()
        val mine = UserCenterFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, mine).commitNow()
        TestBackend.idleUntil { host.findViewById<TextView>(R.id.user_name).text.toString() == "星辰" }
        assertEquals("立即开通", host.findViewById<TextView>(R.id.tv_vip_status).text.toString())

        val works = { mine.childFragmentManager.fragments.filterIsInstance<UserWorkFragment>().firstOrNull()?.view }
        TestBackend.idleUntil { works()?.findViewById<RecyclerView>(R.id.recyclerView_user)?.adapter?.itemCount == 2 }

        host.findViewById<View>(R.id.tv_vip).performClick()
        assertEquals(VipPageUI::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
    }
}
