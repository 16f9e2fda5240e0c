/*
 * Wraps one VMTPlayer and the page plugin it installs, giving hosts a small API for set-up, page
 * binding, playback control and teardown. initPlayer must run first: it creates or reuses the
 * VMTPlayer, stores the PlayerConfig and its data source provider, and installs the plugin set
 * that getPluginConfig builds for the chosen screen mode. Most other calls go through player() or
 * pagePlugin(). Before initPlayer or after release they do nothing or return null or false, except
 * handleBackPressed, which runs its fallback task. loadVideoWithDefinition parses a manifest and
 * picks the sub-stream whose pixel area best fits the wanted definition.
 */
package com.tencent.qqlive.svpplayer

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerInfo
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.seek.RequestSeekEvent
import com.tencent.qqlive.modules.vb.vmtplayer.export.plugin.IVMTPluginDataSource
import com.tencent.qqlive.modules.vb.vmtplayer.export.view.VMTBasePluginViewConfig
import com.tencent.qqlive.modules.vb.vmtplayer.impl.VMTDataSourceProvider
import com.tencent.qqlive.modules.vb.vmtplayer.impl.VMTPlayer
import com.tencent.qqlive.modules.vb.vmtplayer.impl.VMTPlayerInitConfig
import com.tencent.qqlive.modules.vb.vmtplayer.impl.config.VMTPluginConfig
import com.tencent.qqlive.modules.vb.vmtplayer.impl.config.VMTPluginItem
import com.tencent.qqlive.modules.vb.vmtplayer.impl.license.NotAuthorizedException
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginInfo
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTPlayerLogger
import com.tencent.qqlive.plugin.common.ScreenMode
import com.tencent.qqlive.svpplayer.pageplugin.PagePlugin
import com.tencent.qqlive.svpplayer.panomanager.M3u8Utils
import com.tencent.qqlive.svpplayer.panomanager.PanoPlayerUtils
import com.tencent.qqlive.svpplayer.playerplugin.VideoInfoBuilder
import com.tencent.thumbplayer.api.TPPlayerMgr

open class Player<PROVIDER : VMTDataSourceProvider?> {
    /**
     * Uses the runtime class name, so subclasses log under their own name.
     */
    private val mTag = javaClass.name
    /**
     * Receives the result of loadVideoWithDefinition: the parsed projection info, and the index of
     * the chosen sub-stream or -1 when parsing failed.
     */
    interface ProjectionInfoCallback {
        fun getProjectionInfo(pi: PanoPlayerUtils.ProjectionInfo)
        fun getPlayIndex(index: Int)
    }


    /**
     * Null until initPlayer and again after release; most methods reach it through player() and
     * skip their work when it is null.
     */
    protected var mPlayer: VMTPlayer? = null
    var playerConfig: PlayerConfig<PROVIDER>? = null
        private set
    var currentDataSourceProvider: PROVIDER? = null
        protected set
    protected var mActivity: Activity? = null
    protected var mAnchorView: View? = null
    var currentPluginConfig: VMTPluginConfig? = null
        protected set


    fun addPlugin(pluginItem: VMTPluginItem) {
        player()?.addPlugin(pluginItem)
    }


    /**
     * 绑定Page
     * @param anchorView 播放器所在View树
     */
    fun attachToPage(
            activity: Activity,
            anchorView: ViewGroup,
    ) {
        // Nothing happens if initPlayer has not created a player yet.
        player()?.apply {
            setActivity(activity)
            attachToPage(anchorView)
            mActivity = activity
            mAnchorView = anchorView
            // The activity may already be past onStart when it attaches, so the matching page
            // callback is replayed here. The state holds one value, so STARTED replays only
            // onPageStart and RESUMED only onPageResume. An activity that is not a LifecycleOwner
            // gets neither.
            val state = (activity as? LifecycleOwner)?.lifecycle?.currentState
            if (state == Lifecycle.State.STARTED) {
                pagePlugin()?.onPageStart()
            }
            if (state == Lifecycle.State.RESUMED) {
                pagePlugin()?.onPageResume()
            }
        }
    }

    protected fun createPlayer(): VMTPlayer {
        val context = VMTPlayerInitConfig.getAppContext()
        // Built from the application context kept by VMTPlayerInitConfig, so the player does not
        // hold the activity passed later to attachToPage.
        return VMTPlayer(context, "")
    }

    /**
     * 解绑Page
     */
    fun detachFromPage() {
        player()?.apply {
            detachFromPage(false)
        }
        // The stored activity and anchor view are cleared even when no player exists.
        mActivity = null
        mAnchorView = null
    }

