/*
 * Models one TV or radio schedule entry read by Gson, and sorts entries into waiting, playing or
 * replay by comparing the current clock with startTimeMillis. getStatusByTime judges one index
 * against its own start and the next entry's start. findPlayingIndex walks the list from the front
 * using it, so both assume entries are ordered by start time. The @Transient fields are skipped by
 * Gson, so startTimeMillis stays 0 until code sets it. Equality and hashing use only the five
 * serialized fields.
 */
package com.ixnevex.fc.component.home.pojo

import com.google.gson.annotations.SerializedName

class TVProgram {
    companion object {
        /*待播*/
        const val STATUS_WAIT = 0
        /*播放中*/
        const val STATUS_PLAYING = 1
        /*回看*/
        const val STATUS_REPLAY = 2

        /**
         * Returns WAIT for an out-of-range index. Otherwise it returns WAIT before the entry's
         * start, PLAYING from its start until the next entry starts, and REPLAY once the next
         * entry has started. The last entry has no successor, so after it starts it stays PLAYING.
         * Example: starts 1000 and 2000 with the clock at 2500 give REPLAY for index 0 and PLAYING
         * for index 1.
         */
        @JvmStatic
        fun getStatusByTime(position: Int, tvPrograms: List<TVProgram>): Int {
            //下标越界或列表为空
            if (position < 0 || position >= tvPrograms.size || tvPrograms.isEmpty()) {
                return STATUS_WAIT
            }

            //先自认为播放中
            val tvProgram = tvPrograms[position]

            //当前时间毫秒值
            val curMs = System.currentTimeMillis()

            if (curMs < tvProgram.startTimeMillis) {
                //当前时间毫秒值 < 开始时间毫秒值
                return STATUS_WAIT
            } else if (curMs == tvProgram.startTimeMillis) {
                //正好播放
                return STATUS_PLAYING
            } else {
                //大于播放开始时间
                val size = tvPrograms.size
                val nextIndex = position + 1
                if (nextIndex >= 0 && nextIndex < size) {
                    val nextProgram = tvPrograms[nextIndex]
                    if (curMs >= nextProgram.startTimeMillis) {
                        return STATUS_REPLAY
                    }
                }
            }
            return STATUS_PLAYING
        }

        @JvmStatic
        fun findPlayingIndex(tvPrograms: List<TVProgram>?): Int {
            if (tvPrograms == null || tvPrograms.isEmpty()) return -1

            val size = tvPrograms.size

            // Earlier entries come back as REPLAY and are passed over. Meeting WAIT means the
            // clock is before that entry, so no later entry can be playing. Example: starts 1000,
            // 2000 and 3000 with the clock at 2500 give REPLAY then PLAYING, returning 1.
            for (i in 0 until size) {
                val status = getStatusByTime(i, tvPrograms)
                if (status == STATUS_WAIT) {
                    return -1
                } else if (status == STATUS_PLAYING) {
                    return i
                }
            }

            return -1
        }
    }

    @SerializedName(value = "tv_program_id")
    var programId: Long? = null

    @SerializedName(value = "tv_program_name")
    var programName: String? = null

    @SerializedName(value = "replay_url")
    var replayUrl: String? = null

    @SerializedName(value = "format_start_time")
    var formatTime: String? = null

    @SerializedName(value = "start_time")
    var startTime: Long? = null

    @Transient
    var selected: Boolean = false

    @Transient
    var startTimeMillis: Long = 0

    @Transient
    var uiStatusCode: Int? = null

    fun isPlaying(statusCode: Int): Boolean {
        return statusCode == STATUS_PLAYING
    }

    fun getStatusName(statusCode: Int): String {
        return when (statusCode) {
            STATUS_WAIT -> "待播"
            STATUS_PLAYING -> "播放中"
            STATUS_REPLAY -> "回看"
            else -> ""
        }
    }

    /**
     * 获取状态name对应颜色
     */
    fun getPageStatusColor(statusCode: Int): Int {
        return if (statusCode == STATUS_PLAYING) {
            0xffca2426.toInt()
        } else {
            Int.MAX_VALUE
        }
    }

    /**
     * selected, startTimeMillis and uiStatusCode are ignored, which keeps this consistent with
     * hashCode.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is TVProgram) {
            if (this !== other) {
                programId == other.programId &&
                        programName == other.programName &&
                        replayUrl == other.replayUrl &&
                        formatTime == other.formatTime &&
                        startTime == other.startTime
            } else {
                true
            }
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        var result = programId?.hashCode() ?: 0
        result = 31 * result + (programName?.hashCode() ?: 0)
        result = 31 * result + (replayUrl?.hashCode() ?: 0)
        result = 31 * result + (formatTime?.hashCode() ?: 0)
        result = 31 * result + (startTime?.hashCode() ?: 0)
        return result
    }


}
