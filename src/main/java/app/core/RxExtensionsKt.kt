/*
 * Extensions that subscribe an Observable and forward its next, error and complete signals into
 * another emitter, registering the subscription so disposing the emitter disposes it; the second
 * variant runs extraNext first.
 */
package app.core

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.disposables.Disposable

inline fun <T : Any> Observable<T>.bindToEmitter(emitter: ObservableEmitter<T>): Disposable
        = subscribe({ emitter.onNext(it) }, { emitter.onError(it) }, { emitter.onComplete() }).also { emitter.setDisposable(it) }

inline fun <T : Any> Observable<T>.bindToEmitter(emitter: ObservableEmitter<T>, crossinline extraNext: (T) -> Unit): Disposable
        = subscribe({ extraNext(it); emitter.onNext(it); }, { emitter.onError(it) }, { emitter.onComplete() }).also { emitter.setDisposable(it) }
