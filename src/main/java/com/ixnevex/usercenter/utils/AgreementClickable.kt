/*
 * Turns an HTML string into styled text in a TextView whose links report their URL to a
 * caller-supplied block. initContent parses the HTML through getClickableHtml, which finds every
 * URLSpan and passes each one to setLinkClickable. setLinkClickable adds a ClickableSpan over the
 * same range.
 */
package com.ixnevex.usercenter.utils

import android.graphics.Color
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.text.util.Linkify
import android.view.View
import android.widget.TextView

class AgreementClickable {

    fun initContent(textView: TextView, content: String, clickBlock: (String?) -> Unit) {
        // Set before the text is assigned so that TextView applies the mask during that
        // assignment.
        textView.autoLinkMask = Linkify.WEB_URLS
        textView.text = getClickableHtml(content, clickBlock)
        // Without LinkMovementMethod, touches are not dispatched to ClickableSpan.onClick.
        textView.movementMethod = LinkMovementMethod.getInstance()
    }


    private fun getClickableHtml(html: String, clickBlock: (String?) -> Unit): CharSequence {
        val spannedHtml = Html.fromHtml(html)
        val clickableHtmlBuilder = SpannableStringBuilder(spannedHtml)
        // Returns an empty array when the HTML has no links, leaving the text unstyled.
        val urls = clickableHtmlBuilder.getSpans(0, spannedHtml.length, URLSpan::class.java)
        for (span in urls) {
            setLinkClickable(clickableHtmlBuilder, span, clickBlock)
        }
        return clickableHtmlBuilder
    }

    private fun setLinkClickable(
        clickableHtmlBuilder: SpannableStringBuilder,
        urlSpan: URLSpan,
        clickBlock: (String?) -> Unit

    ) {
        val start = clickableHtmlBuilder.getSpanStart(urlSpan)
        val end = clickableHtmlBuilder.getSpanEnd(urlSpan)
        // Reusing the original flags keeps the same edge behavior when text is inserted at the
        // span boundaries.
        val flags = clickableHtmlBuilder.getSpanFlags(urlSpan)
        // Links are drawn white without underline and report their URL on click
        val clickableSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                clickBlock.invoke(urlSpan?.url)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = Color.WHITE
                ds.isUnderlineText = false
            }
        }
        // The URLSpan is not removed, so both spans cover the same characters.
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags)
    }
}
