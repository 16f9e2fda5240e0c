package com.ixnevex.usercenter

import android.app.Application
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.ixnevex.fc.component.core.LibServerConfig
import com.ixnevex.fc.component.core.user.LibUser
import com.ixnevex.fc.component.core.user.LibUserManager
import com.ixnevex.usercenter.ui.fragment.UserCenterFragment
import com.ixnevex.usercenter.utils.ServerConfig
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import testsupport.TestBackend

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MineTabTest {
    class Host : AppCompatActivity()

    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            TestBackend.get()
        }
    }

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        LibServerConfig.initialize(app)
        LibServerConfig.BASE_URL = System.getProperty("fc.base_url")!!
        LibServerConfig.SAAS_V2 = System.getProperty("fc.saas_v2")!!
        ServerConfig.BASE_URL = LibServerConfig.BASE_URL
        TestBackend.get().store().reset()
        TestBackend.get().store().doc("user/users.json").asJsonObject.getAsJsonObject("tokens").addProperty("t1001", "1001")
        LibUserManager.login(app, LibUser().apply { memberId = "1001"; token = "t1001" })
    }

    @Test
    fun mineTabShowsTheMembersPage() {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, UserCenterFragment()).commitNow()
        val name = host.findViewById<TextView>(R.id.user_name)
        TestBackend.idleUntil { name.text.toString() == "星辰" }
        assertEquals("立即开通", host.findViewById<TextView>(R.id.tv_vip_status).text.toString())
    }
}
