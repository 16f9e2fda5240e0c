/*
 * Opens CommentDialog for video 602 in a host activity with member 1001 logged in, and reads the
 * MultiTypeAdapter items through their DelegateAdapter wrapper. The first test waits for the list
 * to load, unfolds a reply, likes the top comment, posts a new one, and checks the count the
 * dialog reports to its callback when dismissed. The second test recreates the host with the sheet
 * open and expects no CommentDialog to be left.
 */
package com.ixnevex.fc.component.home

import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.MultiTypeAdapter
import com.ixnevex.fc.component.core.user.LibUser
import com.ixnevex.fc.component.core.user.LibUserManager
import com.ixnevex.fc.component.home.pojo.Comment
import com.ixnevex.fc.component.home.pojo.CommentButton
import com.ixnevex.fc.component.home.ui.comment.CommentDialog
import me.bravanex.android.rvhelper.adapter.ext.DelegateAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.TestBackend

/** A video's comment sheet: comments with their folded replies, likes, and a new comment on top. */
@RunWith(RobolectricTestRunner::class)
class VideoCommentTest {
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
        // The nickname is set along with the token, so the new comment has a name to show.
        LibUserManager.login(app, LibUser().apply { memberId = "1001"; nickName = "星辰"; token = "tk-1001" })
    }

    @Suppress("UNCHECKED_CAST")
    private fun items(list: RecyclerView) =
        ((list.adapter as DelegateAdapter<MultiTypeAdapter>).adapter.items) as List<Any>

    /**
     * Gives the laid-out row's view; the !! fails if the position is not on screen.
     */
    private fun row(list: RecyclerView, position: Int) =
        list.findViewHolderForAdapterPosition(position)!!.itemView

    @Test
    fun repliesLikesAndANewComment() {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        // Starts at -1 so that a value of 3 proves the callback ran.
        var reported = -1
        // The lambda stores the count the dialog reports.
        val dialog = CommentDialog(602, 2) { reported = it }
        dialog.show(host.supportFragmentManager, "")
        // show commits the fragment asynchronously; idling lets requireView succeed.
        shadowOf(Looper.getMainLooper()).idle()
        val view = dialog.requireView()
        val list = view.findViewById<RecyclerView>(R.id.recycler_view)
        // The list counts as loaded once a CommentButton row is present.
        TestBackend.idleUntil { items(list).any { it is CommentButton } }
        assertEquals("日出太美了", (items(list)[0] as Comment).commentContent)

        // The folded reply opens under its comment.
        row(list, 1).performClick()
        // After unfolding, the list holds three items, of which two are Comment and the second is
        // a sub reply.
        TestBackend.idleUntil { items(list).size == 3 }
        assertEquals(listOf(false, true), items(list).filterIsInstance<Comment>().map { it.isSub })

        // A like counts at once and is kept by the server.
        row(list, 0).findViewById<TextView>(R.id.like).performClick()
        // The like count rises to 2 and the like id 9002 comes back from the server.
        TestBackend.idleUntil { (items(list)[0] as Comment).likeCount == 2 }
        assertEquals(9002L, (items(list)[0] as Comment).likeId)

        // A new comment goes on top and is counted.
        view.findViewById<TextView>(R.id.tv_comment).performClick()
        // Idles so the input view is ready before text is typed.
        shadowOf(Looper.getMainLooper()).idle()
        view.findViewById<EditText>(R.id.et_input).setText("好看")
        view.findViewById<TextView>(R.id.tv_ensure).performClick()
        // The new comment is expected at position 0.
        TestBackend.idleUntil { (items(list)[0] as Comment).commentContent == "好看" }
        // The title's count rises to 3 with the new comment.
        assertEquals("3条评论", view.findViewById<TextView>(R.id.tv_title).text.toString())
        dialog.dismiss()
        // Runs the dismissal so the callback has reported before the check.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(3, reported)
    }

    /** Turning the screen with the sheet open closes the sheet: the restored one has lost its video. */
    @Test
    fun turningTheScreenWithTheSheetOpenClosesIt() {
        // Keeps the controller, since recreate needs it and get() then returns the new activity.
        val host = Robolectric.buildActivity(Host::class.java).setup()
        // Built without a callback, since nothing is reported here.
        CommentDialog(602, 2).show(host.get().supportFragmentManager, "")
        shadowOf(Looper.getMainLooper()).idle()
        host.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        // After recreation the manager holds no CommentDialog.
        assertTrue(host.get().supportFragmentManager.fragments.none { it is CommentDialog })
    }
}
