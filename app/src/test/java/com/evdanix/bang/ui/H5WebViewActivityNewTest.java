/*
 * Opens H5WebViewActivityNew on a fixed notice page with a title. The tests check what it loads,
 * which links its WebViewClient takes over and where finishing the page leads. open merges
 * optional extras over the url and title, runs setup, drains the main looper and keeps the
 * controller. close tears that controller down after each test and clears the field, so a second
 * call does nothing.
 */
package com.evdanix.bang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evdanix.bang.R;
import com.evdanix.duiabang.MineTestSupport;
import com.evdanix.duiabang.mainpage.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The generic H5 page: it loads the page it is given, sends shop links and other schemes away, leaves to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class H5WebViewActivityNewTest {
    private static final String PAGE = "https://h5.test.learnhub.example/notice/12";

    private ActivityController<H5WebViewActivityNew> controller;

    private H5WebViewActivityNew open(Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), H5WebViewActivityNew.class)
                .putExtra("url", PAGE).putExtra("title", "通知");
        // Extras are merged after url and title, so they can add flags such as isShare or goMain
        // and could also replace those two.
        if (extras != null) intent.putExtras(extras);
        controller = Robolectric.buildActivity(H5WebViewActivityNew.class, intent).setup();
        // Drains posted work so the first load has happened before the test reads the last loaded
        // URL.
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    @After
    public void close() {
        if (controller != null) controller.pause().stop().destroy();
        controller = null;
    }

    @Test
    public void loadsThePageAndRoutesLinksByKind() {
        H5WebViewActivityNew page = open(new Intent().putExtra("isShare", true));
        WebView web = page.findViewById(R.id.ssx_web_activity_content);
        assertEquals(PAGE, Shadows.shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_title_share).getVisibility());
        WebViewClient client = Shadows.shadowOf(web).getWebViewClient();

        // All three links return true but go three ways: a shop page is handed to
        // WebviewNologinActivity with the link in its first-url extra, a non-http scheme leaves as
        // ACTION_VIEW, and another page of the same site loads in this WebView.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://m.shop.example/c/77.html"));
        Intent shop = MineTestSupport.started("com.evdanix.duiabang.webivew.WebviewNologinActivity");
        assertNotNull(shop);
        assertTrue(shop.getStringExtra("WebviewNologinActivity:firsturl").contains("c/77.html"));

        assertTrue(client.shouldOverrideUrlLoading(web, "weixin://dl/business/?t=abc"));
        // Read straight from the shadow application's queue of started activities: the next intent
        // must be the external-scheme one.
        Intent other = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, other.getAction());
        assertEquals(Uri.parse("weixin://dl/business/?t=abc"), other.getData());

        assertTrue(client.shouldOverrideUrlLoading(web, "https://h5.test.learnhub.example/notice/13"));
        assertEquals("https://h5.test.learnhub.example/notice/13", Shadows.shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void leavingWithoutTheMainScreenOpensItUnlessAskedNotTo() {
        // Finishing with no goMain extra must start MainActivity; close is called by hand so the
        // second page opens with the first one already destroyed.
        open(null).finish();
        assertNotNull(MineTestSupport.started(MainActivity.class.getName()));
        close();

        // With goMain set to false, no MainActivity intent may be found.
        open(new Intent().putExtra("goMain", false)).finish();
        assertNull(MineTestSupport.started(MainActivity.class.getName()));
    }
}
