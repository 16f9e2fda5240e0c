/* Part of the AkDanmaku stand-in (see DanmakuConfig.kt): measures and draws an item's text. */
package com.kuaishou.akdanmaku.render

import android.graphics.Canvas
import android.graphics.Paint
import com.kuaishou.akdanmaku.DanmakuConfig
import com.kuaishou.akdanmaku.data.DanmakuItem
import com.kuaishou.akdanmaku.ui.DanmakuDisplayer
import com.kuaishou.akdanmaku.utils.Size
import kotlin.math.ceil

open class SimpleRenderer {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    private fun prepare(item: DanmakuItem, displayer: DanmakuDisplayer): Paint {
        paint.textSize = item.data.textSize * displayer.density
        paint.color = item.data.textColor
        return paint
    }

    open fun measure(item: DanmakuItem, displayer: DanmakuDisplayer, config: DanmakuConfig): Size {
        val p = prepare(item, displayer)
        val metrics = p.fontMetrics
        return Size(ceil(p.measureText(item.data.content)).toInt(), ceil(metrics.descent - metrics.ascent).toInt())
    }

    open fun draw(item: DanmakuItem, canvas: Canvas, displayer: DanmakuDisplayer, config: DanmakuConfig) {
        val p = prepare(item, displayer)
        canvas.drawText(item.data.content, 0f, -p.fontMetrics.ascent, p)
    }
}
