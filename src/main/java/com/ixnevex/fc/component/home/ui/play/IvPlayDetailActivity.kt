/*
 * Plays one video full screen, using the URL, cover, title and publisher details that the
 * companion's start packs into Intent extras from a VideoItem. onCreate reads the extras, wires
 * the title and follow controls, subscribes to PlayDetailViewModel, then hands the data to the
 * IvDetailPlayer view and starts playback. Lifecycle callbacks forward resume, pause and destroy
 * to the shared IvPlayerManager. The back path restores the orientation saved at creation.
 */
package com.ixnevex.fc.component.home.ui.play

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.ixnevex.fc.component.core.app.BaseActivity
import com.ixnevex.fc.component.core.util.keepScreenOn
import com.ixnevex.fc.component.core.util.setFullScreen
import com.ixnevex.fc.component.home.R
import com.ixnevex.fc.component.home.player.IvDetailPlayer
import com.ixnevex.fc.component.home.pojo.VideoItem
import com.ixnevex.fc.component.player.IvPlayerManager

class IvPlayDetailActivity : BaseActivity() {

    /**
     * Created on first use and scoped to this activity, so the same instance survives the rotation
     * requested below.
     */
    private val mViewModel by lazy { ViewModelProvider(this).get(PlayDetailViewModel::class.java) }
    /**
     * Holds the orientation request in force before this screen changed it, so onBackPressed can
     * put it back.
     */
    private var mLastOrientation: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        keepScreenOn(true)
        setContentView(R.layout.home_activity_play_iv_detail)

        mLastOrientation = requestedOrientation

        // Only a style extra of 2 keeps the current orientation. Any other value locks the screen
        // to landscape, and so does a missing extra, because its default of 1 differs from 2.
        if (intent?.getIntExtra("orientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) != ORIENTATION_PORTRAIT) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }

        val url = intent?.getStringExtra("url")
        val title = intent?.getStringExtra("title")
        val img = intent?.getStringExtra("img")
        val name = intent?.getStringExtra("publish_name")
        val logo = intent?.getStringExtra("publish_head")
        val follow = intent?.getBooleanExtra("publish_follow", true)
        // Zero stands for no publisher account, and a null intent also yields 0.
        val matrixId = intent?.getLongExtra("matrix_id", 0) ?: 0L

        initPlay()
        observeAll()

        // This must be set before any follow tap, because followMatrix reads it and skips the
        // request while it is 0.
        mViewModel.mMatrixId = matrixId

        if (url == null) {
            Toast.makeText(this, "播放地址异常", Toast.LENGTH_SHORT).show()
            // Leaves through onBackPressed, so the player manager is asked first and the saved
            // orientation is restored.
            this.onBackPressed()
        } else {
            updateAndPlay(
                url,
                title,
                img,
                name,
                logo,
                if (follow == true || (mViewModel.mMatrixId == 0L)) true else false
            )
        }
    }

    private fun initPlay() {
        findViewById<IvDetailPlayer>(R.id.detail_iv_player).titleView.setOnClickListener { onBackPressed() }
        findViewById<IvDetailPlayer>(R.id.detail_iv_player).publisherFollow.setOnClickListener {
            mViewModel.followMatrix()
        }
    }

    private fun updateAndPlay(
        url: String,
        videoTitle: String?,
        coverUrl: String?,
        publisherName: String?,
        publisherLogo: String?,
        followed: Boolean
    ) {
        findViewById<IvDetailPlayer>(R.id.detail_iv_player).titleView.text = videoTitle

        findViewById<IvDetailPlayer>(R.id.detail_iv_player).setPublisherInfo(publisherName, publisherLogo, followed)
        findViewById<IvDetailPlayer>(R.id.detail_iv_player).setPlayUrl(url, coverUrl)
        findViewById<IvDetailPlayer>(R.id.detail_iv_player).startPlayLogic()
    }

    private fun observeAll() {
        mViewModel.followed.observe(this) {
            // Any emitted value hides the button; the value itself is ignored.
            findViewById<IvDetailPlayer>(R.id.detail_iv_player).publisherFollow.visibility = View.GONE
        }

        mViewModel.mMsg.observe(this) {
            Toast.makeText(this, it, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onStart() {
        setFullScreen()
        super.onStart()
    }

    override fun onBackPressed() {
        // When the player manager consumes the press, the activity stays open and the orientation
        // is left as it is.
        if (IvPlayerManager.instance.handleBackPress()) return

        requestedOrientation = mLastOrientation

        super.onBackPressed()
    }

    override fun onResume() {
        super.onResume()
        IvPlayerManager.instance.onResume()
    }

    override fun onPause() {
        IvPlayerManager.instance.onPause()
        super.onPause()
        // Clearing the pending transition removes the animation when this screen is left.
        overridePendingTransition(0, 0)
    }

    override fun onDestroy() {
        IvPlayerManager.instance.releaseAllVideos()
        super.onDestroy()
    }

    companion object {

        // Video style value that marks a vertical (portrait) video
        private const val ORIENTATION_PORTRAIT = 2

        @JvmStatic
        fun play(fragment: Fragment, item: VideoItem) {
            fragment.context?.let { start(it, item) }
        }

        @JvmStatic
        fun play(activity: Activity, item: VideoItem) {
            start(activity, item)
        }

        @JvmStatic
        fun start(context: Context, item: VideoItem) {
            val url = item.url
            if (url == null) {
                return
            }
            val intent = Intent(context, IvPlayDetailActivity::class.java)
            val style = item.style ?: 0
            // Vertical videos (style 2) use verticalImg as the cover. A null style becomes 0 and
            // takes img.
            val active = if (style == 2) {
                item.verticalImg
            } else {
                item.img
            }
            intent.putExtra("img", active)
            intent.putExtra("url", url)
            intent.putExtra("title", item.name)
            intent.putExtra("publish_name", item.userName)
            intent.putExtra(
                "publish_head",
                item.userLogo
            )
            // Only a followed value of exactly 1 marks the publisher as followed.
            intent.putExtra("publish_follow", item.followed == 1)
            intent.putExtra("matrix_id", item.matrixId ?: 0L)
            // The raw style goes out as the orientation extra, which onCreate compares with
            // ORIENTATION_PORTRAIT.
            intent.putExtra("orientation", style)
            context.startActivity(intent)
        }
    }
}
