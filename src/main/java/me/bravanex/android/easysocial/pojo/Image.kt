/*
 * Makes ImageObject values: a bitmap is encoded to PNG bytes in memory, and a path is wrapped
 * without reading the file.
 */
package me.bravanex.android.easysocial.pojo

import android.graphics.Bitmap

import java.io.ByteArrayOutputStream

object Image {
    /**
     * The bitmap as PNG bytes.
     */
    @JvmStatic
    fun obtain(bitmap: Bitmap): ImageObject {
        val out = ByteArrayOutputStream()
        // PNG is lossless, so the quality of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
        return ImageObject.ByteData(out.toByteArray())
    }

    @JvmStatic
    fun obtain(path: String): ImageObject = ImageObject.LocalFile(path)
}
