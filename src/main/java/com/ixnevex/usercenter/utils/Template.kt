/*
 * Helpers for a lazy ViewModel lookup, and for wrapping one suspend call into a single-value Flow
 * that runs on a chosen dispatcher, IO by default.
 */
package com.ixnevex.usercenter.utils

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlin.coroutines.CoroutineContext

inline fun <reified T : ViewModel> ViewModelStoreOwner.viewModel() = lazy {
    // Resolved on first access, through the owner's ViewModelProvider.
    ViewModelProvider(this).get(T::class.java)
}


/** Wraps a single suspend call into a flow that runs on [context]. */
fun <T> toFlow(
    context: CoroutineContext = Dispatchers.IO,
    call: suspend () -> T
): Flow<T> {
    return flow { emit(call.invoke()) }.flowOn(context)
}


/**
 * Like toFlow but typed nullable, so a null result is emitted as a value.
 */
fun <T> toFlowNullable(
    context: CoroutineContext = Dispatchers.IO,
    call: suspend () -> T?
): Flow<T?> {
    return flow { emit(call.invoke()) }.flowOn(context)
}
