/*
 * Wraps a player audio track record in a subclass chosen by its audioType, so callers can tell
 * track kinds apart by class. The private constructor limits subclasses to the four nested ones,
 * and the companion's two of functions build them, falling back to the shared UNKNOWN instance.
 */
package com.tencent.qqlive.modules.vb.playerplugin.impl

import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo

abstract class VMTAudioTrackInfo private constructor(
    private val tvkAudioTrackInfo: TVKNetVideoInfo.AudioTrackInfo
) {
    class Unknown(tvkAudioTrackInfo: TVKNetVideoInfo.AudioTrackInfo): VMTAudioTrackInfo(tvkAudioTrackInfo)

    class Surround(tvkAudioTrackInfo: TVKNetVideoInfo.AudioTrackInfo): VMTAudioTrackInfo(tvkAudioTrackInfo)

    class Multichannel(tvkAudioTrackInfo: TVKNetVideoInfo.AudioTrackInfo): VMTAudioTrackInfo(tvkAudioTrackInfo)

    class Stereo(tvkAudioTrackInfo: TVKNetVideoInfo.AudioTrackInfo): VMTAudioTrackInfo(tvkAudioTrackInfo)
    companion object Companion {

        @JvmField
        val UNKNOWN = Unknown(TVKNetVideoInfo.AudioTrackInfo())

        @JvmStatic
        fun of(tvkAudioTrackInfo: TVKNetVideoInfo.AudioTrackInfo?): VMTAudioTrackInfo {
            tvkAudioTrackInfo?.let {
                // For example audioType 3 gives Multichannel, while any value other than 2, 3 or 4
                // returns the shared UNKNOWN rather than an Unknown wrapping the given record.
                return when (it.audioType) {
                    2 -> {
                        Surround(it)
                    }
                    3 -> {
                        Multichannel(it)
                    }
                    4 -> {
                        Stereo(it)
                    }
                    else -> {
                        UNKNOWN
                    }
                }
            }
            return UNKNOWN
        }

        @JvmStatic
        fun of(audioType: Int): VMTAudioTrackInfo {
            // Builds a fresh record with only audioType set and maps it the same way as the other
            // overload.
            return of(
                TVKNetVideoInfo.AudioTrackInfo().apply {
                    this.audioType = audioType
                }
            )
        }

    }
}
