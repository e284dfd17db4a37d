/*
 * Clicks each service row in the main screen's drawer and checks the activity it starts, the
 * dialog it shows or the fragment it adds. Started activities are read from Robolectric's
 * ShadowApplication queue. openMain empties that queue after setup, and startedWhere then idles
 * the main looper and pops entries until one matches the test's predicate. Some rows are followed
 * into the screen they open, which is built with Robolectric from the captured intent. The
 * feedback test clears the two server arrays it fills, so later runs start with them empty.
 */
package com.evdanix.duiabang.mainpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.alibaba.sdk.android.feedback.impl.FeedbackActivity;
import com.android.duia.courses.CourseTestSupport;
import com.evdanix.duiabang.MineTestSupport;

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
import org.robolectric.shadows.ShadowApplication;

import java.util.function.Predicate;

import stubserver.StubServer;

/**
 * The drawer's service rows of the main screen: rate in the market, feedback, the official-account
 * pop-up, joining the QQ group and the team page.
 */
@RunWith(RobolectricTestRunner.class)
public class MainDrawerTest {
    /**
     * Shared by every test in the class and stopped once after the last test.
     */
    private static StubServer server;
    /**
     * Built fresh for each test in openMain and destroyed in closeMain.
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
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // Draining right after setup means start-up launches can never be matched by a test's
        // lookup.
        drainStarted();
    }

    @After
    public void closeMain() throws Exception {
        main.pause().stop().destroy();
    }

    @Test
    public void rateOpensTheAppsMarketPage() {
        main.get().findViewById(com.evdanix.duiba.R.id.rl_slide_praise).performClick();
        // Only an intent whose data uses the market scheme counts; any other queued start is
        // popped and skipped.
        Intent market = startedWhere(i -> i.getData() != null && "market".equals(i.getData().getScheme()));
        assertNotNull("no market page opened", market);
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // The market link must carry this app's own package name in its id query parameter.
        assertEquals(main.get().getPackageName(), market.getData().getQueryParameter("id"));
    }

    @Test
    public void feedbackCanSendTheLogFirst() throws Exception {
        // A log file is placed under filesDir/xlog so the upload has something to send; its three
        // bytes are arbitrary content.
        java.io.File logs = new java.io.File(main.get().getFilesDir(), "xlog");
        logs.mkdirs();
        java.nio.file.Files.write(new java.io.File(logs, "main_20261215.xlog").toPath(), new byte[]{1, 2, 3});
        main.get().findViewById(com.evdanix.duiba.R.id.rl_slide_feedback).performClick();
        // Clicking the row asks a question first, and the latest AlertDialog is that question.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("no question asked", ask);
        assertEquals(main.get().getString(com.evdanix.duiba.R.string.bang_is_upload_log),
                Shadows.shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // "确定": send the log, then feedback
        // The upload reaches the server's homeFeedbackLogs array, and the file name appearing
        // there shows which file was sent.
        MineTestSupport.waitFor("the log at the server", () ->
                server.store().getArray("homeFeedbackLogs").toString().contains("main_20261215.xlog"));
        // The array is emptied at once so that only this run's entries are ever matched.
        server.store().putArray("homeFeedbackLogs", new com.google.gson.JsonArray());

        // then the feedback screen: the written text reaches the server
        Intent open = startedWhere(i -> i.getComponent() != null
                && FeedbackActivity.class.getName().equals(i.getComponent().getClassName()));
        assertNotNull("feedback screen not opened", open);
        // The feedback screen is built from the captured intent, so it gets the extras the app
        // actually sent.
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, open).setup().get();
        java.util.ArrayList<android.view.View> send = new java.util.ArrayList<>();
        // The submit button is found by its visible text.
        feedback.getWindow().getDecorView().findViewsWithText(send, "提交", android.view.View.FIND_VIEWS_WITH_TEXT);
        // The text field is taken as the second child of the button's parent, so this lookup
        // depends on that layout order.
        android.view.ViewGroup form = (android.view.ViewGroup) send.get(0).getParent();
        ((android.widget.EditText) form.getChildAt(1)).setText("题目解析能再详细些");
        send.get(0).performClick();
        MineTestSupport.waitFor("the feedback at the server", () ->
                server.store().getArray("homeFeedbacks").toString().contains("题目解析能再详细些"));
        // After sending, the screen finishes itself.
        MineTestSupport.waitFor("the screen closed", feedback::isFinishing);
        // Cleared so that later runs only see their own feedback.
        server.store().putArray("homeFeedbacks", new com.google.gson.JsonArray());
    }

    @Test
    public void officialAccountRowQueuesTheFollowPopUp() throws Exception {
        // Clicking this row closes the drawer and then queues the follow pop-up under the
        // GetLearningDialog tag.
        main.get().findViewById(com.evdanix.duiba.R.id.tv_main_slide_xn).performClick();
        DrawerLayout drawer = main.get().findViewById(com.evdanix.duiba.R.id.dl_mainactivity);
        assertTrue(!drawer.isDrawerOpen(android.view.Gravity.START));
        MineTestSupport.waitFor("the follow pop-up", () ->
                main.get().getSupportFragmentManager().findFragmentByTag("GetLearningDialog") != null);
    }

    @Test
    public void qqRowOpensTheGroupWithTheBundledKey() {
        main.get().findViewById(com.evdanix.duiba.R.id.tv_main_slide_QQ).performClick();
        // The group is opened through a mqqopensdkapi URI; other queued starts are skipped.
        Intent qq = startedWhere(i -> i.getData() != null && "mqqopensdkapi".equals(i.getData().getScheme()));
        assertNotNull("QQ not asked to open the group", qq);
        String key = main.get().getString(com.evdanix.bang.R.string.kjb_android_qq_group);
        // The key sits URL-encoded at the end of the link, so the link must end with the encoded
        // "&k=" followed by the bundled string resource.
        assertTrue(qq.getDataString(), qq.getDataString().endsWith("%26k%3D" + key));
    }

    @Test
    public void teamRowOpensTheTeamPage() {
        main.get().findViewById(com.evdanix.duiba.R.id.rl_slide_team).performClick();
        Intent team = startedWhere(i -> i.getComponent() != null
                && TeamWorkActivity.class.getName().equals(i.getComponent().getClassName()));
        assertNotNull("team page not opened", team);
        // The team page is built from the captured intent, and its title bar must show the team
        // row's own string.
        TeamWorkActivity page = Robolectric.buildActivity(TeamWorkActivity.class, team).setup().get();
        TextView title = page.findViewById(com.evdanix.duiba.R.id.tv_pagetitle);
        assertEquals(page.getString(com.evdanix.duiba.R.string.main_slide_teamwork), title.getText().toString());
    }

    /** The drawer's subject list starts below the window's action bar; a screen with its own title bar has no second one. */
    @Test
    public void drawerIsBelowTheActionBarAndTheLoginScreenHasNoSecondBar() {
        // getLocationInWindow fills x at index 0 and y at index 1.
        int[] list = new int[2];
        main.get().findViewById(com.evdanix.duiba.R.id.main_skuselect).getLocationInWindow(list);
        // The list's top y must be at least the action bar's height, which is only true if the
        // list is laid out under the bar.
        assertTrue("subjects under the bar", list[1] >= main.get().getSupportActionBar().getHeight());
        // LoginActivity is started with an empty scheme extra.
        duia.duiaapp.login.ui.userlogin.login.view.LoginActivity login = Robolectric.buildActivity(
                duia.duiaapp.login.ui.userlogin.login.view.LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                        duia.duiaapp.login.ui.userlogin.login.view.LoginActivity.class).putExtra("scheme", "")).setup().get();
        assertTrue("a second title bar", login.getSupportActionBar() == null);
    }

    /**
     * Pops every queued start, with the loop condition doing the popping.
     */
    private static void drainStarted() {
        ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        while (app.getNextStartedActivity() != null) {
            // earlier starts (e.g. of the start-up) are not this test's
        }
    }

    /**
     * Idles the main looper so posted starts take place, then consumes queued intents in order
     * until one matches. Intents that do not match are discarded and later calls never see them,
     * and a null result means nothing matched.
     */
    private static Intent startedWhere(Predicate<Intent> which) {
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        for (Intent next = app.getNextStartedActivity(); next != null; next = app.getNextStartedActivity()) {
            if (which.test(next)) return next;
        }
        return null;
    }
}
