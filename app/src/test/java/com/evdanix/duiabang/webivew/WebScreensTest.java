/*
 * Opens each ad-driven web screen by passing a built HottestAdvertiseInfo through the app's ad
 * routing, catching the launch intent and building that activity from it. It then inspects the
 * shadowed WebView, toolbar views, toasts and the intents the page sends on. The ad type picks the
 * screen as these tests expect: 6 gives a web page for a URL or rich text for HTML, 1 the live ad
 * page, 11 a promotion page, 14 a big image and 2 a shop page. Every test starts logged out
 * through the @Before hook, and all tests share one stub server for share text, orders and payment
 * replies.
 */
package com.evdanix.duiabang.webivew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.evdanix.duiabang.MineTestSupport;
import com.evdanix.duiabang.living.LivingAdvWebview;
import com.evdanix.duiabang.mainpage.BigImageViewActivity;
import com.evdanix.duiabang.webivew.promotion.PromotionWebviewActivity;
import com.evdanix.duiabang.webivew.view.WebViewRichActivity;
import com.evdanix.duiba.R;
import com.evdanix.duiba.duiabang_core.bean.HottestAdvertiseInfo;
import com.evdanix.duiba.luntan.topicdetail.view.TopicDetailActivity;
import com.google.gson.JsonElement;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import com.evdanix.duiba.base_core.global.config.UserHelper;
import stubserver.StubServer;
import unnamed.PromotionJsBridge;
import unnamed.UrlUtilsKt;

