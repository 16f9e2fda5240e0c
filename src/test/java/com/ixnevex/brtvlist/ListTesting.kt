package com.ixnevex.brtvlist

import android.app.Application
import androidx.recyclerview.widget.RecyclerView
import com.ixnevex.fc.component.core.LibServerConfig
import com.ixnevex.fc.component.core.user.LibUser
import com.ixnevex.fc.component.core.user.LibUserManager
import org.robolectric.RuntimeEnvironment
import testsupport.TestBackend

/** Shared set-up of the list part's tests: fresh backend state, the app pointed at it, and a member (1001, 1002 of the user data) when asked. */
object ListTesting {
    fun start(member: String?): Application {
        TestBackend.get().store().reset()
        val app = RuntimeEnvironment.getApplication()
        LibServerConfig.initialize(app)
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

    fun holderAt(list: RecyclerView, position: Int): RecyclerView.ViewHolder {
        list.scrollToPosition(position)
        TestBackend.idleUntil { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!
    }
}
