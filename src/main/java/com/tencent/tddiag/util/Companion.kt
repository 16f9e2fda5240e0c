package com.tencent.tddiag.util

import android.util.Base64
import java.util.zip.CRC32

/** Decoding of the server's public key and its CRC, which names the key version an encrypted upload used. */
object Companion {
    fun decodeBase64(s: String): ByteArray = Base64.decode(s, Base64.DEFAULT)

    fun computeCrc(bytes: ByteArray): String = CRC32().apply { update(bytes) }.value.toString()
}
