/*
 * Helpers that turn TResp server responses into results, flows or plain values. Code 200 counts as
 * success; any other code throws or wraps an IOException that carries the response message. The
 * flow builders run the call on Dispatchers.IO and emit one value. The asData extensions do the
 * same check inline for callers already in a coroutine.
 */
package com.ixnevex.fc.component.core.app

import com.ixnevex.fc.component.core.network.TResp
import com.ixnevex.fc.component.core.network.TResult

import java.io.IOException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

open class BaseRepository {
    @Deprecated(message = "use asData or asDataNullable")
    suspend fun <T : Any> safeApiCall(call: suspend () -> TResult<T>): TResult<T> {
        return try {
            // Any Exception thrown by call, cancellation included, becomes TResult.Error.
            call()
        } catch (e: Exception) {
            TResult.Error(e)
        }
    }

    @Deprecated(message = "use asData or asDataNullable")
    suspend fun <T : Any> executeResponse(response: TResp<T>,
                                          successBlock: (suspend CoroutineScope.() -> Unit)? = null,
                                          errorBlock: (suspend CoroutineScope.() -> Unit)? = null)
            : TResult<T> {
        return coroutineScope {
            // Only code 200 counts as success. The block for the chosen branch runs before the
            // result is built.
            if (response.code == 200) {
                successBlock?.let { s -> s() }
                TResult.Success(response.data as T)
            } else {
                errorBlock?.let { e -> e() }
                TResult.Error(IOException(response.msg))
            }
        }
    }

    fun <T : Any> toFlow(call: suspend () -> TResp<T>): Flow<T> {
        return flow {
            val resp = call()
            val data = resp.data
            // Example: code 200 with null data still throws, so this flow never emits null.
            if (resp.code != 200 || data == null) {
                throw IOException(resp.msg)
            }
            emit(data)
        }.flowOn(Dispatchers.IO)
    }

    fun <T> toFlowNullable(call: suspend () -> TResp<T>): Flow<T?> {
        return flow {
            val resp = call()
            // Only the code is checked here, so code 200 with null data emits null.
            if (resp.code != 200) {
                throw IOException(resp.msg)
            }
            val data = resp.data
            emit(data)
        }.flowOn(Dispatchers.IO)
    }


    fun <T : Any> TResp<T>.asData(): T {
        val data = this.data
        if (this.code != 200 || data == null) {
            throw IOException(this.msg)
        }
        return data
    }

    fun <T> TResp<T>.asDataNullable(): T? {
        if (this.code != 200) {
            throw IOException(this.msg)
        }
        return this.data
    }
}
