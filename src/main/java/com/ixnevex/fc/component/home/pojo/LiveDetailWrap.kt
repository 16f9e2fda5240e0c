/*
 * Data class bundling a LiveDetail, a LiverInfo and a replaceable nav list.
 */
package com.ixnevex.fc.component.home.pojo

data class LiveDetailWrap(val detail: LiveDetail, val intro: LiverInfo, var nav: List<LiveNav>)
