/*
 * Encodes the text into a ZXing bit matrix of exactly the requested size, with UTF-8 text and a
 * one-module quiet zone, then copies it bit by bit into an ARGB bitmap.
 */
package com.ixnevex.fc.component.core.util

import android.graphics.Bitmap
import android.graphics.Color

import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter

object QRCodeHelper {
    /**
     * A black-on-white QR code of the text, width x height pixels.
     */
    @JvmStatic
    fun generateQRBitmap(content: String, width: Int, height: Int): Bitmap {
        val hints = mapOf(EncodeHintType.CHARACTER_SET to "UTF-8", EncodeHintType.MARGIN to 1)
        val matrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints)
        // The pixel array is row-major, so index i maps to column i % width and row i / width; for
        // example, with width 200, i = 450 reads the matrix at (50, 2).
        val pixels = IntArray(width * height) { i ->
            if (matrix.get(i % width, i / width)) Color.BLACK else Color.WHITE
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
    }
}
