package com.tencent.tddiag.util

import java.io.File

/** Runs the block and logs, instead of throwing, what goes wrong in it. */
inline fun wrapSafe(block: () -> Unit) {
    try {
        block()
    } catch (t: Throwable) {
        DiagLogger.error("tddiag", "unexpected error", t)
    }
}

fun File.md5(): ByteArray = HashUtil.md5(this)

fun ByteArray.md5(): ByteArray = HashUtil.md5(this)

fun String.md5(): ByteArray = HashUtil.md5(this)

fun ByteArray.toBase64(): String = with(HashUtil) { this@toBase64.toBase64() }