    fun getCurrentPosition(): Long? {
        return getPlayerInfo()?.getCurrentPosition()
    }

    /**
     * Read through the page plugin's context, so it is null before initPlayer or when the
     * installed page plugin is not a PagePlugin.
     */
    fun getPlayerInfo(): VMTPlayerInfo? = pagePlugin()?.getContext()?.playerInfo


    /**
     * If no page plugin is available, remedialTask runs at once so the host's own back handling
     * still happens.
     */
    fun handleBackPressed(remedialTask: Runnable) {
        val pagePlugin = pagePlugin()
        if (pagePlugin != null) {
            pagePlugin.handleBackPressed(remedialTask)
        } else {
            remedialTask.run()
        }
    }

    /**
     * 根据playerConfig和screenMode初始化播放器
     */
    open fun initPlayer(playerConfig: PlayerConfig<PROVIDER>, @ScreenMode screenMode: Int) {
        isPlayerInited()
        // An existing player is reused, so calling initPlayer again installs onto the same
        // VMTPlayer instead of creating a second one.
        mPlayer = mPlayer ?: createPlayer()
        mPlayer?.apply {
            this@Player.playerConfig = playerConfig
            currentDataSourceProvider = playerConfig.dataSourceProvider()
            currentPluginConfig = getPluginConfig(playerConfig, screenMode).also {
                VMTPlayerLogger.d("Player", "播放器启用的窗口模式 = $screenMode")
                pagePlugin()?.getContext()
            }
            try {
                // The provider is set before installPlayer is called. The non-null assertion holds
                // because currentPluginConfig was assigned just above.
                setPluginDataSourceProvider(currentDataSourceProvider)
                installPlayer(currentPluginConfig!!)
            } catch (e: NotAuthorizedException) {
                if (notAuthorizedCallback == null) {
                    if (VMTPlayerInitConfig.getIsDebug()) {
                        throw RuntimeException("未授权且没有处理未授权的情况，可通过设置NotAuthorizedCallback处理未授权的情况")
                    } else {
                        VMTPlayerLogger.e(
                                mTag,
                                "未授权且没有处理未授权的情况，可通过设置NotAuthorizedCallback处理未授权的情况"
                        )
                    }
                } else {
                    notAuthorizedCallback?.notAuthorized(VMTPlayerInitConfig.getAppContext())
                }
            }
        }
    }


    /**
     * Both report false when there is no player info, for example before initPlayer.
     */
    fun isPaused() = pagePlugin()?.getContext()?.playerInfo?.isPausing() ?: false
    fun isPlaying() = pagePlugin()?.getContext()?.playerInfo?.isPlaying() ?: false
    fun loadVideo(videoInfo: VideoInfoBuilder) {
        pagePlugin()?.loadVideo(videoInfo)
    }

    fun loadVideoWithDefinition(url: String, wantedDefinition: Definition, projectInfoCallback: ProjectionInfoCallback) {
        M3u8Utils.parser(url, object : M3u8Utils.IParserCallback {
            override fun onSuccess(pi: PanoPlayerUtils.ProjectionInfo) {
                // getMatchedPlayUrl returns one of the sub_url values from this same list, so the
                // loop below finds its index; only the first matching entry is reported.
                val realUrl = getMatchedPlayUrl(wantedDefinition, pi)

                VideoInfoBuilder()
                        .playOnlineVideo(realUrl)
                        .setAutoPlay(true)?.apply {
                            pagePlugin()?.loadVideo(this)
                        }
                for (index in pi.projection_list.indices) {
                    if (pi.projection_list[index].sub_url == realUrl) {
                        projectInfoCallback.getPlayIndex(index)
                        break
                    }
                }
                projectInfoCallback.getProjectionInfo(pi)
            }

            override fun onFail() {
                // On parse failure the original url is played unchanged, the index is -1 and the
                // projection info carries only master_url.
                VideoInfoBuilder()
                        .playOnlineVideo(url)
                        .setAutoPlay(true)
                        .apply {
                            pagePlugin()?.loadVideo(this)
                        }
                projectInfoCallback.getPlayIndex(-1)
                projectInfoCallback.getProjectionInfo(PanoPlayerUtils.ProjectionInfo().apply {
                    master_url = url

                })
            }

        })
    }

