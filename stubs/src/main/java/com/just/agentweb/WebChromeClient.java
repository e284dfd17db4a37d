// Stand-in for AgentWeb 4.x (com.just.agentweb, not served): the chrome client the code extends; the platform's.
package com.just.agentweb;

public class WebChromeClient extends android.webkit.WebChromeClient {
}
