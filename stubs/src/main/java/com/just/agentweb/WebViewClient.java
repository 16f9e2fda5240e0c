/* Stand-in for AgentWeb's page client type (see AgentWeb.java): the platform client. */
package com.just.agentweb;

public class WebViewClient extends android.webkit.WebViewClient {
}
