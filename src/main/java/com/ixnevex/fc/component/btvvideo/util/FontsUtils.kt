/*
 * Loads a font from the app assets and writes it into a named static field of Typeface through
 * reflection, so later reads of that field get the new font.
 */
package com.ixnevex.fc.component.btvvideo.util

import android.content.Context
import android.graphics.Typeface

object FontsUtils {
    @JvmStatic
    fun setDefaultFont(context: Context, staticTypefaceFieldName: String, fontAssetName: String?) {
        // Any failure, such as a missing asset, is swallowed here without a trace.
        try {
            val regular = Typeface.createFromAsset(context.assets, fontAssetName)
            replaceFont(staticTypefaceFieldName, regular)
        } catch (e: Exception) {
        }
    }

    private fun replaceFont(staticTypefaceFieldName: String, newTypeface: Typeface) {
        try {
            val staticField = Typeface::class.java.getDeclaredField(staticTypefaceFieldName)
            staticField.isAccessible = true
            staticField.set(null, newTypeface)
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }

    }
}
