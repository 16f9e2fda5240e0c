/*
 * Callbacks through which LBManager reports SDK binding, device search results, search stop or
 * failure, and connection changes to the UI.
 */
package com.ixnevex.fc.component.home.ui.link

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo

interface ILinkUIListener {

    /**
     * 初始化回调
     */
    fun onInitCallback(succeed: Boolean)

    fun onUpdateDevices(list: List<LelinkServiceInfo>)

    fun onBrowseStop()

    fun onBrowseFail()

    fun onConnect(info: LelinkServiceInfo)

    fun onDisconnect(info: LelinkServiceInfo, message: String)

}
