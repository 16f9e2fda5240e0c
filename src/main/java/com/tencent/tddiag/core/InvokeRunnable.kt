/*
 * Adapts a no-argument lambda to Runnable for posting to the UI Handler.
 */
package com.tencent.tddiag.core

class InvokeRunnable(private val action: () -> Unit) : Runnable {
    override fun run() {
        action()
    }
}
