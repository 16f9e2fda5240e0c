/*
 * Plays panoramic video through PanoPlayerManager instances, keeping one cached player per
 * container view and tracking which one is currently playing. start and preLoadUrl fill the pool,
 * release and releaseAllVideos empty it, and the playback, position, program and VR methods act on
 * the current player only. A single shared event listener is registered on whichever player is
 * playing and routes prepared, completion, scale, zoom and capture events back into the base class
 * and the pending capture listener. callChildUrl asks the current player for projection info and
 * returns the highest-resolution child URL on the main handler.
 */
package com.ixnevex.fc.component.player

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.util.Log
import android.view.ViewGroup
import android.widget.FrameLayout
import com.ixnevex.fc.component.player.listener.OnGotChildUrlListener
import com.ixnevex.fc.component.player.listener.OnVideoCapturedListener
import com.ixnevex.fc.component.player.panomanager.PanoPlayerManager
import com.ixnevex.fc.component.player.pojo.ProgramInfo
import com.ixnevex.fc.component.player.util.CommonUtil
import com.ixnevex.fc.component.player.util.Tools
import com.tencent.qqlive.svpplayer.panomanager.IPanoEventListener
import com.tencent.qqlive.svpplayer.panomanager.PanoPlayerUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlin.math.max

/**
 * 全景视频播放
 */
class TIMVideoManager private constructor() : BaseVideoManager() {

    /**
     * The player that last went through start; every query and control method reads it, so a null
     * here makes them return defaults or do nothing.
     */
    private var playingPlayer: PanoPlayerManager? = null

    /**
     * Holds the caller of capture until onVideoCaptured fires; a second capture before the result
     * arrives replaces it.
     */
    private var mOnVideoCapturedListener: OnVideoCapturedListener? = null

    //是否已初始化
    private var mIsInitTim: Boolean = false

    //是否处于缩放状态
    private var mIsZoomed: Boolean = false

    // 每个容器对应一个缓存的播放器
    private val playerPool = HashMap<ViewGroup, PanoPlayerManager>()

