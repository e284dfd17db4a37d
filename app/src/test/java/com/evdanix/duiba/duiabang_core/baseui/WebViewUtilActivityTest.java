/*
 * Opens WebViewUtilActivity the way callers do, through the companion's open, captures the intent
 * it started and builds the activity from that intent. It then inspects the activity's WebView
 * through Robolectric's ShadowWebView. The tests check the loaded URL and the title, the
 * registered JavaScript interface, how the WebViewClient splits links between the page and the
 * system, and how a download is passed on.
 */
package com.evdanix.duiba.duiabang_core.baseui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.evdanix.duiba.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowWebView;

/** In-app web page, opened as WebViewUtilActivity.open(context, url, title) opens it from the forum and rank pages. */
@RunWith(RobolectricTestRunner.class)
public class WebViewUtilActivityTest {
    private static final String PAGE = "http://m.learnhub.example/rank/rules.html";

    /**
     * A plain host activity supplies the context for open; the intent open fires is read back from
     * the host's shadow and used to build a real WebViewUtilActivity, so its extras are exactly
     * what open put in.
     */
    private static WebViewUtilActivity open(String title) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        WebViewUtilActivity.Companion.open(caller, PAGE, title);
        Intent intent = Shadows.shadowOf(caller).getNextStartedActivity();
        assertNotNull(intent);
        return Robolectric.buildActivity(WebViewUtilActivity.class, intent).setup().get();
    }

    private static ShadowWebView web(Activity a) {
        return Shadows.shadowOf((WebView) a.findViewById(R.id.duiabang_util_webview));
    }

    @Test
    public void loadsThePageUnderItsTitleWithTheJsBridge() {
        WebViewUtilActivity a = open("排行规则");
        assertEquals(PAGE, web(a).getLastLoadedUrl());
        assertEquals("排行规则", ((TextView) a.findViewById(R.id.duiabang_tool_bar_title_tv)).getText().toString());
        // Checks only that some object is registered under the name supportJs, not what it
        // exposes.
        assertNotNull(web(a).getJavascriptInterface("supportJs"));
    }

    @Test
    public void linksOtherThanWebAndMailOrPhoneGoToTheSystem() {
        WebViewUtilActivity a = open("页面");
        WebView view = a.findViewById(R.id.duiabang_util_webview);
        // false means the WebView loads the http link itself.
        assertFalse(web(a).getWebViewClient().shouldOverrideUrlLoading(view, "http://m.learnhub.example/next.html"));
        // true with nothing started afterwards: a tel: link is consumed without being passed to
        // the system.
        assertTrue(web(a).getWebViewClient().shouldOverrideUrlLoading(view, "tel:10086"));
        assertNull(Shadows.shadowOf(a).getNextStartedActivity());
        // A link with any other scheme is consumed and turned into an ACTION_VIEW intent that
        // carries the same URL.
        assertTrue(web(a).getWebViewClient().shouldOverrideUrlLoading(view, "weixin://dl/business"));
        Intent next = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("weixin://dl/business", next.getDataString());
    }

    @Test
    public void aDownloadIsHandedToTheSystem() {
        WebViewUtilActivity a = open("页面");
        // The arguments are the URL, user agent, content disposition, MIME type and length; only
        // the URL is expected to reach the started ACTION_VIEW intent.
        web(a).getDownloadListener().onDownloadStart("http://m.learnhub.example/app.apk", "", "", "application/vnd.android.package-archive", 10);
        Intent next = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("http://m.learnhub.example/app.apk", next.getDataString());
    }
}
