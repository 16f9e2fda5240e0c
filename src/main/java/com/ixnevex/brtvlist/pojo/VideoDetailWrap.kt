/*
 * Pairs one video's details with an optional list of ThemeItem.Info entries.
 */
package com.ixnevex.brtvlist.pojo

data class VideoDetailWrap(
    val details: VideoDetailsItem,
    val list: List<ThemeItem.Info>?
)
