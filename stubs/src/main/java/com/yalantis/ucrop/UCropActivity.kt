/* Stand-in for uCrop's screen (see UCrop.kt): crops the centre, scales down, writes JPEG, answers with the output uri. */
package com.yalantis.ucrop

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import kotlin.math.min

class UCropActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val input = intent.getParcelableExtra<Uri>(UCrop.EXTRA_INPUT_URI)
        val output = intent.getParcelableExtra<Uri>(UCrop.EXTRA_OUTPUT_URI)
        val result = try {
            crop(input!!, output!!)
            // The answer holds only the output uri, without uCrop's extras for the output width,
            // height and aspect ratio.
            Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        // On failure this answers RESULT_CANCELED with no data, which the caller cannot tell from
        // the user backing out. Real uCrop answers UCrop.RESULT_ERROR carrying the throwable.
        setResult(if (result != null) RESULT_OK else RESULT_CANCELED, result)
        finish()
    }

    private fun crop(input: Uri, output: Uri) {
        val source = open(input).use { BitmapFactory.decodeStream(it) }
            ?: throw IllegalArgumentException("not an image: $input")
        val ratioX = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0f)
        val ratioY = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0f)
        var width = source.width
        var height = source.height
        if (ratioX > 0 && ratioY > 0) {
            if (width * ratioY > height * ratioX) width = (height * ratioX / ratioY).toInt() else height = (width * ratioY / ratioX).toInt()
        }
        var cropped = Bitmap.createBitmap(source, (source.width - width) / 2, (source.height - height) / 2, width, height)
        val maxX = intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0)
        val maxY = intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, 0)
        if (maxX > 0 && maxY > 0 && (width > maxX || height > maxY)) {
            val scale = min(maxX.toFloat() / width, maxY.toFloat() / height)
            cropped = Bitmap.createScaledBitmap(cropped, (width * scale).toInt().coerceAtLeast(1), (height * scale).toInt().coerceAtLeast(1), true)
        }
        val quality = intent.getIntExtra(UCrop.EXTRA_COMPRESSION_QUALITY, 90)
        val out = if (output.scheme == "file") FileOutputStream(output.path) else contentResolver.openOutputStream(output)
        out.use { cropped.compress(Bitmap.CompressFormat.JPEG, quality, it!!) }
    }

    private fun open(uri: Uri): InputStream? =
        if (uri.scheme == "file") FileInputStream(uri.path) else contentResolver.openInputStream(uri)
}
