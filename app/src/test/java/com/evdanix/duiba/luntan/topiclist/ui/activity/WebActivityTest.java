/*
 * Tests WebActivity as its launcher starts it. open builds a plain caller activity, lets the
 * launcher start the page from it, and builds WebActivity from the recorded intent; web exposes
 * the WebView's shadow, which holds the last loaded URL and the installed client. One test checks
 * that a schemeless address is loaded with http prepended and that JavaScript is on. The other
 * checks that https links stay in the view while another scheme is handed to the system as an
 * ACTION_VIEW intent.
 */
package com.evdanix.duiba.luntan.topiclist.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.evdanix.duiba.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowWebView;

/** Plain web page, opened as WebActivity.newInstance(context, url) opens it (customer-service H5, LunTanAppUtils). */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    private static WebActivity open(String url) {
        // The caller only has to exist so the launcher's start can be recorded against it.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        WebActivity.Launcher.newInstance(caller, url);
        Intent intent = Shadows.shadowOf(caller).getNextStartedActivity();
        assertNotNull(intent);
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    private static ShadowWebView web(Activity a) {
        return Shadows.shadowOf((WebView) a.findViewById(R.id.webView));
    }

    @Test
    public void anAddressWithoutSchemeIsLoadedOverHttp() {
        WebActivity a = open("kf.learnhub.example/chat");
        assertEquals("http://kf.learnhub.example/chat", web(a).getLastLoadedUrl());
        assertTrue(((WebView) a.findViewById(R.id.webView)).getSettings().getJavaScriptEnabled());
    }

    @Test
    public void webLinksStayInThePageOthersGoToTheSystem() {
        WebActivity a = open("https://kf.learnhub.example/chat");
        assertEquals("https://kf.learnhub.example/chat", web(a).getLastLoadedUrl());
        WebView view = a.findViewById(R.id.webView);
        // false means the WebView loads the link itself; true means the client handled it, here by
        // starting an activity, which is read next.
        assertFalse(web(a).getWebViewClient().shouldOverrideUrlLoading(view, "https://kf.learnhub.example/next"));
        assertTrue(web(a).getWebViewClient().shouldOverrideUrlLoading(view, "mqqwpa://im/chat?uin=1"));
        Intent next = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("mqqwpa://im/chat?uin=1", next.getDataString());
    }
}
