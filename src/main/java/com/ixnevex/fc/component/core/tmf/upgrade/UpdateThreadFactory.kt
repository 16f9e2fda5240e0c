package com.ixnevex.fc.component.core.tmf.upgrade

import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

/**
 * Names the worker threads of the upgrade files.
 */
class UpdateThreadFactory : ThreadFactory {
    private val mCount = AtomicInteger()

    override fun newThread(r: Runnable): Thread {
        return Thread(r, "update-" + mCount.incrementAndGet())
    }
}
