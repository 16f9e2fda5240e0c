/* Part of the AkDanmaku stand-in (see DanmakuConfig.kt): the view's size and density as renderers see them. */
package com.kuaishou.akdanmaku.ui

class DanmakuDisplayer(val width: Int, val height: Int, val density: Float)
