/*
 * Wraps a given CoroutineContext as a Closeable scope; close cancels the context's Job, if any,
 * and so its coroutines.
 */
package com.ixnevex.brtvlist.usecase

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import java.io.Closeable
import kotlin.coroutines.CoroutineContext

class UseCaseCoroutineScope(context: CoroutineContext) : Closeable, CoroutineScope {

    override val coroutineContext: CoroutineContext = context

    override fun close() = coroutineContext.cancel()
}
