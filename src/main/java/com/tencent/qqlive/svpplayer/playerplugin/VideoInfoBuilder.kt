/*
 * Collects playback settings through chained setters and turns them into a VMTVideoInfo in build.
 * The play methods choose the source kind and store its string, and build places that string as a
 * file path for type 4 or as a vid for type 5. A name given to setDefinition becomes the selected
 * definition and is appended, with the video string as its url, after any added through
 * addDefinition.
 */
package com.tencent.qqlive.svpplayer.playerplugin

import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTDefinition
import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTVideoInfo
import com.tencent.qqlive.modules.vb.playerplugin.impl.VideoAsset

import java.util.ArrayList

class VideoInfoBuilder {
    private var mAutoPlay = false
    /**
     * build appends to this list on each call, so building twice with a definition name set adds
     * that definition twice.
     */
    private var mDefinitions = ArrayList<VMTDefinition>()
    private var mDefinitionName: String? = null
    private var mSkipIntro: Long = 0
    private var mSkipTail: Long = 0
    private var mVideoUrl: String? = null
    // 4: local file path, 5: online url
    private var playType = -1
    fun addDefinition(definitionName: String, url: String): VideoInfoBuilder {
        mDefinitions.add(VMTDefinition.fromNames(definitionName).setUrl(url))
        return this
    }

    fun build(): VMTVideoInfo {
        val videoInfo: VMTVideoInfo = VMTVideoInfo(VideoAsset())
        // The skip values are stored into millisecond fields as given, so the setters' durations
        // are read as milliseconds.
        videoInfo.appointedSkipEndMs = mSkipTail
        videoInfo.appointedSkipStartMs = mSkipIntro
        if (mDefinitionName != null) {
            val def: VMTDefinition = VMTDefinition.fromNames(mDefinitionName)
            videoInfo.definition = def
            // The url here is the string from playLocalVideo or playOnlineVideo, so a local file
            // path can end up as a definition url.
            mDefinitions.add(def.setUrl(mVideoUrl))
        }
        videoInfo.setAutoPlay(mAutoPlay)
        videoInfo.vmtAsset.playType = playType
        if (playType == 4) {
            videoInfo.vmtAsset.filePath = mVideoUrl
        } else if (playType == 5) {
            videoInfo.vmtAsset.vid = mVideoUrl
        }
        videoInfo.definitions = mDefinitions
        return videoInfo
    }

    fun playLocalVideo(filePath: String): VideoInfoBuilder {
        mVideoUrl = filePath
        playType = 4
        return this
    }

    fun playOnlineVideo(url: String): VideoInfoBuilder {
        mVideoUrl = url
        playType = 5
        return this
    }

    fun setAutoPlay(isAutoPlay: Boolean): VideoInfoBuilder {
        mAutoPlay = isAutoPlay
        return this
    }

    fun setDefinition(definitionName: String): VideoInfoBuilder {
        mDefinitionName = definitionName
        return this
    }

    fun setSkipIntro(introDuration: Long): VideoInfoBuilder {
        mSkipIntro = introDuration
        return this
    }

    fun setSkipTail(tailDuration: Long): VideoInfoBuilder {
        mSkipTail = tailDuration
        return this
    }
}
