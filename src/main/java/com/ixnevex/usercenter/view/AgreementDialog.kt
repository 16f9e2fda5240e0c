/*
 * Shows a consent dialog with a refuse button and an accept button, each of which dismisses the
 * dialog and then calls its callback. onCreate makes the window transparent and full width, then
 * builds the message from HTML. getClickableHtml parses the HTML, and for each URLSpan it finds,
 * setLinkClickable lays a ClickableSpan over the same text. The two anchors open
 * UserAgreementActivity with the relief or the privacy type.
 */
package com.ixnevex.usercenter.view

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.text.util.Linkify
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.ixnevex.usercenter.R
import com.ixnevex.usercenter.ui.activity.UserAgreementActivity

class AgreementDialog(
    context: Context,
    private val onRefuseListener: () -> Unit,
    private val onEnsureListener: () -> Unit
) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.brtv_dialog_agreement)
        // Zeroing the decorView padding below lets the MATCH_PARENT width reach the screen edges
        // instead of stopping at the window's inset.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val attributes = window?.attributes
        attributes?.width = WindowManager.LayoutParams.MATCH_PARENT
        attributes?.height = WindowManager.LayoutParams.WRAP_CONTENT
        window?.attributes = attributes
        window?.decorView?.setPadding(0, 0, 0, 0)
        findViewById<View>(R.id.tv_cancel).setOnClickListener {
            dismiss()
            onRefuseListener()
        }
        findViewById<View>(R.id.tv_ensure).setOnClickListener {
            dismiss()
            onEnsureListener()
        }

        findViewById<TextView>(R.id.tv_content).apply {
            autoLinkMask = Linkify.WEB_URLS
            text = getClickableHtml(
                "欢迎使用京8 App，为了更好的为您服务，请您仔细阅读<a href=\"relief_placeholder\">京8 App用户服务协议</a >和<a href=\"privacy_placeholder\">隐私政策</a >，点击同意表示您已了解并接收全部协议"
            )
            // Without a LinkMovementMethod, taps on the text are not sent to the ClickableSpans.
            movementMethod = LinkMovementMethod.getInstance()
        }
    }

    private fun getClickableHtml(html: String): CharSequence {
        val spannedHtml = Html.fromHtml(html)
        val clickableHtmlBuilder: SpannableStringBuilder
        clickableHtmlBuilder = SpannableStringBuilder(spannedHtml)
        // Scanning the full length returns every anchor. For this message that is two spans, with
        // hrefs relief_placeholder and privacy_placeholder.
        val urls = clickableHtmlBuilder.getSpans(0, spannedHtml.length, URLSpan::class.java)
        for (span in urls) {
            setLinkClickable(clickableHtmlBuilder, span)
        }
        return clickableHtmlBuilder
    }

    private fun setLinkClickable(
        clickableHtmlBuilder: SpannableStringBuilder,
        urlSpan: URLSpan
    ) {
        // The start, end and flags are copied so the new span covers exactly the anchor text and
        // behaves like the original span.
        val start: Int = clickableHtmlBuilder.getSpanStart(urlSpan)
        val end: Int = clickableHtmlBuilder.getSpanEnd(urlSpan)
        val flags: Int = clickableHtmlBuilder.getSpanFlags(urlSpan)
        val clickableSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                // Any href other than the two placeholders does nothing on click.
                when (urlSpan.url) {
                    "relief_placeholder" -> {
                        // This context is the dialog's own, passed to its constructor.
                        UserAgreementActivity.start(context, UserAgreementActivity.TYPE_RELIEF)
                    }
                    "privacy_placeholder" -> {
                        UserAgreementActivity.start(context, UserAgreementActivity.TYPE_PRIVACY)
                    }
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                // Replaces the default link styling with a fixed blue and an underline.
                ds.color = Color.parseColor("#3C69DC")
                ds.isUnderlineText = true
            }
        }
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags)
    }
}
