/*
 * One bottom tab's label, per-state icons and colours, and whether tapping selects it or only
 * fires.
 */
package com.ixnevex.fc.component.btvvideo.view.navigation

data class BottomMenu(
    val isNative: Boolean,
    val androidSrc: String,
    val title: String,
    val normalIcon: Int,
    val selectedIcon: Int,
    val normalTxtColor: Int,
    val selectedTxtColor: Int,
    val isSelectModel: Boolean,
    var needLogin: Boolean = false
)
