/*
 * Draws each danmaku item on a pill-shaped background and then lets the base SimpleRenderer draw
 * the text on top. measure enlarges the base size by the padding and the margin. draw takes its
 * bounds from the canvas size, fits the background inside the vertical margins and shifts the text
 * by the padding.
 */
package com.ixnevex.ordercenter.danmaku

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import com.kuaishou.akdanmaku.DanmakuConfig
import com.kuaishou.akdanmaku.data.DanmakuItem
import com.kuaishou.akdanmaku.render.SimpleRenderer
import com.kuaishou.akdanmaku.ui.DanmakuDisplayer
import com.kuaishou.akdanmaku.utils.Size

class BgRenderer : SimpleRenderer() {
    private val backgroundPaint = Paint().apply {
        isAntiAlias = true
        color = Color.parseColor("#25262B")
    }

    private val rect = RectF()

    override fun measure(item: DanmakuItem, displayer: DanmakuDisplayer, config: DanmakuConfig): Size {
        val size = super.measure(item, displayer, config)
        // For example, text measuring 100x30 becomes 140x58: 20 on each side, plus 4 of padding
        // and 10 of margin at both top and bottom.
        return Size(size.width + PADDING_HORIZONTAL * 2, size.height + PADDING_VERTICAL * 2 + MARGIN_VERTICAL * 2)
    }

    override fun draw(item: DanmakuItem, canvas: Canvas, displayer: DanmakuDisplayer, config: DanmakuConfig) {
        // 绘制圆角背景
        rect.set(
            0f,
            MARGIN_VERTICAL.toFloat(),
            canvas.width.toFloat(),
            (canvas.height - MARGIN_VERTICAL).toFloat()
        )
        // Half the background height makes the ends fully round; for a 58-high canvas that is 29 -
        // 10 = 19, half of the 38-high rect.
        val cornerRadius = (canvas.height * 0.5f - MARGIN_VERTICAL)
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, backgroundPaint)

        // 将文字内容往右，下移动一点
        canvas.translate(PADDING_HORIZONTAL.toFloat(), (PADDING_VERTICAL + MARGIN_VERTICAL).toFloat())

        // 绘制 Super 的内容（画上文字部分）
        super.draw(item, canvas, displayer, config)
    }

    companion object {
        private const val PADDING_HORIZONTAL = 20
        private const val PADDING_VERTICAL = 4
        private const val MARGIN_VERTICAL = 10
    }
}
