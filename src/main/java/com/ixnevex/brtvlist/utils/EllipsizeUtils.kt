/*
 * Shortens a TextView's text so that, within its maxLines, it ends in "..." and leaves room on the
 * last line for a separate ellipsize view. The measuring waits for a posted callback, when the
 * views have been laid out and have widths. StaticLayout builds the same line breaks the TextView
 * would use at its content width.
 */
package com.ixnevex.brtvlist.utils

import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.view.View
import android.widget.TextView

import kotlin.jvm.JvmStatic

object EllipsizeUtils {
    @JvmStatic
    fun adjust(textView: TextView, ellipsizeView: View, originText: String?) {
        // With no text, both views are GONE, so neither takes up space.
        if (originText == null || originText.isEmpty()) {
            textView.text = null
            textView.visibility = View.GONE
            ellipsizeView.visibility = View.GONE
            return
        }
        textView.visibility = View.VISIBLE
        // INVISIBLE rather than GONE keeps the ellipsize view in layout, so its width can be read
        // inside the posted block.
        ellipsizeView.visibility = View.INVISIBLE
        textView.post {
            val leftPadding = textView.paddingLeft
            val rightPadding = textView.paddingRight
            var lines: Int = textView.maxLines

            val paint: TextPaint = textView.paint

            val width: Int = textView.width - leftPadding - rightPadding

            val staticLayout = StaticLayout(
                originText,
                paint,
                width,
                Layout.Alignment.ALIGN_NORMAL,
                1f,
                0f,
                false
            )
            if (staticLayout.lineCount <= lines) {
                textView.text = originText
                ellipsizeView.visibility = View.GONE
                return@post
            }
            // maxLines becomes the zero-based index of the last allowed line. Example: with
            // maxLines 2 and a four-line layout, lines is 1 and limitEnd is where the second line
            // starts.
            lines--

            val limitEnd = staticLayout.getLineStart(lines)
            if (limitEnd >= originText.length) {
                textView.text = originText
                ellipsizeView.visibility = View.GONE
                return@post
            }

            // The rest of the text is laid out again at the width left beside the ellipsize view.
            // Its first line gives how much fits on the last visible line.
            val newWidth: Int = width - ellipsizeView.width
            val subSequence = originText.subSequence(limitEnd, originText.length)
            val subStaticLayout = StaticLayout(
                subSequence,
                paint,
                newWidth,
                Layout.Alignment.ALIGN_NORMAL,
                1f,
                0f,
                false
            )
            // This is getLineEnd(0) minus 1, which drops one more character to make room for
            // "...". Example: if the narrowed first line ends at 20, then 19 characters follow
            // limitEnd.
            val subEnd = subStaticLayout.getLineEnd(0) + 1 - 2
            textView.text = originText.subSequence(0, limitEnd + subEnd).toString() + "..."
            ellipsizeView.visibility = View.VISIBLE
        }
    }
}
