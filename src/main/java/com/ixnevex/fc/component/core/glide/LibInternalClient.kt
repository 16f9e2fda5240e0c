/*
 * Exposes one shared Call.Factory obtained from the instrumentation library's init().
 */
package com.ixnevex.fc.component.core.glide

import com.bonree.sdk.agent.engine.external.OkHttp3Instrumentation

object LibInternalClient {
    val internalClient = OkHttp3Instrumentation.init() as okhttp3.Call.Factory
}
