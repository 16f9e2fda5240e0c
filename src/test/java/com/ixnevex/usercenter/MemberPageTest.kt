/*
 * Covers the member pages: following an account, editing the nickname, and replacing the avatar by
 * picking, cropping and uploading a photo. editorWithACroppedPhoto drives the editor up to a
 * cropped photo. It runs the real crop activity on the picked file and feeds that activity's
 * result back. The two avatar tests then differ only in whether the object-store upload is
 * refused. Results are checked in member 1001's record in the backend store.
 */
package com.ixnevex.usercenter

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixnevex.usercenter.ui.UserActivity
import com.ixnevex.usercenter.ui.activity.AttentionFansActivity
import com.ixnevex.usercenter.ui.activity.UserEditActivity
import com.yalantis.ucrop.UCropActivity
import me.bravanex.android.rvhelper.adapter.ext.DelegateAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testsupport.TestBackend
import java.io.File
import java.net.URLDecoder

class MemberPageTest : UserTest() {
    @Test
    fun followingAnAccountListsItAmongTheFollows() {
        startUser()
        // MessageCenterTest's Host serves as a plain activity from which the pages are started.
        val host = Robolectric.buildActivity(MessageCenterTest.Host::class.java).setup().get()
        UserActivity.start(host, null, "501")
        // The starter's intent is taken from the host's shadow and built into the page by hand.
        val page = Robolectric.buildActivity(UserActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        TestBackend.idleUntil { page.findViewById<TextView>(R.id.user_name).text.toString() == "北京台" }
        page.findViewById<View>(R.id.tv_attention).performClick()
        // The follow has succeeded once the cancel-follow button becomes visible.
        TestBackend.idleUntil { page.findViewById<View>(R.id.tv_cancel_follow).visibility == View.VISIBLE }

        AttentionFansActivity.start(host, 2)
        val follows = Robolectric.buildActivity(AttentionFansActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        // Picks the fragment created with query_type 2, the same type passed to
        // AttentionFansActivity.start.
        val list = follows.supportFragmentManager.fragments.first { it.arguments?.getInt("query_type") == 2 }.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // The RecyclerView's adapter is a DelegateAdapter, so rows are counted on its inner
        // adapter: one after following account 501.
        TestBackend.idleUntil { (list.adapter as DelegateAdapter<*>).adapter.itemCount == 1 }
    }

    @Test
    fun editedNameIsSavedAndANameWithASpaceIsRefused() {
        startUser()
        val edit = Robolectric.buildActivity(UserEditActivity::class.java).setup().get()
        val name = edit.findViewById<EditText>(R.id.edit_name)
        TestBackend.idleUntil { name.text.toString() == "星辰" }
        name.setText("星 辰")
        edit.findViewById<View>(R.id.tv_finish).performClick()
        // A name containing a space is refused by a toast before any save.
        assertEquals("昵称不能包含空格", ShadowToast.getTextOfLatestToast())
        // Pauses before tv_finish is clicked a second time.
        Thread.sleep(850)

        name.setText("北京星辰")
        edit.findViewById<View>(R.id.tv_finish).performClick()
        TestBackend.idleUntil { edit.isFinishing }
        // The new name is stored as matrix_name on member 1001.
        assertEquals("北京星辰", member(1001).get("matrix_name").asString)
        assertTrue(ShadowToast.showedToast("保存成功"))
    }

    /** The profile editor with a photo picked and cropped as the new avatar, not saved yet. */
    private fun editorWithACroppedPhoto(): UserEditActivity {
        startUser()
        val edit = Robolectric.buildActivity(UserEditActivity::class.java).setup().get()
        TestBackend.idleUntil { edit.findViewById<EditText>(R.id.edit_name).text.toString() == "星辰" }
        // Permissions are granted up front, and tapping the avatar is then expected to start the
        // picker.
        shadowOf(edit.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        edit.findViewById<View>(R.id.image_head).performClick()
        val pick = shadowOf(edit).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        val photo = File(edit.cacheDir, "photo.png")
        // Writes a real 300x200 PNG so that the crop activity has an image to decode.
        photo.outputStream().use { Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))

        // The picked photo leads to a second for-result start, the crop.
        val crop = shadowOf(edit).nextStartedActivityForResult
        val cropper = Robolectric.buildActivity(UCropActivity::class.java, crop.intent).setup().get()
        // The crop activity's own result code and intent are handed back to the editor, as if it
        // had finished.
        shadowOf(edit).receiveResult(crop.intent, shadowOf(cropper).resultCode, shadowOf(cropper).resultIntent)
        return edit
    }

    @Test
    fun pickedPhotoIsCroppedUploadedAndBecomesTheAvatar() {
        val edit = editorWithACroppedPhoto()
        edit.findViewById<View>(R.id.tv_finish).performClick()
        TestBackend.idleUntil { edit.isFinishing }
        val logo = URLDecoder.decode(member(1001).get("matrix_logo").asString, "UTF-8")
        // The logo is URL-decoded and must end in user/Android/ followed by path parts of four,
        // two and two digits and a <digits>_1001.jpg name. The logo itself is the failure message.
        assertTrue(logo, logo.matches(Regex(".*user/Android/\\d{4}/\\d{2}/\\d{2}/\\d+_1001\\.jpg")))
    }

    @Test
    fun aRefusedAvatarUploadFailsTheSaveAndKeepsTheOldAvatar() {
        val edit = editorWithACroppedPhoto()
        // Points the object store at a path the backend has no handler for, so the avatar upload
        // fails.
        System.setProperty("fc.cos_url", TestBackend.get().url("cos/refused/"))
        try {
            edit.findViewById<View>(R.id.tv_finish).performClick()
            // Waits for whichever save toast arrives, success or failure, and the next assertion
            // tells which one it was.
            TestBackend.idleUntil { ShadowToast.getTextOfLatestToast()?.startsWith("保存") == true }
        } finally {
            // Runs even if the wait times out, so later tests see the usual store address.
            TestBackend.get()
        }
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast())
        assertFalse(edit.isFinishing)
        // The stored avatar keeps its old value, img/u1001.png.
        assertEquals("img/u1001.png", member(1001).get("matrix_logo").asString)
    }
}
