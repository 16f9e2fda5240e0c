package com.ixnevex.fc.component.core

/**
 * The channel the installed package came from, set at start-up (Walle).
 */
object ChannelUtils {
    @JvmStatic
    var channelName: String = "other"
}
