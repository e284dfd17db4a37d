// Stand-in for AgentWeb 4.x (com.just.agentweb, not served): the web view client the code extends; the platform's.
package com.just.agentweb;

public class WebViewClient extends android.webkit.WebViewClient {
}
