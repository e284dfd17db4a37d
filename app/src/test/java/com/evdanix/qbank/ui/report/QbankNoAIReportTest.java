/*
 * Robolectric tests for the report screen of a handed-in copy, run against a stub server that is
 * shared by the class. Each test resets the store, logs in as user 2 and sometimes adds copies to
 * the store. It then opens the report through open() with a copy id and source 4, and waits until
 * the right-rate text reads 75 before it checks anything else. The controller field holds the one
 * activity under test so that tearDown can wind it down. Each added copy is cloned from the first
 * qbUserPapers entry, and only the fields the test is about are changed.
 */
package com.evdanix.qbank.ui.report;

import static com.evdanix.duiabang.MineTestSupport.login;
import static com.evdanix.duiabang.MineTestSupport.started;
import static com.evdanix.duiabang.MineTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdanix.duiabang.MineTestSupport;
import com.evdanix.qbank.R;
import com.evdanix.qbank.view.answercard.QbankAnswerCardView;
import com.github.mikephil.charting.charts.LineChart;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import stubserver.StubServer;

/**
 * The newer bank's report of a handed-in paper, opened with the extras it reads (nothing in the program starts it
 * yet). User 2 (13800000002) handed in paper 9001 as copy 5001: titles 101, 102, 104 right, 103 wrong.
 */
@RunWith(RobolectricTestRunner.class)
public class QbankNoAIReportTest {
    /**
     * Class name of the answering screen, given to started() as a string to pick out the intent
     * that a tap launched.
     */
    private static final String ANSWER = "com.evdanix.qbankbase.ui.answer.QbankAnswerActivity";
    /**
     * Static so that one server serves every test in the class; startServer and stopServer tie its
     * life to the class.
     */
    private static StubServer server;
    private ActivityController<QbankNoAIReportActivity> controller;

    @BeforeClass
    public static void startServer() {
        server = MineTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() throws Exception {
        // Dropping the edits made by earlier tests brings back the seeded data, where 5001 is user
        // 2's only handed-in copy of 9001.
        server.store().reset();
        // Clearing the saved user first means login() starts from no user, whatever the previous
        // test left behind.
        LoginUserInfoHelper.getInstance().resetUserInfo();
        login("13800000002", "word5678");
    }

    @After
    public void tearDown() {
        // Null when a test failed before open(). Pause, stop and destroy take the activity down
        // through its lifecycle in order.
        if (controller != null) controller.pause().stop().destroy();
        LoginUserInfoHelper.getInstance().resetUserInfo();
    }

    /**
     * setup() carries the activity through create, start and resume, so the screen has started
     * loading when this returns.
     */
    private QbankNoAIReportActivity open(String userPaperId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QbankNoAIReportActivity.class)
                .putExtra("QBANK_USERPAPERNUMBER", userPaperId)
                .putExtra("QBANK_PAPER_SOURCE", 4);
        controller = Robolectric.buildActivity(QbankNoAIReportActivity.class, intent).setup();
        return controller.get();
    }