    /**
     * Stops and unregisters the current player and every pooled player, empties the pool and
     * closes the coroutine scope, so a later start has to create and init fresh players.
     */
    override fun releaseAllVideos() {
        super.releaseAllVideos()
        mIsZoomed = false

        playingPlayer?.unregisterEventListener()
        playingPlayer?.stopPlay()

        playerPool.values.forEach {
            it.stopPlay()
            it.unregisterEventListener()
        }
        playerPool.clear()

        try {
            mScope.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        playingPlayer = null
    }

    /**
     * 销毁指定播放器
     * @param container FrameLayout
     */
    override fun release(container: FrameLayout) {
        // HashMap lookups on a ViewGroup go by the object itself, so only the same container
        // instance that was passed to start or preLoadUrl finds its player.
        Log.e("SVPPanoPlayerManager", "销毁指定播放器,是否有缓存 ${playerPool.containsKey(container)}")
        val poolPlayer = playerPool[container]
        Log.e("SVPPanoPlayerManager", "销毁指定播放器 ${poolPlayer != null}")
        poolPlayer?.unregisterEventListener()
        poolPlayer?.stopPlay()
        // Clearing playingPlayer when it is the released one keeps later controls from reaching a
        // stopped player.
        if (poolPlayer == playingPlayer) {
            playingPlayer = null
        }
        playerPool.remove(container)
    }

    override fun onResume() {
        super.onResume()
        // pausePlay(false) resumes and pausePlay(true) pauses; only the current player reacts,
        // pooled idle players are left alone.
        playingPlayer?.pausePlay(false)
    }

    override fun onPause() {
        super.onPause()
        playingPlayer?.pausePlay(true)
    }

    /**
     * 开始播放(前台服务保活)
     */
    fun startBackgroundPlay(
        context: Context?, title: String?, intro: String?, imagePath: String?
    ) {
        KeepPlayService.start(context, title, intro, imagePath)
    }

    /**
     * 停止播放（前台服务保活停止）
     */
    fun stopBackgroundPlay(context: Context?) {
        KeepPlayService.stop(context)
    }

    /**
     * Returns without effect when the context has no activity; every exception inside is logged
     * and swallowed.
     */
    override fun start(context: Context, url: String?, container: FrameLayout) {

        val activity = CommonUtil.getActivityContext(context)
        if (activity == null) {
            return
        }
        try {
            mIsZoomed = false

            // The previous player is stopped and its listener removed before switching, so only
            // one player feeds events to mIPanoEventListener; if the URL then turns out empty,
            // nothing is left playing.
            if (mIsInitTim) {
                playingPlayer?.stopPlay()
                playingPlayer?.unregisterEventListener()
            }
            val playUrl = Tools.getAkUrl(context, url)
            if (TextUtils.isEmpty(playUrl)) {
                return
            }
            // A pooled player is reused as is when its url equals the converted URL; otherwise it
            // is stopped and re-inited, and a new container gets a new player.
            var poolMg = getPoolPlayer(container)
            if (poolMg == null) {
                poolMg = PanoPlayerManager()
                Log.e("SVPPanoPlayerManager", "播放-缓存${container.hashCode()} $url")
                playerPool[container] = poolMg

                poolMg.init(activity, playUrl)
            } else {
                if (poolMg.url != playUrl) {
                    poolMg.stopPlay()
                    poolMg.unregisterEventListener()
                    poolMg.init(activity, playUrl)
                }
            }
            Log.e("SVPPanoPlayerManager", "播放url $playUrl")
            playingPlayer = poolMg

            poolMg.setVideoContainer(container)

            playingPlayer?.setVrScale(2f)

            // The zoom limit never drops below 2: a base mMaxZoomRate of 1.5 gives 2, 4 gives 4.
            val zoomRate = max(2f, mMaxZoomRate)
            playingPlayer?.setMaxZoomRate(zoomRate)

            playingPlayer?.setStretchMode(mScaleModel)

            playingPlayer?.enableDragging(mVideoDragging)
            playingPlayer?.enableScaling(mVideoScaling)
            playingPlayer?.enableAutoZoomDown(mAutoZoomDownEnabled)
            // Registering after all settings and just before startPlay means events only arrive
            // for a fully configured player.
            playingPlayer?.registerEventListener(mIPanoEventListener)
            playingPlayer?.startPlay()

            mIsInitTim = true
        } catch (e: Exception) {
            Log.e("TIMVideoManager", "start failed", e)
        }
    }

    /**
     * Calls onPrepared(true) first and then replays the same URL through start.
     */
    override fun loop(context: Context, url: String?, container: FrameLayout) {
        onPrepared(true)
        start(context, url, container)
    }

    /**
     * Inits a pooled player for the container without starting it or registering the listener; a
     * later start with a matching converted URL skips the re-init.
     */
    override fun preLoadUrl(context: Context, url: String, container: FrameLayout) {

        val activity = CommonUtil.getActivityContext(context)
        if (activity == null) {
            return
        }
        var poolMg = getPoolPlayer(container)
        if (poolMg == null) {
            poolMg = PanoPlayerManager()
            playerPool[container] = poolMg
        } else {
            poolMg.stopPlay()
            poolMg.unregisterEventListener()
        }
        poolMg.init(activity, url)
    }

    private fun getPoolPlayer(container: FrameLayout): PanoPlayerManager? {
        return playerPool[container]
    }

    /**
     * Shared by every player; events come only from the one registered in start.
     */
    private val mIPanoEventListener = object : IPanoEventListener {
        override fun onPlayPrepared() {
            Log.d("TIMVideoManager", "TIMVideoManager-onPlayPrepared")
            onPreparedDelay()
        }

        override fun onPlayReachEnd() {
            Log.d("TIMVideoManager", "onPlayReachEnd")
            onCompletion()
        }

        override fun onPlayError(code: PanoPlayerUtils.PanoPlayerErrorCode?) {
            Log.d("TIMVideoManager", "onPlayError $code")
        }

        override fun onSwitchProgramCompleted(index: Int) {
            Log.d("TIMVideoManager", "onSwitchProgramCompleted $index")
            listener()?.onSwitchProgramCompleted()
        }

        override fun onVideoCaptured(bm: Bitmap?) {
            // Posted to the main handler so the callback runs on that thread; the listener is
            // cleared either way, so a null bitmap drops the request without a callback.
            mMainHandler.post {
                bm?.let { mOnVideoCapturedListener?.onVideoCaptured(it) }
                mOnVideoCapturedListener = null
            }
        }

        override fun onVideoScaleChanged(videoScale: Float) {
            Log.d("TIMVideoManager", "onVideoScaleChanged")
            onScaleChanged(videoScale)
        }

        override fun onVideoZoomed(zoomIn: Boolean) {
            mIsZoomed = zoomIn
            Log.d("TIMVideoManager", "onVideoZoomed $mIsZoomed")
        }

        override fun onGotProjectionInfo(projectionInfo: PanoPlayerUtils.ProjectionInfo?) {
        }
    }

    /**
     * With no current player the left side is null and the identity check is false.
     */
    override fun isPlaying(): Boolean =
        playingPlayer?.playerStatus === PanoPlayerUtils.ePlayerStatus.PLAYER_STATUS_PLAYING

    override fun isPaused(): Boolean =
        playingPlayer?.playerStatus === PanoPlayerUtils.ePlayerStatus.PLAYER_STATUS_PAUSED

    override fun getCachePositionMs(): Long = 0L

    override fun getCurrentPositionMs(): Long = playingPlayer?.currentPositionMs ?: 0L

    override fun getDuration(): Long = playingPlayer?.mediaInfo?.duration ?: 0L

    override fun seekTo(positionMs: Long) {
        // toInt keeps the low 32 bits, so positions beyond Int.MAX_VALUE milliseconds wrap.
        playingPlayer?.seekTo(positionMs.toInt())
    }

    /**
     * Entries with null or empty resolution are skipped; width prefixes map to labels, e.g.
     * "3840*2160" becomes "4K超高清", and other widths keep their raw string.
     */
    override fun getProgramInfoList(): ArrayList<ProgramInfo> {
        val programInfoList = ArrayList<ProgramInfo>()
        playingPlayer?.mediaInfo?.ary_programinfo?.forEach {
            var resolution: String? = it?.resolution
            if (!resolution.isNullOrEmpty()) {
                if (resolution.startsWith("7680")) {
                    resolution = "8K尊享"
                } else if (resolution.startsWith("3840")) {
                    resolution = "4K超高清"
                } else if (resolution.startsWith("1920")) {
                    resolution = "1080P"
                } else if (resolution.startsWith("1280")) {
                    resolution = "720P"
                }
                programInfoList.add(ProgramInfo(it.programIndex.toLong(), resolution))
            }
        }
        return programInfoList
    }

    override fun selectProgram(programId: Long) {
        super.selectProgram(programId)
        playingPlayer?.selectProgram(programId.toInt())
    }

    /**
     * Returns the same value as getCurrentProgramId, 0 when there is no player.
     */
    override fun getCurrentProgramIndex(): Long {
        return playingPlayer?.currentProgramId?.toLong() ?: 0
    }

    override fun getCurrentProgramId(): Long {
        return playingPlayer?.currentProgramId?.toLong() ?: 0
    }

    override fun isVrModel(): Boolean {
        return playingPlayer?.isVrMode ?: false
    }

    override fun enableVrMode(enable: Boolean) {
        playingPlayer?.enableVrMode(enable)
    }

    /**
     * True unless the last onVideoZoomed reported zoom in; start and releaseAllVideos reset it.
     */
    val isOriginalState: Boolean
        get() = !mIsZoomed

    override fun preloadUrl(url: String?) {
    }

    private val mScope = PlayCoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Without a current player the listener is never called.
     */
    override fun callChildUrl(url: String, listener: OnGotChildUrlListener) {
        playingPlayer?.let {
            it.getProjectionInfo(url) { info ->
                val parentUrl = info?.master_url
                Log.d("TIMVideoManager", "callChildUrl: parentUrl $parentUrl")

                val originalList = info?.projection_list
                originalList?.forEach {
                    Log.d(
                        "TIMVideoManager",
                        "callChildUrl: original list ${it.resolution}, ${it.sub_url}"
                    )
                }

                // Sorts by the number before the first "*", highest first: "3840*2160" (3840)
                // comes before "1920*1080" (1920). A resolution that fails to parse counts as 0
                // and sorts last.
                val sortList =
                    originalList?.map { PJInfo(it.resolution, it.sub_url) }
                        ?.sortedByDescending {
                            try {
                                it.resolution?.split("*")?.run {
                                    if (this.isNotEmpty()) {
                                        this[0].toInt()
                                    } else {
                                        it.resolution.toInt()
                                    }
                                } ?: it.resolution?.toInt() ?: 0
                            } catch (e: Exception) {
                                0
                            }
                        }

                val childUrlList = arrayListOf<String>()
                sortList?.forEach {
                    Log.d(
                        "TIMVideoManager",
                        "callChildUrl: sort list ${it.resolution}, ${it.url}"
                    )
                    // A null sub_url becomes an empty string so the list keeps the sorted order
                    // and length.
                    childUrlList.add(it.url ?: "")
                }

                // The first entry is the highest resolution; with no projection entries the master
                // URL is returned, which may be null.
                val targetUrl = childUrlList.run {
                    when {
                        this.isNotEmpty() -> {
                            this[0]
                        }

                        else -> {
                            parentUrl
                        }
                    }
                }

                Log.d("TIMVideoManager", "callChildUrl: targetUrl $targetUrl")
                mMainHandler.post {
                    listener.onGotChildUrls(targetUrl, parentUrl, childUrlList)
                }

            }
        }
    }

    /**
     * The bitmap arrives later through onVideoCaptured, so the listener must be stored before the
     * request goes out.
     */
    override fun capture(listener: OnVideoCapturedListener) {
        mOnVideoCapturedListener = listener
        // A capture is only requested while playing or paused; in any other state no bitmap is
        // delivered and the listener is dropped.
        if (isPaused() || isPlaying()) {
            playingPlayer?.captureVideo()
        } else {
            mOnVideoCapturedListener = null
        }
    }

    private data class PJInfo(
        val resolution: String?,
        val url: String?
    )

    companion object {

        /**
         * Created on first use under a lock; together with the private constructor this gives one
         * shared manager per process.
         */
        private val sInstance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            TIMVideoManager()
        }

        @JvmStatic
        fun getInstance(): TIMVideoManager = sInstance

    }
}
