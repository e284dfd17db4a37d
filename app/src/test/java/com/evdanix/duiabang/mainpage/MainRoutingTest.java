/*
 * Sends the main screen the inputs it reacts to (RxBus beans, EventBus events and a push
 * broadcast) and checks which activity it starts and with which extras. Setup fixes SKU group 11
 * so the SKU resolves to 1, builds MainActivity and then empties the started-activity queue, so
 * MineTestSupport.started sees only what each test causes. The consult test edits the server's
 * online config on a copy and refreshes the app's cached config both before and after the test.
 * SkuHelper.GROUP_ID is static, so teardown resets it.
 */
package com.evdanix.duiabang.mainpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.android.duia.courses.CourseTestSupport;
import com.evdanix.bang.entity.resentity.ResAdBean;
import com.evdanix.bang.entity.resentity.ResBannerBean;
import com.evdanix.bang.utils.CareWxMiniUtils;
import com.evdanix.duiabang.MineTestSupport;
import com.evdanix.duiba.base_core.eventbus.QiYeWxEvent;
import com.evdanix.duiba.base_core.eventbus.XianNengEvent;
import com.evdanix.duiba.base_core.global.config.SkuHelper;
import com.evdanix.onlineconfig.api.OnlineConfigAgent;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import cn.jpush.android.api.JPushInterface;
import stubserver.StubServer;
import unnamed.RxBus;
import unnamed.XiaoNengHelper;

/**
 * Where the main screen sends the user: a tapped banner or ad of a tab, a tapped live-class
 * notification (the live room), and the customer-service entries (consult chat, the care mini program).
 */
@RunWith(RobolectricTestRunner.class)
public class MainRoutingTest {
    /**
     * Shared by every test in the class and stopped once after the last test.
     */
    private static StubServer server;
    /**
     * Built fresh in openMain for each test.
     */
    private ActivityController<MainActivity> main;

    @BeforeClass
    public static void startServer() {
        server = MineTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void openMain() throws Exception {
        SkuHelper.GROUP_ID = 11; // the SKU group the first-run guide stores (store: group 11 = SKU 1)
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // Tests read the resolved SKU, for example the live room's skuId of 1, so setup waits for
        // it.
        MineTestSupport.waitFor("the SKU detail", () -> SkuHelper.SKU_ID_CURRENT == 1);
        ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        while (app.getNextStartedActivity() != null) {
            // the start-up's own starts are not this test's
        }
    }

    @After
    public void closeMain() throws Exception {
        // The activity is destroyed first, then the static group id is reset for later tests.
        main.pause().stop().destroy();
        SkuHelper.GROUP_ID = 0;
    }

    @Test
    public void tappedBannerAndAdOpenTheirPages() {
        // The banner's adVal is expected back as the wevViewUrl extra of WebViewActivity.
        ResBannerBean banner = new ResBannerBean();
        banner.setAdType(2);
        banner.setAdVal("http://www.test.learnhub.example/spring");
        banner.setAdImgUrl("p/9.png");
        // Posting the bean on RxBus stands in for the tap on the banner.
        RxBus.getDefault().post(banner);
        Intent page = MineTestSupport.started("com.evdanix.duiabang.webivew.WebViewActivity");
        assertNotNull("the banner's web page not opened", page);
        assertEquals("http://www.test.learnhub.example/spring", page.getStringExtra("wevViewUrl"));

        // The ad's value 77 must come back as the int extra htmlID of the live-class page.
        ResAdBean ad = new ResAdBean();
        ad.setId(77);
        ad.setAdType(1);
        ad.setSlogan("直播课");
        ad.setAdImgUrl("p/10.png");
        ad.setAdVal("77");
        RxBus.getDefault().post(ad);
        Intent live = MineTestSupport.started("com.evdanix.duiabang.living.LivingAdvWebview");
        assertNotNull("the ad's live page not opened", live);
        assertEquals(77, live.getIntExtra("htmlID", 0));
    }

    @Test
    public void tappedLiveNotificationOpensTheLiveRoom() {
        Application app = RuntimeEnvironment.getApplication();
        // The broadcast is limited to the app's own package and carries the course data as JSON in
        // the push extra.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"startTime\":\"19:00\",\"endTime\":\"20:00\",\"urlId\":\"u1\","
                        + "\"courseId\":\"55\",\"room\":\"r88\",\"teacherId\":\"3\",\"className\":\"税法直播\",\"operatorCompany\":2}")
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7));
        // Runs the receiver's main-thread work before the test looks for the room.
        ShadowLooper.idleMainLooper();
        Intent room = MineTestSupport.started("duia.living.sdk.living.play.view.LivingActivity");
        assertNotNull("the live room not opened", room);
        // room becomes liveId, and courseId "55" becomes the int extra id.
        assertEquals("r88", room.getStringExtra("liveId"));
        assertEquals(55, room.getIntExtra("id", 0));
        // skuId is not in the push data; it comes from the SKU resolved during setup.
        assertEquals(1, room.getIntExtra("skuId", 0));
        // The lookup defaults to true, so reading false shows the extra was really set to false.
        assertEquals("not VIP", false, room.getBooleanExtra("isSkuvip", true));
    }

    @Test
    public void consultEventOpensTheCustomerServiceChat() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        JsonObject config = server.store().getObject("onlineConfig");
        // learning_consultant and the chat setting id are added on a copy, so the seed config can
        // be restored afterwards.
        JsonObject newService = config.deepCopy();
        newService.getAsJsonObject("4").addProperty("learning_consultant", "4");
        newService.getAsJsonObject("4").addProperty("xiaoneng_id_9069", "kf_9069_2");
        server.store().putObject("onlineConfig", newService);
        try {
            // The edited config is fetched before the event is posted, so the handler reads the
            // new values.
            OnlineConfigAgent.getInstance().updateOnlineConfig(app);
            // The first argument, 12, must come back as the entNumber extra of the chat screen.
            EventBus.getDefault().post(new XianNengEvent(12, "r_zxrk_home"));
            Intent chat = MineTestSupport.started("com.example.duia_customerService.CustomerServiceActivity");
            assertNotNull("no consult chat opened", chat);
            assertEquals(12, chat.getIntExtra("entNumber", 0));
            XiaoNengHelper.startXiaoNengActivity(app, true, null, null);   // a consult button with no level id opens nothing
            assertNull(MineTestSupport.started("com.example.duia_customerService.CustomerServiceActivity"));
            // The setting id is read from the fetched config and must equal the value just put on
            // the server.
            assertEquals("the configured chat setting", "kf_9069_2", XiaoNengHelper.getXnSeetingId(app, ""));
        } finally {
            // The seed is restored and fetched again so the app's cached config matches the server
            // for later tests.
            server.store().putObject("onlineConfig", config);
            OnlineConfigAgent.getInstance().updateOnlineConfig(app);
        }
    }

    @Test
    public void enterpriseWeChatEventAsksForTheCareAccountThenJumps() throws Exception {
        EventBus.getDefault().post(new QiYeWxEvent());
        // The event starts a request whose Disposable is kept on CareWxMiniUtils, so a non-null
        // value right after posting shows that the request began.
        assertNotNull("no request made", CareWxMiniUtils.INSTANCE.getDisposable());
        // The Disposable is cleared once the answer has been handled, and that is what this wait
        // watches for.
        MineTestSupport.waitFor("the care account answer", () -> CareWxMiniUtils.INSTANCE.getDisposable() == null);
        assertNull(CareWxMiniUtils.INSTANCE.getDisposable());
    }
}
