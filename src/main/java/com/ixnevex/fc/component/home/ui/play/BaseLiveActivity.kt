/*
 * Base for live-playback screens: it reads the orientation and live id from the intent, forces
 * landscape unless portrait was asked for, gives the id to BaseLiveViewModel and requests the live
 * detail. Observers on the view model's LiveData route each result to an abstract hook that
 * subclasses implement: load state, liver info, follow success and messages. On each detail
 * update, selectView picks a URL from the current live status: the preview for 1, playback for 3
 * and the live RTMP stream otherwise. playUrl ignores empty or repeated URLs before calling
 * onUpdateAndPlay. The orientation held before launch is restored on back.
 */
package com.ixnevex.fc.component.home.ui.play

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.ixnevex.fc.component.core.app.BaseActivity
import com.ixnevex.fc.component.core.util.keepScreenOn
import com.ixnevex.fc.component.core.util.setFullScreen
import com.ixnevex.fc.component.home.pojo.LiveStream
import com.ixnevex.fc.component.home.pojo.LiverInfo
import com.ixnevex.fc.component.home.pojo.VideoItem

abstract class BaseLiveActivity : BaseActivity() {

    /**
     * Created lazily and scoped to this activity, so it is first built when observeAll registers
     * its observers.
     */
    private val mViewModel: BaseLiveViewModel by lazy {
        ViewModelProvider(this).get(BaseLiveViewModel::class.java)
    }

    /**
     * Values passed to onLoadState; subclasses receive these codes.
     */
    protected val STATE_LOADING = 1
    protected val STATE_ERROR = 2
    protected val STATE_NORMAL = 3

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        keepScreenOn(true)
        setContentView(getLayoutResId())
        // Saved before landscape is forced so that onBackPressed can restore it.
        mLastOrientation = requestedOrientation
        // A missing extra means landscape, and so does the 0 that start() stores for a null
        // orientation, because only 2 keeps portrait.
        val style = intent?.getIntExtra("orientation", ORIENTATION_LANDSCAPE)
        if (style != ORIENTATION_PORTRAIT) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
        // A missing id becomes 0.
        val id = intent?.getLongExtra("live_id", 0L) ?: 0L
        initViews()
        observeAll()
        mViewModel.mLiveId = id
        onLoadState(STATE_LOADING)
        getLiveDetail()
    }

    override fun onStart() {
        super.onStart()
        // 播放としての全面表示
        setFullScreen()
    }

    protected fun getLiveDetail() {
        mViewModel.liveDetail()
    }

    protected fun followMatrix() {
        mViewModel.followMatrix()
    }

    private fun observeAll() {
        // Only the first entry of liveStreamList is used, and a null or empty list passes null.
        // The state becomes normal even if no URL ends up playing.
        mViewModel.mLiveDetail.observe(this, {
            // 此处设置主播的播放地址优先级
            // 有预告时播放视频，有回看播放回看
            // 都没有时播放直播 
            selectView(it.liveStreamList?.firstOrNull())
            onLoadState(STATE_NORMAL)
        })
        mViewModel.mLiveErrorState.observe(this,{
            // Any other error state leaves the load state unchanged.
            if (it == BaseLiveViewModel.STATE_LIVE_DETAIL_ERROR){
                onLoadState(STATE_ERROR)
            }
        })
        mViewModel.mOnMatrixInfo.observe(this,{
            onUpdateLiverInfo(it)
        })
        mViewModel.followed.observe(this,{
            // The emitted value is ignored; each emission simply triggers the hook.
            onFollowSucceed()
        })
        mViewModel.mMsg.observe(this,{
            Toast.makeText(this, it, Toast.LENGTH_SHORT).show()
        })
    }

    private var mCurrentUrl: String? = null
    /**
     * Null, empty, or the same URL as the one already playing is ignored, so a detail refresh with
     * an unchanged URL does not restart playback. Title and cover come from the current detail and
     * may be null.
     */
    private fun playUrl(url : String?) {
        if (url != null) {
            if (!TextUtils.isEmpty(url) && !TextUtils.equals(mCurrentUrl, url)) {
                mCurrentUrl = url
                mViewModel.mLiveDetail.value.let {
                    onUpdateAndPlay(url, it?.name, it?.liveCover)
                }
            }
        }
    }

    protected fun selectView(streamVideo: LiveStream?) {
        // Status 1 with an empty preview plays nothing. For any status other than 1 or 3, a URL is
        // played only when the stream and its pullRtmp are non-null.
        when (mViewModel.mCurrentLiveStatus) {
            // 预告
            1 -> {
                var previewUrl = ""
                mViewModel.mLiveDetail.value.let {
                    previewUrl = it?.perviewUrl ?: ""
                }
                if (!TextUtils.isEmpty(previewUrl)) {
                    playUrl(previewUrl)
                }
            }
            3 -> {
                // 回看
                var playbackUrl = streamVideo?.playbackUrl
                // The stream's own playback URL wins, and the detail-level one is only a fallback;
                // if both are empty, playUrl ignores the result.
                if (TextUtils.isEmpty(playbackUrl)) {
                    playbackUrl = mViewModel.mLiveDetail.value?.playbackUrl
                }
                playUrl(playbackUrl)
            }
            else -> {
                // 直播
                // 直接播放
                if (streamVideo != null && streamVideo.stream != null && streamVideo.stream!!.pullRtmp != null) {
                    playUrl(streamVideo.stream!!.pullRtmp)
                }
            }
        }
    }


    abstract fun initViews()

    @LayoutRes
    abstract fun getLayoutResId(): Int

    /**
     * 加载状态接口
     */
    abstract fun onLoadState(state: Int)

    /**
     * 更新主播信息
     */
    abstract fun onUpdateLiverInfo(info: LiverInfo)

    /**
     * 更新播放控制器
     */
    abstract fun onUpdateAndPlay(url: String, title: String?, img: String?)

    /**
     * 关注成功的回调
     */
    abstract fun onFollowSucceed()

    private var mLastOrientation: Int = 0

    override fun onBackPressed() {
        // Restores the orientation recorded in onCreate before the activity finishes.
        requestedOrientation = mLastOrientation
        super.onBackPressed()
    }

    companion object {
        const val ORIENTATION_LANDSCAPE = 1
        const val ORIENTATION_PORTRAIT = 2

        /**
         * The orientation extra is 1 or 2, or 0 when null, and onCreate treats 0 as landscape.
         */
        fun <T : BaseLiveActivity> start(
            context: Context,
            liveId: Long,
            orientation: Int?,
            clazz: Class<T>
        ) {
            val intent = Intent(context, clazz)
            // 1、横屏 2、竖屏
            intent.putExtra("orientation", if (orientation == null) 0 else orientation)
            intent.putExtra("live_id", liveId)
            context.startActivity(intent)
        }

        @JvmStatic
        fun <T : BaseLiveActivity> play(fragment: Fragment, item: VideoItem, clazz: Class<T>){
            // If the fragment has no context, nothing is launched; a null item id becomes 0.
            fragment.context?.let { start(it, item.id ?:0L, item.style, clazz) }
        }

        @JvmStatic
        fun <T : BaseLiveActivity> play(activity: Activity, item: VideoItem, clazz: Class<T>){
            activity.let { start(it, item.id ?:0L, item.style, clazz) }
        }

        @JvmStatic
        fun <T : BaseLiveActivity> play(context: Context, item: VideoItem, clazz: Class<T>){
            context.let { start(it, item.id ?:0L, item.style, clazz) }
        }
    }
}
