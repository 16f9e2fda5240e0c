/*
 * Holds either a success value or an exception; creating an Error prints its stack trace.
 */
package com.ixnevex.fc.component.core.network

sealed class TResult<out T> {
    data class Success<out T>(val data: T) : TResult<T>()
    data class Error(val exception: Exception) : TResult<Nothing>() {
        init {
            exception.printStackTrace()
        }
    }
}
