/*
 * Adapts a no-argument lambda to Runnable; the core posts it after a delay.
 */
package com.tencent.tddiag.core

internal class DelayedInvokeRunnable(private val action: () -> Unit) : Runnable {
    override fun run() {
        action()
    }
}
