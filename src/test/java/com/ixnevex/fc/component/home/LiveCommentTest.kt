/*
 * Puts CommentFragment for room 401 into a bare host and waits for the room's two stored comments.
 * A second WsClient then acts as member 1002 in the same room: it binds with the client id the
 * server sends, then posts a comment, which must appear as the third row. The first status the
 * socket reports must be connecting.
 */
package com.ixnevex.fc.component.home

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.ixnevex.fc.component.core.LibServerConfig
import com.ixnevex.fc.component.core.user.LibUser
import com.ixnevex.fc.component.core.user.LibUserManager
import com.ixnevex.fc.component.home.pojo.CommentRes
import com.ixnevex.fc.component.home.ui.comment.CommentFragment
import com.ixnevex.fc.component.home.ws.WsClient
import com.ixnevex.fc.component.home.ws.WsStatus
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testsupport.TestBackend

/** The live room's comment tab: the room's comments, then those others send over the comment socket. */
@RunWith(RobolectricTestRunner::class)
class LiveCommentTest {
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
        TestBackend.get().store().reset()
        LibUserManager.login(app, LibUser().apply { memberId = "1001"; token = "tk-1001" })
    }

    @Test
    fun commentsOfTheRoomThenThoseSentByOthers() {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val fragment = CommentFragment.newInstance(401)
        // commitNow adds the fragment synchronously, so its view exists on the next line.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.recycler_comment)
        TestBackend.idleUntil { list.adapter!!.itemCount == 2 }

        // Another viewer of the same room sends a comment through the socket; it shows up here.
        val other = WsClient()
        val statuses = ArrayList<WsStatus>()
        other.setOnStatusChangeListener { statuses += it }
        other.setOnMessageListener { message ->
            if (message.contains("\"bind\"")) {
                // The client id is the quoted value after "client_id" in the server's message.
                val clientId = Regex("\"client_id\":\"([^\"]+)\"").find(message)!!.groupValues[1]
                other.sendByBase64(com.google.gson.Gson().toJson(other.createBindData("1002", clientId, 401)))
            } else if (message.contains("bind_done")) {
                val sent = CommentRes().apply { content = "台上见"; userName = "山海"; liveId = 401 }
                other.sendByBase64(other.createSendModel(sent, "1002", 401))
            }
        }
        other.connect(LibServerConfig.WS_URL)
        // The other client's comment becomes the third row.
        TestBackend.idleUntil { list.adapter!!.itemCount == 3 }
        // Scrolling binds row 2, which might otherwise not have a holder.
        list.scrollToPosition(2)
        TestBackend.idleUntil { list.findViewHolderForAdapterPosition(2) != null }
        val row = list.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<TextView>(R.id.tv_comment)
        assertEquals(true, row.text.toString().contains("台上见"))
        other.close()
        assertEquals(WsStatus.connecting, statuses.first())
    }
}
