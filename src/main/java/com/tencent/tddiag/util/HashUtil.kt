/*
 * Hashes bytes, strings and files with MD5, computes HMAC-SHA256 over strings, and renders byte
 * arrays as lowercase hex or unwrapped Base64. Algorithm lookup and key errors are rethrown as
 * IOException, so callers handle one checked exception type.
 */
package com.tencent.tddiag.util

import android.util.Base64
import java.io.File
import java.io.IOException
import java.security.InvalidKeyException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

object HashUtil {

    private val hexChars = charArrayOf(
        '0', '1', '2', '3', '4', '5', '6',
        '7', '8', '9', 'a', 'b', 'c', 'd',
        'e', 'f'
    )

    @JvmStatic
    @Throws(IOException::class)
    private fun hmac(macAlg: String, msg: String, key: String): ByteArray {
        // Both the message and the key are taken as their UTF-8 bytes.
        try {
            val mac = Mac.getInstance(macAlg)
            mac.init(SecretKeySpec(key.toByteArray(), macAlg))
            return mac.doFinal(msg.toByteArray())
        } catch (e: NoSuchAlgorithmException) {
            throw IOException(e)
        } catch (e: InvalidKeyException) {
            throw IOException(e)
        }
    }

    @JvmStatic
    fun ByteArray.toBase64(): String =
        Base64.encodeToString(this, Base64.NO_WRAP)

    @JvmStatic
    fun ByteArray.toHexString(): String {
        val sb = StringBuilder()
        for (b in this) {
            val bi = b.toInt()
            // Masking keeps negative bytes in range: byte -1 becomes int -1, both nibbles give 15,
            // and it prints as "ff".
            sb.append(hexChars[bi shr 4 and 0xf]).append(hexChars[bi and 0xf])
        }
        return sb.toString()
    }

    @JvmStatic
    @Throws(IOException::class)
    fun hmacSha256(msg: String, key: String): ByteArray =
        hmac("HmacSHA256", msg, key)

    @JvmStatic
    @Throws(IOException::class)
    private fun digest(algorithm: String, file: File): ByteArray {
        val md = try {
            MessageDigest.getInstance(algorithm)
        } catch (e: NoSuchAlgorithmException) {
            throw IOException(e)
        }
        // The file is read in 32 KiB chunks, so its size does not bound memory use; the stream is
        // closed even when a read fails.
        val buf = ByteArray(32 * 1024)
        file.inputStream().use { fis ->
            while (true) {
                val n = fis.read(buf)
                if (n == -1) {
                    break
                }
                md.update(buf, 0, n)
            }
        }
        return md.digest()
    }

    @JvmStatic
    @Throws(IOException::class)
    private fun digest(algorithm: String, bytes: ByteArray): ByteArray {
        val md = try {
            MessageDigest.getInstance(algorithm)
        } catch (e: NoSuchAlgorithmException) {
            throw IOException(e)
        }
        return md.digest(bytes)
    }

    @JvmStatic
    @Throws(IOException::class)
    fun md5(file: File): ByteArray =
        digest("MD5", file)

    @JvmStatic
    @Throws(IOException::class)
    fun md5(bytes: ByteArray): ByteArray =
        digest("MD5", bytes)

    @JvmStatic
    @Throws(IOException::class)
    fun md5(data: String): ByteArray =
        digest("MD5", data.toByteArray())
}
