/* Part of the AkDanmaku stand-in (see DanmakuConfig.kt): a measured size in px. */
package com.kuaishou.akdanmaku.utils

data class Size(val width: Int, val height: Int)
