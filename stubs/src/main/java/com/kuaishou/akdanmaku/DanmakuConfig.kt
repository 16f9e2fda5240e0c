/*
 * Stand-in for AkDanmaku (com.kuaishou:akdanmaku, not served): a small danmaku view. DanmakuPlayer hands its items to
 * DanmakuView, which lets each item cross from right to left from its position (ms after start), in rows, drawn by the
 * player's renderer. Only the members the app calls. This file: the display settings.
 */
package com.kuaishou.akdanmaku

class DanmakuConfig(
    /** How long one item takes to cross the view, in ms. */
    val duration: Long = 4000L,
    val rows: Int = 3
)