    /**
     * 选取不超过目标分辨率的最高档位，低于最低档位时取最低档位
     */
    private fun getMatchedPlayUrl(wantedDefinition: Definition, pi: PanoPlayerUtils.ProjectionInfo): String {
        val resolution = wantedDefinition.resolution
        val playUrlMap = HashMap<Int, String>()
        // Entries whose width times height are equal share one key, so the later sub_url
        // overwrites the earlier one.
        pi.projection_list.indices.forEach {
            playUrlMap[getResolutionFromSubUrl(pi.projection_list[it].resolution)] = pi.projection_list[it].sub_url
        }

        // Keys are pixel areas sorted ascending. Example with 720*480, 1280*720 and 1920*1080
        // (345600, 921600, 2073600): a wanted 1000000 lies between 921600 and 2073600 and picks
        // 1280*720. A wanted 100000 is below the lowest and picks 720*480. A wanted 3000000
        // matches no pair and keeps the highest. A single entry skips the loop; an empty list
        // makes the next line throw.
        val resolutions = playUrlMap.keys.sorted()
        var finalResolution = resolutions[resolutions.size - 1]
        for (index in 0 until resolutions.size - 1) {
            val start = resolutions[index]
            val end = resolutions[index + 1]
            if (index == 0 && resolution < start) {
                finalResolution = start
                break
            }
            if (start <= resolution && end > resolution) {
                finalResolution = start
                break
            }
        }

        return playUrlMap[finalResolution].toString()
    }


    /**
     * Expects the form width*height, so "720*480" gives 345600; a value without "*" or with
     * non-numeric parts throws.
     */
    private fun getResolutionFromSubUrl(resolution: String): Int {
        //720*480
        val resolutionString = resolution.split("*")
        return resolutionString[0].toInt() * resolutionString[1].toInt()
    }

    /**
     * The safe cast yields null when the installed page plugin is of another class.
     */
    fun pagePlugin(): PagePlugin? = player()?.getPagePlugin() as? PagePlugin

    /**
     * JvmOverloads generates the shorter overloads so Java callers can omit the defaulted
     * arguments.
     */
    @JvmOverloads
    fun pause(pauseTag: String? = null) {
        pagePlugin()?.pause(pauseTag)
    }

    @JvmOverloads
    fun play(pauseTag: String? = null, forcePlay: Boolean = false) {

        // The proxy setting is global to TPPlayerMgr, so it is re-enabled on every play. It is
        // turned off only when the current asset's vid (its play URL) contains "flv".
        TPPlayerMgr.setProxyEnable(true)
        getPlayerInfo()?.getCurrentVideoInfo()?.vmtAsset?.vid?.let { url ->
            if (url.contains("flv")) {
                TPPlayerMgr.setProxyEnable(false)
            }
        }
        pagePlugin()?.play(pauseTag, forcePlay)
    }

    fun player(): VMTPlayer? = mPlayer
    fun registerCallback(callback: PlayerCallback) {
        pagePlugin()?.registerCallback(callback)
    }

    fun release() {
        // playerConfig is kept, but the player, page binding, provider and plugin config are
        // dropped; a later initPlayer builds a new VMTPlayer.
        mPlayer?.release()
        mPlayer = null
        mActivity = null
        mAnchorView = null
        currentDataSourceProvider = null
        currentPluginConfig = null
    }

    fun removePlugin(plugin: Class<out VMTBasePlugin<out IVMTPluginDataSource, out VMTBasePluginInfo, out VMTBasePluginViewConfig>>) {
        player()?.removePlugin(plugin)
    }

    @JvmOverloads
    fun seekTo(position: Long, autoPlay: Boolean = true, isAccurateSeek: Boolean = false) {
        // Accurate seek is passed to RequestSeekEvent as 1 and the default as 0; autoPlay defaults
        // to true.
        pagePlugin()?.postEvent(RequestSeekEvent(position, if (isAccurateSeek) 1 else 0, autoPlay))
    }

    /**
     * 设置循环播放
     */
    fun setLoopPlay(loop: Boolean) {
        pagePlugin()?.setLoopPlay(loop)
    }

    fun setPreload(isPreload: Boolean) {
        pagePlugin()?.setPreload(isPreload)
    }

    fun stop() {
        pagePlugin()?.stop()
    }

    fun switchFullScreen() {
        pagePlugin()?.forceFullScreen()
    }

    fun unregisterCallback(callback: PlayerCallback) {
        pagePlugin()?.unregisterCallback(callback)
    }

    fun updateDataSourceProvider(dataSourceProvider: PROVIDER) {
        val pluginContext = pagePlugin()?.getContext()
        // The stored provider and the player's plugin data source change only when a player
        // exists; otherwise the call has no effect.
        player()?.apply {
            currentDataSourceProvider = dataSourceProvider
            setPluginDataSourceProvider(dataSourceProvider)
        }
    }

}
