/*
 * Extends BaseVideoItem with type codes, UI-only state and an H5 jump address. isLive and needFull
 * classify an item from type and isTVData. copy2VideoItem fills this instance from an existing
 * BaseVideoItem by reflection, which turns a base record into a VideoItem. The @Transient fields
 * are skipped by Gson and keep their defaults after parsing.
 */
package com.ixnevex.fc.component.home.pojo

import com.google.gson.annotations.SerializedName
import com.ixnevex.fc.component.api.pojo.BaseVideoItem
import java.lang.reflect.Field

class VideoItem : BaseVideoItem() {

    companion object {
        /*普通直播*/
        const val TYPE_LIVE = 6
        /*VR*/
        const val TYPE_VR = 43
        /*VR360*/
        const val TYPE_VR360 = 61
        /*8K*/
        const val TYPE_8k = 41
        /*4K*/
        const val TYPE_4K = 42
        /*互动视频*/
        const val TYPE_INTERACTIVE = 44

        //第三方H5跳转标志
        const val TYPE_H5 = 71

        const val TYPE_FULL_VIEW_LIVE = 55
        /*多码率直播*/
        const val TYPE_MULTIPLE_LIVE = 51
        /*多视角直播*/
        const val TYPE_MULTIPLE_VIEW = 56
        /*单视角直播*/
        const val TYPE_SINGLE_LIVE = 57
        /*慢直播*/
        const val TYPE_SLOW_LIVE = 52
        /*千视直播*/
        const val TYPE_THOUSAND = 53
        /*电视直播*/
        const val TYPE_TV = 54
        /*广播直播*/
        const val TYPE_TV_RADIO = 7

        /*普通点播*/
        const val TYPE_NORMAL = 4

        //广告
        const val TYPE_AD = 100
    }

    //是否选中
    @Transient
    var selected: Boolean = false

    //是否自动选中旋转屏数据
    @Transient
    var isAutoRotate: Boolean = false

    //是否为广播、电视
    @Transient
    var isTVData: Boolean = false

    //列表下面电台列表数据
    @Transient
    var tvProgramList: List<TVProgram>? = null

    //列表下面电台列表当前选中的 item
    @Transient
    var tvProgramSelectedIndex = -1

    @Transient
    var tvClassId: Long? = null

    //第三方H5跳转地址
    @SerializedName(value = "ad_jump_h5")
    var adH5: String? = null

    //是否清屏
    @Transient
    var isCleanScreen: Boolean = false

    //第三秒
    @Transient
    var second3: Boolean = false


    /**
     * Only the plain, multi-bitrate, single-view, slow and multi-view live codes count, so
     * TYPE_TV, TYPE_TV_RADIO, TYPE_FULL_VIEW_LIVE and TYPE_THOUSAND return false.
     */
    val isLive: Boolean get() {
        val _type = type
        return _type == TYPE_LIVE ||
                _type == TYPE_MULTIPLE_LIVE ||
                _type == TYPE_SINGLE_LIVE ||
                _type == TYPE_SLOW_LIVE ||
                _type == TYPE_MULTIPLE_VIEW
    }

    /**
     * 是否需要自动全屏播放
     */
    fun needFull(): Boolean {
        // False for items flagged as TV data or typed as radio, and true for every other item,
        // including TYPE_AD.
        return !isTVData && type != TYPE_TV_RADIO
    }

    //扩展基础数据
    fun copy2VideoItem(videoItem: BaseVideoItem): VideoItem {
        // Only fields declared directly on BaseVideoItem are copied, each made accessible, read
        // from the source and written to this, skipping CREATOR. A failure on one field is printed
        // and the loop continues.
        val fields = BaseVideoItem::class.java.declaredFields
        fields.forEach { field: Field ->
            try {
                field.isAccessible = true
                val name = field.name
                val value = field.get(videoItem)
                if ("CREATOR" != name) {
                    field.set(this, value)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return this
    }
}
