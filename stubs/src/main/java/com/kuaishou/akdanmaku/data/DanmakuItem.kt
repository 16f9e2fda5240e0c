/* Part of the AkDanmaku stand-in (see DanmakuConfig.kt): an item being shown, with its measured size and row. */
package com.kuaishou.akdanmaku.data

import android.graphics.Bitmap
import com.kuaishou.akdanmaku.utils.Size

class DanmakuItem(val data: DanmakuItemData) {
    var size: Size? = null
    var row: Int = 0
    var cache: Bitmap? = null
}
