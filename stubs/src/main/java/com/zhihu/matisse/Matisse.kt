/*
 * Stand-in for the Matisse media picker (com.zhihu.android:matisse, not served): a small replacement that hands the
 * picking to the system's document picker (ACTION_GET_CONTENT) and reads its answer back. Only the members the app
 * calls.
 */
package com.zhihu.matisse

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import com.zhihu.matisse.engine.ImageEngine
import com.zhihu.matisse.internal.entity.CaptureStrategy
import java.io.File

class Matisse private constructor(internal val activity: Activity) {

    fun choose(mimeTypes: Set<MimeType>): SelectionCreator = SelectionCreator(this, mimeTypes)

    companion object {
        @JvmStatic
        fun from(activity: Activity): Matisse = Matisse(activity)

        /** The picked items' uris (one or several), or an empty list. */
        @JvmStatic
        fun obtainResult(data: Intent?): List<Uri> {
            val result = ArrayList<Uri>()
            val clip = data?.clipData
            if (clip != null) {
                for (i in 0 until clip.itemCount) clip.getItemAt(i).uri?.let { result.add(it) }
            } else {
                data?.data?.let { result.add(it) }
            }
            return result
        }

        /** The picked items as file paths: the file itself, the media store's path, or a copy in the cache. */
        @JvmStatic
        fun obtainPathResult(data: Intent?): List<String> = obtainResult(data).mapNotNull { pathOf(it) }

        /** The picker's app context, for reading the content the picker answers with. */
        private var lastContext: Context? = null

        private fun pathOf(uri: Uri): String? {
            if (uri.scheme == "file") return uri.path
            val context = lastContext ?: return null
            try {
                context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use {
                    if (it.moveToFirst()) {
                        val path = it.getString(0)
                        if (!path.isNullOrEmpty() && File(path).exists()) return path
                    }
                }
            } catch (e: Exception) {
                // no DATA column: fall back to a copy
            }
            val input = context.contentResolver.openInputStream(uri) ?: return null
            val file = File(context.cacheDir, "matisse_" + System.currentTimeMillis() + "_" + (uri.lastPathSegment ?: "item").substringAfterLast('/'))
            input.use { i -> file.outputStream().use { o -> i.copyTo(o) } }
            return file.absolutePath
        }

        internal fun remember(context: Context) {
            lastContext = context.applicationContext
        }
    }
}

/** The picker's options; the system picker shows its own theme, thumbnails and camera entry. */
class SelectionCreator internal constructor(private val matisse: Matisse, private val mimeTypes: Set<MimeType>) {
    private var maxSelectable = 1

    fun showSingleMediaType(single: Boolean) = this
    fun theme(themeId: Int) = this
    fun countable(countable: Boolean) = this
    fun capture(enable: Boolean) = this
    fun captureStrategy(strategy: CaptureStrategy) = this
    fun thumbnailScale(scale: Float) = this
    fun imageEngine(engine: ImageEngine) = this

    fun maxSelectable(max: Int): SelectionCreator {
        maxSelectable = max
        return this
    }

    fun forResult(requestCode: Int) {
        val types = mimeTypes.map { it.type }
        val intent = Intent(Intent.ACTION_GET_CONTENT)
            .addCategory(Intent.CATEGORY_OPENABLE)
            .setType(if (types.size == 1) types[0] else "*/*")
            .putExtra(Intent.EXTRA_MIME_TYPES, types.toTypedArray())
            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectable > 1)
        Matisse.remember(matisse.activity)
        matisse.activity.startActivityForResult(intent, requestCode)
    }
}
