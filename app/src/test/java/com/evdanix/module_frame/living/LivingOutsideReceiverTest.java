/*
 * Robolectric tests that drive the live module's outgoing requests through the host app's
 * broadcast receivers and check what the host does with each one. One StubServer is started for
 * the whole class, set as proxy and given an online-config entry before any test runs, so every
 * test shares that server and its store. Most tests send a broadcast, drain the main looper so the
 * receiver runs, then inspect the next started activity or poll the server's store for a posted
 * report. The environment test reads public fields of the LivingCreater singleton directly.
 */
package com.evdanix.module_frame.living;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.evdanix.ai_class.frame.ClassListBean;
import com.evdanix.ai_class.ui_new.report.view.LearnReportActivity;
import com.evdanix.bang.utils.KefuTalkConstans;
import com.evdanix.duiabang.MineTestSupport;
import com.evdanix.living_sdk.living.LivingUtils;
import com.evdanix.onlineconfig.api.OnlineConfigAgent;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import duia.living.sdk.core.helper.init.LivingCreater;
import duia.living.sdk.core.helper.jump.LivingBroadcastElement;
import stubserver.StubServer;
import unnamed.AppEnvironment;

/** The live rooms' requests to the host (login, consultation, points, watch time) reach the host. */
@RunWith(RobolectricTestRunner.class)
public class LivingOutsideReceiverTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        // Set before the server starts, so the environment is in place for everything that follows
        // in the class.
        System.setProperty(AppEnvironment.ENV_PROPERTY, "127474");
        server = StubServer.start();
        // The watch-time test later reads what the app posted from server.store(), which relies on
        // the app's requests going through this server.
        server.useAsProxy();
        // The consultation opens the app's own customer service when the online config says so.
        server.store().write(root -> root.getAsJsonObject("onlineConfig").getAsJsonObject("4")
                .addProperty("learning_consultant", "4"));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void liveSdkLoginRequestOpensTheLoginScreenWithItsPlace() {
        Application app = RuntimeEnvironment.getApplication();
        // The second argument is the place the request came from; the assertion at the end expects
        // it inside the "scheme" bundle under "position".
        LivingBroadcastElement.sendBroadcast(app, "duia.jump.LOGIN", "直播_发言");
        // Robolectric delivers broadcasts on the main looper, so without draining it the receiver
        // never runs and no activity is started.
        ShadowLooper.idleMainLooper();

        // getNextStartedActivity removes the intent from the shadow's queue, so each call sees one
        // start only once.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("duia.duiaapp.login.ui.userlogin.login.view.LoginActivity", next.getComponent().getClassName());
        assertEquals("直播_发言", next.getBundleExtra("scheme").getString("position"));
    }

    @Test
    public void liveSdkPointsCurriculumAndWatchTimeRequestsReachTheHost() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LivingBroadcastElement.sendBroadcast(app, "duia.living.SCORE", "直播");
        ShadowLooper.idleMainLooper();
        assertEquals("com.evdanix.duiabang.mainpage.mine.score.activity.ScoreTaskActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // setPackage keeps the broadcast within the app; the classId 301 is expected back as the
        // class id of the ClassListBean the report screen receives.
        app.sendBroadcast(new Intent("duia.living.CURRICULUM").setPackage(app.getPackageName()).putExtra("classId", 301));
        ShadowLooper.idleMainLooper();
        Intent curriculum = shadowOf(app).getNextStartedActivity();
        assertEquals(LearnReportActivity.class.getName(), curriculum.getComponent().getClassName());
        assertEquals(301, ((ClassListBean) curriculum.getParcelableExtra("classBean")).getClassId());

        // The report is expected to carry liveId "1001", time 120 and skuId 1, and the assertions
        // below read them back as the strings "1001", "120" and type "1".
        app.sendBroadcast(new Intent("duia.living.RWATCHTIME").setPackage(app.getPackageName())
                .putExtra("liveId", "1001").putExtra("skuId", 1).putExtra("time", 120));
        ShadowLooper.idleMainLooper();
        // One-element array so the polling lambda can set the result while the variable stays
        // effectively final.
        JsonObject[] report = new JsonObject[1];
        // The report reaches the store asynchronously, so the store is polled; if several
        // watchTime entries exist, the last one in the array is kept.
        MineTestSupport.waitFor("the watch-time report", () -> {
            for (JsonElement e : server.store().getArray("livingReports")) {
                if ("watchTime".equals(e.getAsJsonObject().get("kind").getAsString())) report[0] = e.getAsJsonObject();
            }
            return report[0] != null;
        });
        assertEquals("1001", report[0].get("liveId").getAsString());
        assertEquals("1", report[0].get("type").getAsString());
        assertEquals("120", report[0].get("time").getAsString());
    }

    @Test
    public void theStartHandsTheHostsEnvironmentToTheLiveModule() {
        // No broadcast is needed here; the values are checked on the singleton as they stand when
        // the test runs.
        assertEquals("release", LivingCreater.getInstance().env);
        assertEquals("4", LivingCreater.getInstance().appType);
        assertEquals("mainpage.MainActivity", LivingCreater.getInstance().mainActivity);
    }

    @Test
    public void liveRoomConsultButtonOpensTheStudyCustomerService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The online config arrives asynchronously, so this polls every 50 ms for up to 10 seconds
        // until it holds the value written in startServer; the assertion after the loop then fails
        // with the value actually seen if time ran out.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!"4".equals(OnlineConfigAgent.getInstance().getConfigParams(app, "learning_consultant"))
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        assertEquals("4", OnlineConfigAgent.getInstance().getConfigParams(app, "learning_consultant"));

        // With the config value in place, this broadcast is expected to open the customer-service
        // screen with the study entry number taken from KefuTalkConstans.
        LivingUtils.xiaonengSendBroadcast(app, null, "kf_9069", 1, 300, "");
        ShadowLooper.idleMainLooper();

        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("com.example.duia_customerService.CustomerServiceActivity", next.getComponent().getClassName());
        assertEquals(KefuTalkConstans.getStudyEntNumber(), next.getIntExtra("entNumber", 0));
    }
}
