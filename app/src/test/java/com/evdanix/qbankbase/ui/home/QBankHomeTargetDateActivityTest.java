/*
 * Tests the target exam date screen against the stub server for sku 1. Each test sets the subject
 * code and then builds the activity. Subject 11 has an exam plan and lists four date options;
 * subject 12 has none and shows the failure view. storedDate reads the saved choice back from the
 * server's qbbHomeTargets array, so the save is checked on the server side and not only in the UI.
 * The server is started once per class, and its store is reset after each test.
 */
package com.evdanix.qbankbase.ui.home;

import static com.evdanix.duiabang.MineTestSupport.login;
import static com.evdanix.duiabang.MineTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.duiabang.MineTestSupport;
import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.manager.UserManager;
import com.evdanix.qbankbasebundle.Entrance;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** The target exam date, opened from the home's day card; the chosen month is kept for the user by the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class QBankHomeTargetDateActivityTest {
    private static StubServer server;
    /**
     * Stays null until a test builds the activity, hence the null check in tearDown.
     */
    private ActivityController<QBankHomeTargetDateActivity> controller;

    @BeforeClass
    public static void startServer() {
        server = MineTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void signIn() throws Exception {
        login("13800000001", "pass1234");
        Entrance.initEnv();
        UserManager.getVersionInfo().setSkuCode(1);
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        server.store().reset();
    }

    /** The user's stored exam date of sku 1, subject 11, or 0. */
    private static long storedDate() {
        for (JsonElement e : server.store().getArray("qbbHomeTargets")) {
            JsonObject t = e.getAsJsonObject();
            // A record counts only if it is the signed-in user's, is for subject 11 and has an
            // examDate. A record holding only a score is skipped, and the first match wins.
            if (t.get("userId").getAsInt() == UserManager.getUserId() && t.get("subject").getAsInt() == 11 && t.has("examDate")) {
                return t.get("examDate").getAsLong();
            }
        }
        // 0 means nothing has been stored yet, which keeps the waitFor below polling.
        return 0;
    }

    private String text(int id) {
        // The id must name a TextView in the built activity, or the cast fails.
        return ((TextView) controller.get().findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheLatestExamAndStoresTheChosenMonth() throws Exception {
        UserManager.getVersionInfo().setSubjectCode(11);
        controller = Robolectric.buildActivity(QBankHomeTargetDateActivity.class).setup();
        RecyclerView options = controller.get().findViewById(R.id.qbank_home_target_date_more_date_rv);
        // There are four rows: three exam options and a last row for having no exam plan. Child
        // count is awaited too, because the rows are read with getChildAt.
        waitFor("exam dates", () -> options.getAdapter().getItemCount() == 4 && options.getChildCount() == 4);
        // Before any choice, the header shows the month of the nearest exam (5), its unit and the
        // latest-exam hint.
        assertEquals("5", text(R.id.qbank_home_target_date_num_tv));
        assertEquals("月", text(R.id.qbank_home_target_date_tag_tv));
        assertEquals("最近一次考试", text(R.id.qbank_home_target_date_num_hint_tv));
        assertEquals("暂无考试计划", ((CheckBox) options.getChildAt(3)).getText().toString());

        // Row 1 must end in 9月. Clicking it saves that option's date and moves the check mark off
        // row 0.
        CheckBox september = (CheckBox) options.getChildAt(1);
        assertTrue(september.getText().toString().endsWith("9月"));
        september.performClick();
        // The save reaches the server asynchronously. Polling storedDate waits until this user's
        // subject-11 record holds exactly that millisecond value.
        waitFor("date stored", () -> storedDate() == 1821096000000L);
        // Both rows are re-read from the list. The test requires row 1 to be checked and row 0 to
        // be unchecked.
        waitFor("choice checked", () -> ((CheckBox) options.getChildAt(1)).isChecked() && !((CheckBox) options.getChildAt(0)).isChecked());
    }

    @Test
    public void aSubjectWithoutExamPlanShowsTheNoNetworkView() throws Exception {
        // Subject 12 has no exam plan on the stub server, so the load fails.
        UserManager.getVersionInfo().setSubjectCode(12);
        controller = Robolectric.buildActivity(QBankHomeTargetDateActivity.class).setup();
        View noNet = controller.get().findViewById(R.id.qbank_home_target_date_no_net_ll);
        waitFor("failure shown", () -> noNet.getVisibility() == View.VISIBLE);
        // On failure the option list stays empty and only the no-network layout is shown.
        assertEquals(0, ((RecyclerView) controller.get().findViewById(R.id.qbank_home_target_date_more_date_rv)).getAdapter().getItemCount());
    }
}
