package com.ixnevex.brtvlist.utils

import android.content.Context
import android.graphics.Bitmap
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur

import kotlin.jvm.JvmStatic

/**
 * Blurs the bitmap in place: the result is copied back into the same bitmap that is returned.
 */
object Blur {
    @JvmStatic
    fun rsBlur(context: Context, bitmap: Bitmap, radius: Int): Bitmap {
        // Create script
        val rs: RenderScript = RenderScript.create(context)
        // Create allocations
        val inAlloc: Allocation = Allocation.createFromBitmap(rs, bitmap)
        // Output takes the input's type so copyTo can write straight back into the source bitmap.
        val outAlloc: Allocation = Allocation.createTyped(rs, inAlloc.type)
        // Create the blur script and set its radius
        val script: ScriptIntrinsicBlur =
            ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))
        script.setInput(inAlloc)
        // The intrinsic accepts only radii above 0 and up to 25; other values throw.
        script.setRadius(radius.toFloat())
        // Start the ScriptIntrinisicBlur
        script.forEach(outAlloc)
        // Copy the output to the blurred bitmap
        outAlloc.copyTo(bitmap)

        // Destroyed only after copyTo, since both allocations belong to this context.
        rs.destroy()
        return bitmap
    }
}
