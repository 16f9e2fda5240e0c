/*
 * Wraps a coroutine context as a closable scope. close cancels the context's Job, if it has one,
 * and with it every coroutine started in this scope.
 */
package com.ixnevex.usercenter.usecase

import java.io.Closeable

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

class UseCaseCoroutineScope(context: CoroutineContext) : Closeable, CoroutineScope {
    override val coroutineContext: CoroutineContext = context
    override fun close() {
        coroutineContext.cancel()
    }
}
