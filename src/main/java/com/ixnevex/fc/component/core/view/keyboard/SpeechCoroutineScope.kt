/*
 * Coroutine scope over a given context; close cancels that context's job, stopping every coroutine
 * launched in it.
 */
package com.ixnevex.fc.component.core.view.keyboard

import java.io.Closeable

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

class SpeechCoroutineScope(override val coroutineContext: CoroutineContext) : Closeable,
    CoroutineScope {
    override fun close() {
        coroutineContext.cancel()
    }
}
