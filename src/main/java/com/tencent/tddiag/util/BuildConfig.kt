package com.tencent.tddiag.util

/** The log-status service host; the setting fc.diag_host points it elsewhere (e.g. at a stand-in on this machine). */
object BuildConfig {
    @JvmStatic
    val DIAG_HOST_REQ: String
        get() = System.getProperty("fc.diag_host") ?: "https://diag.example/"
}
