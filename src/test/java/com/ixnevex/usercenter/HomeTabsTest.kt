/*
 * Checks the home screen's bottom navigation where it joins the user centre: the mine tab at index
 * 4 and the centre button at index 2. Logged out, both start the implicit login action. Logged in,
 * the mine tab shows the member's name, VIP status and two works. The centre button opens a video
 * picker whose result starts PushShortActivity with the file path. Each test keeps the home
 * activity in controller, so closeHome can pause, stop and destroy it after the test.
 */
package com.ixnevex.usercenter

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixnevex.fc.component.btvvideo.ui.HomeActivity
import com.ixnevex.ordercenter.ui.PushShortActivity
import com.ixnevex.usercenter.ui.activity.VipPageUI
import com.ixnevex.usercenter.ui.fragment.UserCenterFragment
import com.ixnevex.usercenter.ui.fragment.UserWorkFragment
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import testsupport.TestBackend
import java.io.File

/** The part as the home screen joins it: the 我的 tab and the centre button, both behind the login. */
class HomeTabsTest : UserTest() {
    /**
     * Null until home() builds the screen, and reset after teardown.
     */
    private var controller: ActivityController<HomeActivity>? = null

    /** The home screen's pages hold players and timers: close it, so nothing of it runs on in the next test. */
    @After
    fun closeHome() {
        // The safe calls skip teardown when a test never built the home screen.
        controller?.pause()?.stop()?.destroy()
        controller = null
    }

    private fun home(): HomeActivity {
        controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val home = controller!!.get()
        // Waits until all five navigation children exist, so the tab indexes used below are valid.
        TestBackend.idleUntil { home.findViewById<ViewGroup>(R.id.bottom_navigation).childCount == 5 }
        return home
    }

    /**
     * Clicks the child at index in the bottom navigation: 2 is the centre button and 4 is the mine
     * tab.
     */
    private fun HomeActivity.tab(index: Int) = findViewById<ViewGroup>(R.id.bottom_navigation).getChildAt(index).performClick()

    @Test
    fun mineTabAndCentreButtonAskForTheLoginFirst() {
        startUser(null)
        val home = home()
        home.tab(4)
        // The login page is asked for by the implicit action <package>.usercenter.login, not by
        // class.
        assertEquals(home.packageName + ".usercenter.login", shadowOf(home).nextStartedActivity.action)
        home.tab(2)
        assertEquals(home.packageName + ".usercenter.login", shadowOf(home).nextStartedActivity.action)
    }

    @Test
    fun mineTabShowsTheMembersPageAndTheCentreButtonPublishesAPickedVideo() {
        startUser()
        val home = home()
        home.tab(4)
        TestBackend.idleUntil { home.supportFragmentManager.fragments.any { it is UserCenterFragment && it.isResumed } }
        TestBackend.idleUntil { home.findViewById<TextView>(R.id.user_name)?.text.toString() == "星辰" }
        TestBackend.idleUntil { home.findViewById<TextView>(R.id.tv_vip_status).text.toString() == "立即开通" }
        val mine = home.supportFragmentManager.fragments.first { it is UserCenterFragment }
        // This lambda is re-evaluated on each poll. It gives the item count of each
        // UserWorkFragment's list, or null where the view or adapter is not ready yet.
        val works = { mine.childFragmentManager.fragments.filterIsInstance<UserWorkFragment>().map { it.view?.findViewById<RecyclerView>(R.id.recyclerView_user)?.adapter?.itemCount } }
        TestBackend.idleUntil { works().contains(2) }
        home.findViewById<View>(R.id.tv_vip).performClick()
        assertEquals(VipPageUI::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)

        // Storage and camera permissions are granted before the centre button is pressed, and the
        // test then expects the picker.
        shadowOf(home.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        home.tab(2)
        val pick = shadowOf(home).nextStartedActivityForResult
        assertEquals("video/*", pick.intent.type)
        val video = File(home.cacheDir, "clip.mp4").apply { writeBytes(ByteArray(64)) }
        // Delivers the picker's result the way the system would; the home screen reacts by
        // starting the publish page.
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(video)))
        val push = shadowOf(home).nextStartedActivity
        assertEquals(PushShortActivity::class.java.name, push.component!!.className)
        assertEquals(video.path, push.getStringExtra("video_src_path"))
    }
}
