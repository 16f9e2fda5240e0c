/* Part of the AkDanmaku stand-in (see DanmakuConfig.kt): holds the items and the clock, and drives the view. */
package com.kuaishou.akdanmaku.ui

import android.os.SystemClock
import com.kuaishou.akdanmaku.DanmakuConfig
import com.kuaishou.akdanmaku.data.DanmakuItem
import com.kuaishou.akdanmaku.data.DanmakuItemData
import com.kuaishou.akdanmaku.render.SimpleRenderer

class DanmakuPlayer(internal val renderer: SimpleRenderer, internal val config: DanmakuConfig = DanmakuConfig()) {
    internal var items: List<DanmakuItem> = emptyList()
    private var view: DanmakuView? = null
    private var startedAt = -1L
    private var pausedAt = -1L

    fun bindView(danmakuView: DanmakuView) {
        view = danmakuView
        danmakuView.player = this
    }

    fun updateData(dataList: List<DanmakuItemData>) {
        items = dataList.sortedBy { it.position }.mapIndexed { i, d -> DanmakuItem(d).also { it.row = i % config.rows } }
        view?.invalidate()
    }

    fun start() {
        val now = SystemClock.uptimeMillis()
        startedAt = if (startedAt < 0) now else if (pausedAt >= 0) startedAt + (now - pausedAt) else startedAt
        pausedAt = -1L
        view?.invalidate()
    }

    fun pause() {
        if (pausedAt < 0) pausedAt = SystemClock.uptimeMillis()
    }

    fun release() {
        pause()
        items = emptyList()
        view?.player = null
        view = null
    }

    /** ms since start, standing still while paused; -1 before start. */
    internal fun currentTime(): Long = when {
        startedAt < 0 -> -1L
        pausedAt >= 0 -> pausedAt - startedAt
        else -> SystemClock.uptimeMillis() - startedAt
    }

    internal val isPlaying: Boolean get() = startedAt >= 0 && pausedAt < 0
}
