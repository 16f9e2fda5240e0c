/*
 * Supplies the default mutex-group priority lists: each of three known group names maps to a
 * one-entry list of view model names, and any other group, including null, gets null.
 */
package com.tencent.qqlive.svpplayer.datasource

import com.tencent.qqlive.modules.vb.mutexgroupplugin.IVMTMutexGroupPluginDataSource

class DefaultMutexGroupPriorityConfig: IVMTMutexGroupPluginDataSource {

    private val titleBarMutexGroupPriorityList = arrayListOf(
        "QMTTitleBarPluginViewModel"
    )

    private val centerBarMutexGroupPriorityList = arrayListOf(
        "QMTCenterContainerPluginVM"
    )
    private val bottomBarMutexGroupPriorityList = arrayListOf(
        "QMTBottomBarPluginViewModel"
    )

    /**
     * Returns the stored list itself rather than a copy, so changes a caller makes to it persist
     * for later calls.
     */
    override fun mutexViewPriorityListWithGroup(group: String?): MutableList<String>? {
        return when(group) {
            "VideoDetailTitleBar" -> {
                titleBarMutexGroupPriorityList
            }
            "VideoDetailBottomBar" -> {
                bottomBarMutexGroupPriorityList
            }
            "VideoDetailCenterBar" -> {
                centerBarMutexGroupPriorityList
            }
            else -> {
                null
            }
        }
    }
}
