/*
 * Wraps a given coroutine context as a scope that is also Closeable, so closing it, for example
 * through use, cancels that context.
 */
package com.ixnevex.fc.component.player

import java.io.Closeable

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

class PlayCoroutineScope(override val coroutineContext: CoroutineContext) : Closeable,CoroutineScope{
    override fun close() {
        this.coroutineContext.cancel()
    }

}
