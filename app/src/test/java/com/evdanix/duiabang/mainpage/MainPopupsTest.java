/*
 * Arranges server answers (app versions, posters, online config or a failing route), builds
 * MainActivity and waits for the matching dialog or fragment tag. Unlike the other main-screen
 * tests, setup here builds no activity. Each test builds it after arranging the data, and
 * closeMain destroys it only if it was built. Every test that edits a store entry restores it in
 * finally, and one test replaces the shared server with a new one. Static state in SkuHelper,
 * UserHelper and the login support is reset before and after each test.
 */
package com.evdanix.duiabang.mainpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.android.duia.courses.CourseTestSupport;
import com.evdanix.duiabang.MineTestSupport;
import com.evdanix.duiba.base_core.global.config.SkuHelper;
import com.evdanix.duiba.base_core.global.config.UserHelper;
import com.evdanix.onlineconfig.api.OnlineConfigAgent;
import com.evdanix.onlineconfig.api.OnlineUpdateAgent;
import com.evdanix.puwmanager.newuserwelfare.NewUserWelfareDialogFragmennt;
import com.evdanix.qbank_transfer.bean.QbankZTToAppletEvent;
import com.google.gson.JsonArray;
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
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import duia.duiaapp.login.LoginTestSupport;
import stubserver.Response;
import stubserver.StubServer;

/**
 * The main screen's pop-ups, from what the server says: the update dialog, the important notice, the
 * new-user welfare and the learning-group dialog (the last three through the pop-up queue).
 */
