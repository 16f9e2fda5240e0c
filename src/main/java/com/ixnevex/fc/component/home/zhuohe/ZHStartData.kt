/*
 * Carries the scene ID that the UI launch event passes on.
 */
package com.ixnevex.fc.component.home.zhuohe

data class ZHStartData(val sceneId: String)
