/* Part of the AkDanmaku stand-in (see DanmakuConfig.kt): draws the items of its player as they cross the view. */
package com.kuaishou.akdanmaku.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View

class DanmakuView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    internal var player: DanmakuPlayer? = null

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val player = player ?: return
        val time = player.currentTime()
        if (time < 0 || width == 0) return
        val displayer = DanmakuDisplayer(width, height, resources.displayMetrics.density)
        val config = player.config
        val rowHeight = height / config.rows
        var pending = false
        for (item in player.items) {
            val elapsed = time - item.data.position
            if (elapsed > config.duration) continue
            pending = true
            if (elapsed < 0) continue
            val size = item.size ?: player.renderer.measure(item, displayer, config).also { item.size = it }
            val x = width - (width + size.width) * elapsed / config.duration
            // Each item is drawn once into a bitmap of its own measured size, as renderers expect.
            val bitmap = item.cache ?: Bitmap.createBitmap(size.width.coerceAtLeast(1), size.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
                .also { player.renderer.draw(item, Canvas(it), displayer, config); item.cache = it }
            canvas.drawBitmap(bitmap, x.toFloat(), (item.row * rowHeight).toFloat(), null)
        }
        if (pending && player.isPlaying) postInvalidateOnAnimation()
    }
}
