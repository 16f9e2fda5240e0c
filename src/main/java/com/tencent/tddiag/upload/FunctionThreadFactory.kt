/*
 * Adapts a lambda into a ThreadFactory by handing each Runnable to it to build the thread.
 */
package com.tencent.tddiag.upload

import java.util.concurrent.ThreadFactory

@Suppress("NOTHING_TO_INLINE", "HidingField", "RedundantVisibilityModifier", "UNCHECKED_CAST")
internal class FunctionThreadFactory(private val function: (Runnable) -> Thread):ThreadFactory {
    override fun newThread(runnable:Runnable):Thread = function(runnable)
}