@RunWith(RobolectricTestRunner.class)
public class MainPopupsTest {
    private static StubServer server;
    /**
     * Stays null until a test builds the activity; closeMain checks for that.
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
    public void reset() throws Exception {
        // Clears login state left by earlier tests, since several tests here log in themselves.
        LoginTestSupport.resetLoginState();
        SkuHelper.GROUP_ID = 11; // the SKU group the first-run guide stores
    }

    @After
    public void closeMain() throws Exception {
        // A test may fail before it builds the activity, so the controller can still be null here.
        if (main != null) main.pause().stop().destroy();
        LoginTestSupport.resetLoginState();
        UserHelper.INSTANCE.setUSERID(-1);
        SkuHelper.GROUP_ID = 0;
    }

    @Test
    public void updateDialogWhenTheServerKnowsANewerVersion() throws Exception {
        // One version entry for app type 4 that is not forced; the dialog title checked below must
        // echo its versionName.
        JsonObject version = new JsonObject();
        version.addProperty("appType", 4);
        version.addProperty("versionName", "99.0.0");
        version.addProperty("description", "修复问题");
        version.addProperty("downloadUrl", "http://www.test.learnhub.example/app.apk");
        version.addProperty("force", false);
        JsonArray versions = new JsonArray();
        versions.add(version);
        // The version list is replaced outright and emptied again in finally.
        server.store().putArray("homeAppVersions", versions);
        // A plain activity only gives getUpdateDialog a context for checking that the answer has
        // arrived, before MainActivity exists.
        Activity probe = Robolectric.buildActivity(Activity.class).setup().get();
        try {
            OnlineUpdateAgent.getInstance().getUpdataInfo(); // asked at the start (WelcomeActivity)
            // The wait ends once the agent can build an update dialog, which only happens after it
            // has the version answer.
            MineTestSupport.waitFor("the version answer", () -> OnlineUpdateAgent.getInstance().getUpdateDialog(probe) != null);
            // MainActivity is built only after the version is known, so it shows the dialog during
            // setup.
            main = Robolectric.buildActivity(MainActivity.class).setup();
            AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
            assertNotNull("no update dialog", update);
            assertTrue(update.isShowing());
            // The title is a fixed prefix followed by versionName "99.0.0".
            assertEquals("发现新版本 99.0.0", Shadows.shadowOf(update).getTitle().toString());
        } finally {
            server.store().putArray("homeAppVersions", new JsonArray());
            // OnlineUpdateAgent is a singleton that keeps the last known version name in a private
            // field; clearing it by reflection means later tests see no pending update.
            java.lang.reflect.Field known = OnlineUpdateAgent.class.getDeclaredField("newVersionName");
            known.setAccessible(true);
            known.set(OnlineUpdateAgent.getInstance(), null);
        }
    }

    @Test
    public void importantNoticeIsQueuedOnTheHomePage() throws Exception {
        // Saved so that the single added notice can be removed in finally.
        JsonArray seed = server.store().getArray("homePosters");
        JsonObject notice = new JsonObject();
        notice.addProperty("appType", 4);
        notice.addProperty("skuId", 0);
        notice.addProperty("position", 1);
        notice.addProperty("id", 1199);
        notice.addProperty("title", "重要通知");
        notice.addProperty("imageUrl", "p/1199.png");
        notice.addProperty("type", 0);
        notice.addProperty("jumpUrl", "");
        // The notice is appended to the existing posters.
        server.store().addToArray("homePosters", notice);
        try {
            main = Robolectric.buildActivity(MainActivity.class).setup();
            // The notice fragment is tagged with MainActivity's class name.
            MineTestSupport.waitFor("the notice", () ->
                    main.get().getSupportFragmentManager().findFragmentByTag(MainActivity.class.getName()) != null);
        } finally {
            server.store().putArray("homePosters", seed);
        }
    }

    @Test
    public void newUserWelfareIsOfferedOnce() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        JsonObject config = server.store().getObject("onlineConfig");
        // The welfare image and title are added under config key "4" on a copy, so the original
        // can be put back.
        JsonObject offered = config.deepCopy();
        offered.getAsJsonObject("4").addProperty("new_user_welfare_img", "http://www.test.learnhub.example/welfare.png");
        offered.getAsJsonObject("4").addProperty("new_user_welfare_title", "新人福利");
        server.store().putObject("onlineConfig", offered);
        // Clearing the new_user_welfare preferences makes the offer count as never shown.
        app.getSharedPreferences("new_user_welfare", Context.MODE_PRIVATE).edit().clear().commit();
        try {
            // The config is fetched before the activity is built, so the welfare keys are already
            // present when the screen decides what to show.
            OnlineConfigAgent.getInstance().updateOnlineConfig(app);
            main = Robolectric.buildActivity(MainActivity.class).setup();
            MineTestSupport.waitFor("the welfare offer", () ->
                    main.get().getSupportFragmentManager().findFragmentByTag(NewUserWelfareDialogFragmennt.TAG) != null);

            // A second main screen in the same process must not offer the welfare again.
            main.pause().stop().destroy();
            main = Robolectric.buildActivity(MainActivity.class).setup();
            // Nothing signals that the offer was skipped, so the test idles for a fixed span
            // before checking its absence.
            MineTestSupport.idleFor(3_000);
            assertEquals("offered once", null,
                    main.get().getSupportFragmentManager().findFragmentByTag(NewUserWelfareDialogFragmennt.TAG));
        } finally {
            // Both the server config and the two welfare keys cached in the online_config
            // preferences are restored, because the app keeps the fetched config locally.
            server.store().putObject("onlineConfig", config);
            app.getSharedPreferences("online_config", Context.MODE_PRIVATE).edit()
                    .remove("new_user_welfare_img").remove("new_user_welfare_title").commit();
        }
    }

    @Test
    public void learningGroupDialogForAUserNotYetInTheGroup() throws Exception {
        MineTestSupport.login("13800000001", "pass1234");
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // For this account, posting the event makes the app ask the server and then show the
        // learning-group dialog.
        EventBus.getDefault().post(new QbankZTToAppletEvent());
        MineTestSupport.waitFor("the learning-group dialog", () ->
                main.get().getSupportFragmentManager().findFragmentByTag("GetLearningDialog") != null);

        // a user who follows (the stand-in's record) goes on to the past papers, with no dialog
        main.pause().stop().destroy();
        // Login state is reset so that the second account replaces the first one.
        LoginTestSupport.resetLoginState();
        MineTestSupport.login("13800000002", "word5678");
        main = Robolectric.buildActivity(MainActivity.class).setup();
        EventBus.getDefault().post(new QbankZTToAppletEvent());
        // MineTestSupport.started looks for the named activity among the started intents.
        MineTestSupport.waitFor("the past papers", () ->
                MineTestSupport.started("com.evdanix.qbankbase.ui.qbanklist.QbankRealQuestionsActivity") != null);
        // Going on to the papers must not show the dialog as well.
        assertEquals(null, main.get().getSupportFragmentManager().findFragmentByTag("GetLearningDialog"));
    }

    @Test
    public void aFailedLearningGroupAnswerDoesNotCrashTheApp() throws Exception {
        AtomicInteger asked = new AtomicInteger();
        // The route is set for each host variant, so the failure applies whichever host the build
        // uses; each request increments the counter.
        for (String env : new String[]{".test", ".rd", ""}) {   // the stand-in fails the follow question
            server.route("guide.api" + env + ".learnhub.example", "POST", "/wx/userAddWxNew", req -> {
                asked.incrementAndGet();
                return Response.text(500, "down");
            });
        }
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        // The current handler is kept so it can be restored in finally.
        Thread.UncaughtExceptionHandler before = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler((t, e) -> crashes.add(e));   // what would end the app
        try {
            MineTestSupport.login("13800000001", "pass1234");
            main = Robolectric.buildActivity(MainActivity.class).setup();
            EventBus.getDefault().post(new QbankZTToAppletEvent());
            // The wait ends once at least one request has reached the route, and the idle after it
            // lets the app's error handling run.
            MineTestSupport.waitFor("the failed answer", () -> asked.get() > 0);
            MineTestSupport.idleFor(1_000);
            assertEquals("crashed: " + crashes, 0, crashes.size());
            // A failed answer also shows no dialog.
            assertEquals(null, main.get().getSupportFragmentManager().findFragmentByTag("GetLearningDialog"));
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(before);
            // The replacement routes now live on the shared server, so it is stopped and a new one
            // started. The class field then points to the new server, which the class teardown
            // stops.
            server.stop();
            server = MineTestSupport.startServer();   // the stand-in's own routes again
        }
    }

    @Test
    public void dailyLearningDialogOnTheFirstStartOfTheDay() throws Exception {
        MineTestSupport.login("13800000001", "pass1234");
        // Only login and the activity build happen here; the dialog comes from the screen's start
        // on its own.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        MineTestSupport.waitFor("the daily learning dialog", () ->
                main.get().getSupportFragmentManager().findFragmentByTag("GetLearningDialog") != null);
    }

    @Test
    public void courseNoticeWhenALoggedInUserLeavesTheStudyTab() throws Exception {
        // The screen is built logged out, and login happens only after the SKU has resolved.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        MineTestSupport.waitFor("the SKU detail", () -> SkuHelper.SKU_ID_CURRENT == 1);
        MineTestSupport.login("13800000001", "pass1234");
        EventBus.getDefault().post(new com.evdanix.duiba.base_core.eventbus.LoginSuccessEvent()); // as the login receiver does
        // Entering the study tab and then leaving it for home is what brings up the half-screen
        // course notice.
        main.get().findViewById(com.evdanix.duiba.R.id.rl_learn).performClick();
        main.get().findViewById(com.evdanix.duiba.R.id.rl_home).performClick();
        MineTestSupport.waitFor("the course notice", () -> main.get().getSupportFragmentManager()
                .findFragmentByTag(com.android.duia.courses.ui.HalfScreenNotifyFragment.class.getName()) != null);
    }
}
