/*
 * Wraps a given coroutine context as a closeable scope; closing it cancels that context's job and
 * its children.
 */
package com.ixnevex.fc.component.core.user

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import java.io.Closeable

/**
 * 用户模块的协程作用域。
 */
internal class UserCoroutineScope(
    override val coroutineContext: CoroutineContext
) : Closeable, CoroutineScope {
    override fun close() {
        coroutineContext.cancel()
    }
}
