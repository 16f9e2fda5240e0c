/*
 * Shows a video detail screen: a player at the top and a one-tab pager holding a
 * FilmsIntroFragment below it. onCreate reads the id and module extras, clears any restored
 * fragments, sets up the player and pager, and then collects a detail flow from
 * FilmsDetailViewModel in lifecycleScope. Each emitted VideoDetailWrap starts playback when it has
 * a URL and is handed to the intro fragment. Fullscreen moves the player view between frameNormal
 * and frameScreen, and mLastSys carries the system-bars behaviour from enterFull to exitFull.
 * Other classes can call changeSet to switch the playing URL.
 */
package com.ixnevex.brtvlist.ui.play

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import com.ixnevex.brtvlist.databinding.BlistActFilmsDetailBinding
import com.ixnevex.brtvlist.navigator.PagerNavigatorAdapter
import com.ixnevex.brtvlist.pojo.VideoDetailWrap
import com.ixnevex.fc.component.api.ServiceUtil
import com.ixnevex.fc.component.core.app.BaseActivity
import com.ixnevex.fc.component.core.network.NetDataUtil
import com.ixnevex.fc.component.core.util.currentSystemBarsBehavior
import com.ixnevex.fc.component.core.util.keepScreenOn
import com.ixnevex.fc.component.core.util.resetSystemBarsBehavior
import com.ixnevex.fc.component.core.util.setFullScreen
import com.ixnevex.fc.component.core.view.singleClick
import com.ixnevex.fc.component.player.TIMVideoManager
import com.ixnevex.fc.component.player.listener.OnGotChildUrlListener

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import me.bravanex.android.devkit.utils.SizeUtils
import me.bravanex.android.devkit.utils.StatusBarHelper

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class FilmsDetailActivity : BaseActivity() {

    /**
     * Obtained through ViewModelProvider, so the view model and its cached videoWrap outlive a
     * configuration change of this activity.
     */
    private val mViewModel by lazy {
        ViewModelProvider(this).get(FilmsDetailViewModel::class.java)
    }

    private val mBinding by lazy {
        BlistActFilmsDetailBinding.inflate(layoutInflater)
    }

    /**
     * Null until the first enterFull; exitFull hands it back to resetSystemBarsBehavior.
     */
    private var mLastSys: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(mBinding.root)
        keepScreenOn(true)
        StatusBarHelper.setStatusColor(this, Color.parseColor("#191A1E"))
        // A missing extra or a null intent both give id 0.
        val videoId = intent?.getLongExtra("video_id", 0) ?: 0
        val moduleName = intent?.getStringExtra("module_name")
        // On recreation the fragment manager restores the old pages, so every restored fragment is
        // removed; commitAllowingStateLoss avoids the exception a plain commit throws once state
        // is saved.
        if (savedInstanceState != null) {
            supportFragmentManager.beginTransaction().also { ft ->
                supportFragmentManager.fragments.forEach {
                    ft.remove(it)
                }
            }.commitAllowingStateLoss()
        }
        initViews()
        initPlay()
        setBottomViewPage()
        // Example: moduleName "fcvideo_theme" loads the theme detail; any other value, null
        // included, loads the regular detail.
        val flow = if (VIDEO_THEME == moduleName) mViewModel.getThemeVideoDetail(videoId, moduleName) else mViewModel.getVideoDetail(videoId, moduleName)
        onEachVideoWrap(flow)
    }

    private fun onEachVideoWrap(flow: Flow<VideoDetailWrap>) {
        // A null or empty videoSrc skips playback, but the intro fragment is still updated.
        flow.onEach { wrap ->
            val details = wrap.details
            val playUrl = details.videoSrc
            if (!playUrl.isNullOrEmpty()) {
                updateAndPlay(playUrl, details.videoTitle, details.videoImg)
            }
            // find yields null when the pager has not added the fragment yet, and the is-check
            // then skips the call.
            supportFragmentManager.fragments.find { fragment ->
                fragment is FilmsIntroFragment
            }.let {
                if (it is FilmsIntroFragment) (it).setIntro(wrap)
            }
        }.catch {
            it.printStackTrace()
            Toast.makeText(this@FilmsDetailActivity, NetDataUtil.getMessage(it), Toast.LENGTH_SHORT).show()
        }.launchIn(lifecycleScope)
    }

    /**
     * Starts an extra collection that runs beside any earlier one, both bound to lifecycleScope.
     */
    @Suppress("unused")
    internal fun getVideoDetail(videoId: Long, moduleName: String?) {
        onEachVideoWrap(mViewModel.getVideoDetail(videoId, moduleName))
    }

    override fun onBackPressed() {
        // The player manager gets the first chance to consume back.
        if (TIMVideoManager.getInstance().handleBackPress()) return
        // Landscape is only set by enterFull, so back leaves fullscreen before it closes the
        // activity.
        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            exitFull()
        } else {
            super.onBackPressed()
        }
    }

    override fun onStart() {
        super.onStart()
        // Reapplies fullscreen window settings when the activity comes back while the player is
        // still fullscreen.
        if (mBinding.detailPlayer.isFullScreen()) {
            setFullScreen()
        }
    }

    override fun onPause() {
        // Playback is paused before the superclass pause runs.
        TIMVideoManager.getInstance().onPause()
        super.onPause()
    }

    override fun onDestroy() {
        // The player is released before the superclass destroy runs.
        mBinding.detailPlayer.release()
        super.onDestroy()
    }

    private fun initViews() {
        val wm = getSystemService(Context.WINDOW_SERVICE) as WindowManager // 获取windowManager
        val outMetrics = DisplayMetrics() // 创建了一张白纸
        wm.defaultDisplay.getMetrics(outMetrics) // 给白纸设置宽高
        val width = outMetrics.widthPixels
        // 设置播放画布的大小
        val layoutParams = mBinding.frameNormal.layoutParams
        layoutParams.width = width
        // A 16:9-like box: a width of 1080 px gives 1080 / 1.77 = 610 px high.
        layoutParams.height = (width / 1.77).toInt()
        mBinding.frameNormal.layoutParams = layoutParams
    }

    private fun initPlay() {
        mBinding.detailPlayer.titleView.setOnClickListener {
            onBackPressed()
        }
        mBinding.detailPlayer.imageScreen.setOnClickListener {
            // Toggling only works once requestedOrientation is portrait or landscape; unspecified
            // just shows a toast.
            if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
                Toast.makeText(this, "无法旋转", Toast.LENGTH_LONG).show()
            } else if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) { // 退出全屏
                exitFull()
            } else if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                enterFull()
            }
        }
        // The player starts in the non-fullscreen state, matching its place in frameNormal.
        mBinding.detailPlayer.setFullScreenState(false)
        mBinding.outTvTitle.setShadowLayer(SizeUtils.dp2px(this, 5.0f).toFloat(), 0f, 0f, 0x4D000000)
        mBinding.outImvBack.setOnClickListener {
            onBackPressed()
        }
        // The player reports the resolved URL, which goes to the home module's TV link; a null
        // targetUrl or a missing service does nothing.
        mBinding.outImvTv.singleClick { view ->
            mBinding.detailPlayer.callChildUrl(object : OnGotChildUrlListener {
                override fun onGotChildUrls(targetUrl: String?, parentUrl: String?, childUrls: List<String>?) {
                    targetUrl?.let {
                        ServiceUtil.getModuleHomeService()?.toTVLink(view.context, it)
                    }
                }
            })
        }
        // Play events from the player are forwarded to the view model.
        mBinding.detailPlayer.setPlayListener(mViewModel::observeVideoPlay)
    }

    private fun updateAndPlay(playUrl: String?, title: String?, imageUrl: String?) {
        // The same title is shown inside the player and on the outer bar.
        mBinding.detailPlayer.titleView.text = title
        mBinding.detailPlayer.setPlayUrl(playUrl, imageUrl)
        mBinding.detailPlayer.startPlayLogic()
        mBinding.outTvTitle.text = title

    }

    /**
     * Switches only the URL; the poster comes from the last loaded wrap (null if none) and the
     * titles stay as they were.
     */
    internal fun changeSet(playUrl: String) {
        val videoImg = mViewModel.videoWrap?.details?.videoImg
        mBinding.detailPlayer.setPlayUrl(playUrl, videoImg)
        mBinding.detailPlayer.startPlayLogic()
    }

    private fun setBottomViewPage() {
        // One title means one page; its length drives both the indicator and the adapter count.
        val ss = arrayOf("简介")
        val mMagicIndicator = mBinding.magicIndicator
        val commonNavigator = CommonNavigator(this)
        commonNavigator.isSkimOver = true
        commonNavigator.isAdjustMode = false
        commonNavigator.adapter = PagerNavigatorAdapter(mBinding.viewPager, ss)
        mMagicIndicator.navigator = commonNavigator
        mBinding.viewPager.offscreenPageLimit = 2
        // Only the current page is resumed; the others stay started.
        mBinding.viewPager.adapter = PagerAdapter(supportFragmentManager, ss)
        ViewPagerHelper.bind(mBinding.magicIndicator, mBinding.viewPager)
    }

    private fun enterFull() {
        // The guard turns repeated calls into no-ops, so the view is never moved twice.
        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) return
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE

        // A view must leave its old parent before addView, or addView throws.
        mBinding.frameNormal.removeView(mBinding.detailPlayer)
        val layoutParams = mBinding.detailPlayer.layoutParams
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        mBinding.detailPlayer.layoutParams = layoutParams
        mBinding.frameScreen.addView(mBinding.detailPlayer)
        mBinding.detailPlayer.setFullScreenState(true)
        // Captured before setFullScreen changes the behaviour, so exitFull can restore it.
        mLastSys = currentSystemBarsBehavior()
        setFullScreen()
    }

    private fun exitFull() {
        // Mirrors enterFull: the player goes back into frameNormal and the window state is undone
        // in reverse.
        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) return
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        mBinding.frameScreen.removeView(mBinding.detailPlayer)
        val layoutParams = mBinding.detailPlayer.layoutParams
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        mBinding.detailPlayer.layoutParams = layoutParams
        mBinding.frameNormal.addView(mBinding.detailPlayer)
        mBinding.detailPlayer.setFullScreenState(false)
        resetSystemBarsBehavior(mLastSys)
        // Clears the fullscreen flag, then sets the status bar colour from onCreate again.
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        StatusBarHelper.setStatusColor(this, Color.parseColor("#191A1E"))
    }

    private class PagerAdapter(fm: FragmentManager, private val list: Array<String>) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getCount(): Int {
            return list.size
        }

        override fun getItem(position: Int): Fragment {
            // Each position gets a fresh FilmsIntroFragment; onEachVideoWrap finds it by type, not
            // by position.
            return FilmsIntroFragment.newInstance()
        }

    }

    companion object {
        @JvmStatic
        fun start(context: Context, videoId: Long, moduleName: String?) {
            val intent = Intent(context, FilmsDetailActivity::class.java)
            intent.putExtra("video_id", videoId)
            // When the extra is left out, getStringExtra returns null in onCreate, which selects
            // the regular detail.
            if (moduleName != null) {
                intent.putExtra("module_name", moduleName)
            }
            context.startActivity(intent)
        }

        /**
         * Compared with the module_name extra in onCreate to choose the theme detail request.
         */
        private const val VIDEO_THEME = "fcvideo_theme"
    }
}
