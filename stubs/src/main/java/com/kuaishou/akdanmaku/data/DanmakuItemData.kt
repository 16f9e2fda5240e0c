/* Part of the AkDanmaku stand-in (see DanmakuConfig.kt): one item as the app gives it. */
package com.kuaishou.akdanmaku.data

data class DanmakuItemData(
    val danmakuId: Int,
    val position: Long,
    val content: String,
    val mode: Int,
    val textSize: Int,
    val textColor: Int,
    val rank: Int
)
