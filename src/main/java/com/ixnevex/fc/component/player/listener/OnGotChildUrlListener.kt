/*
 * Single-method callback delivering a target URL, its parent URL and a nullable child URL list.
 */
package com.ixnevex.fc.component.player.listener

fun interface OnGotChildUrlListener {
    fun onGotChildUrls(targetUrl: String?, parentUrl: String?, childUrls: List<String>?)
}
