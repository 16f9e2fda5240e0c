package com.ixnevex.fc.component.core.network

/**
 * Message and code of a failed request.
 */
object NetDataUtil {
    @JvmStatic
    fun getMessage(e: Throwable?): String? {
        return e?.message
    }

    @JvmStatic
    fun getMessage(error: TResult.Error): String? {
        return getMessage(error.exception)
    }

    /**
     * The server's code of a [DataException], or -1.
     */
    @JvmStatic
    fun getErrorCode(e: Throwable?): Int {
        return (e as? DataException)?.code ?: -1
    }
}