/** The web pages an ad opens, started through the app's ad routing as the tabs do. */
@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = MineTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void loggedOut() {
        // Both the login helper's user info and UserHelper's id are reset, since a screen may read
        // either one to decide whether someone is logged in.
        LoginUserInfoHelper.getInstance().resetUserInfo();
        UserHelper.INSTANCE.setUSERID(0);
    }

    /**
     * Builds an ad with the fixed id 31 and a fixed picture, varying only type, value and
     * originalId per test. The id 31 reappears in the live ad's expected URL, and the sixth
     * argument is the text later expected in the page's title row.
     */
    private static HottestAdvertiseInfo ad(int type, String value, String originalId) {
        return new HottestAdvertiseInfo(31, 4, type, "http://img.test.learnhub.example/ad.png", value, "春季广告", "1",
                "", "", "", originalId, "广告标题", null);
    }

    /** Routes the ad as the tabs do and starts the screen it asked for. */
    private static <T extends Activity> T open(HottestAdvertiseInfo ad, Class<T> screen) {
        // A bare FragmentActivity gives the routing a started activity to launch from.
        FragmentActivity tab = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UrlUtilsKt.mineFragmentAdvToDetail(tab, ad);
        Intent intent = MineTestSupport.started(screen.getName());
        assertNotNull(screen.getSimpleName() + " not started", intent);
        // setup runs create, start and resume, so the page has already loaded its first content
        // when the caller inspects it.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static ShadowWebView web(Activity a, int id) {
        // Returns the Robolectric shadow, from which the last loaded URL or data can be read.
        return Shadows.shadowOf((WebView) a.findViewById(id));
    }

    @Test
    public void htmlAdOpensTheWebPageAndItsShareTextComesFromTheServer() throws Exception {
        WebViewActivity page = open(ad(6, "http://www.test.learnhub.example/act/1", null), WebViewActivity.class);
        assertEquals("http://www.test.learnhub.example/act/1", web(page, R.id.webview_webview_util_kjb).getLastLoadedUrl());
        // dataType 2 pages are not shared: no share text is asked for, no share button
        ShadowLooper.idleMainLooper();
        // The looper is idled before this check, so if share text had been requested its reply
        // would already have shown the button.
        assertEquals(View.GONE, page.findViewById(R.id.tv_toolbar_right).getVisibility());

        // A second page is opened with the share flag true and type 6. Its share button turns
        // visible only after the server's reply arrives, so the test waits for it.
        WebViewActivity.Companion.jumpWebViewUtilActivity(page, "http://www.test.learnhub.example/act/2", "活动", true, "", 6);
        Intent shared = MineTestSupport.started(WebViewActivity.class.getName());
        WebViewActivity sharing = Robolectric.buildActivity(WebViewActivity.class, shared).setup().get();
        MineTestSupport.waitFor("share text", () -> sharing.findViewById(R.id.tv_toolbar_right).getVisibility() == View.VISIBLE);
    }

    /** The page's own title row shows the advert's title, and a tap on its back closes the page (no window bar takes the tap). */
    @Test
    public void webPageTitleRowShowsAndItsBackCloses() {
        WebViewActivity page = open(ad(6, "http://www.test.learnhub.example/act/1", null), WebViewActivity.class);
        ShadowLooper.idleMainLooper();
        assertEquals("春季广告", ((android.widget.TextView) page.findViewById(R.id.lt_sendtopic_title)).getText().toString());
        // tapCentre taps the middle of the view rather than calling performClick, so a view lying
        // on top would take the tap. isFinishing then proves the back handler ran.
        MineTestSupport.tapCentre(page, page.findViewById(R.id.lt_sendtopic_back));
        assertTrue("the back did not close the page", page.isFinishing());
    }

    @Test
    public void richTextAdShowsItsHtml() {
        WebViewRichActivity page = open(ad(6, "<p>报名开始</p>", null), WebViewRichActivity.class);
        // Rich text is loaded through loadDataWithBaseURL rather than by URL, so the check reads
        // the data passed there.
        assertTrue(web(page, R.id.webview_webview_util_kjb).getLastLoadDataWithBaseURL().data.contains("报名开始"));
    }

    @Test
    public void liveAdOpensTheAdPageOfItsId() {
        LivingAdvWebview page = open(ad(1, "", null), LivingAdvWebview.class);
        String url = web(page, R.id.webview_webview_util_kjb).getLastLoadedUrl();
        assertNotNull(url);
        // The live ad's value is empty, so its page address has to come from the ad id, which is
        // 31 here.
        assertTrue(url, url.endsWith("/appBanner/view/?id=31"));
    }

    @Test
    public void promotionAdLoadsItsPageThroughTheSsoLogin() {
        PromotionWebviewActivity page = open(ad(11, "http://www.test.learnhub.example/promo", null), PromotionWebviewActivity.class);
        ShadowLooper.idleMainLooper();
        String url = null;
        // Walks the whole view tree for WebViews and keeps the URL of the last one found in tree
        // order.
        for (WebView w : webViews(page.getWindow().getDecorView())) url = Shadows.shadowOf(w).getLastLoadedUrl();
        assertNotNull("no page loaded", url);
        // Only the page name is checked, since the loaded address also carries the login step.
        assertTrue(url, url.contains("promo"));

        // the page opens a radio topic, giving its share address: the topic page gets no picture from it
        PromotionJsBridge bridge = null;
        // Fetches the object the page exposed to JavaScript under the name supportJs, so the test
        // can call it as the page's script would.
        for (WebView w : webViews(page.getWindow().getDecorView())) bridge = (PromotionJsBridge) Shadows.shadowOf(w).getJavascriptInterface("supportJs");
        // Opens topic 55 of type 1 with only a share address. The extras checked next expect the
        // radio type name and an empty first-picture URL.
        bridge.openTopicDetail(55, 1, "http://www.test.learnhub.example/share/55");
        Intent topic = MineTestSupport.started(TopicDetailActivity.class.getName());
        assertEquals(55L, topic.getLongExtra("topicId", 0));
        assertEquals("电台", topic.getStringExtra("topicTypeName"));
        assertEquals("", topic.getStringExtra("topicFirstPicUrl"));
    }

    @Test
    public void bigImageAdTakesThePictureOutOfItsHtml() {
        // A valid img tag yields a picture URL, so no toast appears and the image view gets a
        // controller.
        BigImageViewActivity page = open(ad(14, "<img src=\"http://img.test.learnhub.example/big.png\" title=\"x\">", "gh_1"),
                BigImageViewActivity.class);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNotNull(((unnamed.BigImageView) page.findViewById(R.id.bv_img)).getController());

        // With no src there is no picture to take out, so the error toast appears and the image
        // view has no controller.
        BigImageViewActivity broken = open(ad(14, "<img alt=none>", "gh_1"), BigImageViewActivity.class);
        assertEquals("图片链接地址数据异常", ShadowToast.getTextOfLatestToast());
        assertNull(((unnamed.BigImageView) broken.findViewById(R.id.bv_img)).getController());
    }

    @Test
    public void shopPagePurchaseStaysUnpaidThroughAlipayAndWechat() throws Exception {
        WebviewNologinActivity shop = open(ad(2, "77", null), WebviewNologinActivity.class);
        WebView web = shop.findViewById(R.id.nologin_webview);
        String first = Shadows.shadowOf(web).getLastLoadedUrl();
        assertNotNull(first);

        // The pay link carries the order as JSON after the question mark. Calling the
        // WebViewClient's shouldOverrideUrlLoading directly simulates the page navigating there.
        Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.test.learnhub.example/pay?{\"orderId\":\"9001\"}");
        MineTestSupport.waitFor("Alipay answer", () -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));
        // A cancelled payment must not start the purchase-success page.
        assertNull("no purchase-success page", MineTestSupport.started(WebviewNologinActivity.class.getName()));

        MineTestSupport.idleFor(1100);   // a second pay tap within 1 s is ignored
        // A second order, sent after the pause, is expected to go through the other payment route,
        // which answers that its client must be installed.
        Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.test.learnhub.example/pay?{\"orderId\":\"9002\"}");
        MineTestSupport.waitFor("WeChat answer", () -> "安装微信客户端方可支付，抱歉".equals(ShadowToast.getTextOfLatestToast()));
        // Neither attempt may have marked any order on the stub server as paid.
        for (JsonElement order : server.store().getArray("mineOrders")) {
            assertFalse(order.getAsJsonObject().get("paid").getAsBoolean());
        }
    }

    /**
     * Collects every WebView under root, root included, depth-first in child order.
     */
    private static java.util.List<WebView> webViews(View root) {
        java.util.List<WebView> found = new java.util.ArrayList<>();
        if (root instanceof WebView) found.add((WebView) root);
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) found.addAll(webViews(g.getChildAt(i)));
        }
        return found;
    }
}