    /**
     * The cast is unchecked, so the id must name a TextView or a ClassCastException is thrown.
     */
    private static String text(QbankNoAIReportActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheFiguresOfTheHandedInCopyAndOpensItsAnalysis() throws Exception {
        QbankNoAIReportActivity a = open("5001");
        // The report arrives asynchronously. Waiting for 75 (3 right of 4 titles) makes sure the
        // figures are bound before the assertions below read them.
        waitFor("report", () -> "75".equals(text(a, R.id.qbank_tv_r_rate_rightrate)));
        // the only handed-in copy of 9001: best and average are the user's own, no one else to beat
        assertEquals("75%", text(a, R.id.qbank_tv_na_maxscore));
        assertEquals("75%", text(a, R.id.qbank_tv_na_ascore));
        assertEquals("0%", text(a, R.id.qbank_tv_na_overstudent));
        assertEquals("0.8", text(a, R.id.qbank_tv_na_s_diff));
        assertTrue(a.findViewById(R.id.qbank_tv_na_wrongresolution).isEnabled());
        // One point on the line chart because 5001 is the only handed-in copy of 9001.
        assertEquals(1, ((LineChart) a.findViewById(R.id.qbank_lc_na_line)).getData().getDataSetByIndex(0).getEntryCount());

        // the answer card: four titles; the third (103) opens the analysis at that title
        QbankAnswerCardView card = a.findViewById(R.id.qbank_qv_na_cardview);
        // The card's first child is a row that holds the four title cells. Index 2 is the third
        // cell, title 103.
        ViewGroup row = (ViewGroup) card.getChildAt(0);
        assertEquals(4, row.getChildCount());
        row.getChildAt(2).performClick();
        Intent analysis = started(ANSWER);
        assertNotNull(analysis);
        assertEquals("5001", analysis.getStringExtra("QBANK_PRIMARY_KEY"));
        assertTrue(analysis.getBooleanExtra("QBANK_IS_REPORT_ANALYSIS", false));
        assertEquals(103, analysis.getIntExtra("QBANK_JUMP_TITLE_ID", 0));

        // wrong-title analysis starts at the first wrong title too
        a.findViewById(R.id.qbank_tv_na_wrongresolution).performClick();
        // 103 is the only wrong title, so it is both the tapped title and the first wrong one.
        assertEquals(103, started(ANSWER).getIntExtra("QBANK_JUMP_TITLE_ID", 0));

        // "continue" answers the paper again (a new copy of 9001) and closes the report
        a.findViewById(R.id.qbank_tv_na_acenter_goon).performClick();
        Intent again = started(ANSWER);
        assertNotNull(again);
        // Answering again passes the paper id 9001 as the key, not the copy id 5001 used for the
        // analysis.
        assertEquals("9001", again.getStringExtra("QBANK_PRIMARY_KEY"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void othersCopiesSetTheBestAverageAndTheShareBeaten() throws Exception {
        // user 3 handed in 9001 with one right title (25%)
        server.store().update(root -> {
            // deepCopy keeps the seeded 5001 entry unchanged while the clone is edited.
            com.google.gson.JsonObject copy = root.getAsJsonArray("qbUserPapers").get(0).getAsJsonObject().deepCopy();
            copy.addProperty("userPaperId", "5900");
            copy.addProperty("userId", 3);
            copy.addProperty("rightNumber", 1);
            copy.addProperty("wrongNumber", 3);
            root.getAsJsonArray("qbUserPapers").add(copy);
            return null;
        });
        QbankNoAIReportActivity a = open("5001");
        waitFor("report", () -> "75".equals(text(a, R.id.qbank_tv_r_rate_rightrate)));
        assertEquals("75%", text(a, R.id.qbank_tv_na_maxscore));
        // The average of user 2's 75% and user 3's 25% is (75 + 25) / 2 = 50.
        assertEquals("50%", text(a, R.id.qbank_tv_na_ascore));
        // User 3's only copy (25%) is below 75%, so user 2 beats every other copy.
        assertEquals("100%", text(a, R.id.qbank_tv_na_overstudent));
        assertEquals("0.5", text(a, R.id.qbank_tv_na_s_diff));
    }

    @Test
    public void aCopyNotHandedInHasNoReport() throws Exception {
        // user 2 saved a copy of 9001 without handing it in
        server.store().update(root -> {
            com.google.gson.JsonObject copy = root.getAsJsonArray("qbUserPapers").get(0).getAsJsonObject().deepCopy();
            copy.addProperty("userPaperId", "5901");
            // Only userPaperId and state differ from 5001, so the empty page can come only from
            // the state.
            copy.addProperty("state", 2);
            root.getAsJsonArray("qbUserPapers").add(copy);
            return null;
        });
        QbankNoAIReportActivity a = open("5901");
        View empty = a.findViewById(R.id.qbank_base_empty);
        waitFor("empty page", () -> empty.getVisibility() == View.VISIBLE);
        // The report's scroll view must stay hidden while the empty page shows.
        assertFalse(a.findViewById(R.id.qbank_nsv_report_noai).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aReportReloadedAfterAnotherHandInDrawsBothRightRates() throws Exception {
        QbankNoAIReportActivity a = open("5001");
        waitFor("report", () -> "75".equals(text(a, R.id.qbank_tv_r_rate_rightrate)));
        // meanwhile user 2 hands in 9001 again with two right titles (50%)
        server.store().update(root -> {
            com.google.gson.JsonObject copy = root.getAsJsonArray("qbUserPapers").get(0).getAsJsonObject().deepCopy();
            copy.addProperty("userPaperId", "5902");
            copy.addProperty("rightNumber", 2);
            copy.addProperty("wrongNumber", 2);
            root.getAsJsonArray("qbUserPapers").add(copy);
            return null;
        });
        synchronized (server.store()) {    // the turned screen first gets the kept report, then the reload's answer
            // recreate() builds a new activity instance, so the chart must be read through
            // controller.get(); the earlier a now refers to the old instance.
            controller.recreate();
        }
        LineChart chart = controller.get().findViewById(R.id.qbank_lc_na_line);
        // Two entries: 5001 at 75% and 5902 at 50%.
        waitFor("both right rates", () -> chart.getData() != null && chart.getData().getDataSetByIndex(0).getEntryCount() == 2);
    }
}
