/*
 * The fragment's whole view is a WebView that renders an HTML string. newInstance stores the
 * string in the arguments Bundle and onCreateView reads it back, so the content is still there
 * when the system recreates the fragment.
 */
package com.ixnevex.fc.component.home.web

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.Fragment

/**
 * Live room tab that shows the HTML text of its nav item.
 */
class RichTxtFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val webView = WebView(inflater.context)
        // Colour 0 is fully transparent, so the container's background shows behind the page.
        webView.setBackgroundColor(0)
        // A null or missing HTML string loads an empty page instead of failing.
        webView.loadDataWithBaseURL(null, arguments?.getString(KEY_HTML) ?: "", "text/html", "utf-8", null)
        return webView
    }

    companion object {
        private const val KEY_HTML = "html"

        @JvmStatic
        fun newInstance(html: String?): RichTxtFragment {
            return RichTxtFragment().apply { arguments = Bundle().apply { putString(KEY_HTML, html) } }
        }
    }
}
