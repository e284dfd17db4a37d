/*
 * Robolectric test of the contest report activity for one handed-in paper: it checks the report's
 * title, hidden share entry and list, then taps the analysis button and reads the intent that the
 * tap queued. The class starts one server for all its tests and resets that server's store after
 * each test. Before each test it signs in and sets sku 1 and subject 11. tearDown takes the built
 * activity through pause, stop and destroy.
 */
package com.evdanix.qbankbase.ui.qbanklist;

import static com.evdanix.duiabang.MineTestSupport.login;
import static com.evdanix.duiabang.MineTestSupport.started;
import static com.evdanix.duiabang.MineTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evdanix.duiabang.MineTestSupport;
import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.manager.UserManager;
import com.evdanix.qbankbase.ui.answer.QbankAnswerActivity;
import com.evdanix.qbankbase.ui.answer.QbankAnswerReportExamGameActivity;
import com.evdanix.qbankbasebundle.Entrance;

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

import stubserver.StubServer;

/**
 * The mock-contest report: the handed-in paper's record and statistics from the stand-in; sharing stays off
 * unless the app's mock-share switch is on; "查看解析" reopens the paper on the answer page in analysis mode.
 */
@RunWith(RobolectricTestRunner.class)
public class QbankExamGameRankTest {
    private static StubServer server;
    /**
     * Holds the one activity this test builds, so tearDown can close it; it stays null if the
     * build throws.
     */
    private ActivityController<QbankAnswerReportExamGameActivity> controller;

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
        // Signing in and initialising the bundle's environment come before the sku and subject
        // setters, and all of them come before any activity is built, so the report loads data for
        // sku 1, subject 11.
        login("13800000001", "pass1234");
        Entrance.initEnv();
        UserManager.getVersionInfo().setSkuCode(1);
        UserManager.getVersionInfo().setSubjectCode(11);
    }

    @After
    public void tearDown() {
        // Closes the activity before the store is reset, so no late request from it reads a
        // cleared store.
        if (controller != null) controller.pause().stop().destroy();
        server.store().reset();
    }

    @Test
    public void reportOfAHandedInContestPaperOpensItsAnalysis() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QbankAnswerReportExamGameActivity.class);
        // The user-paper number 5001 comes back unchanged as the analysis page's primary key
        // further down, which ties the report to the paper it opens.
        intent.putExtra("QBANK_USERPAPERNUMBER", "5001");
        intent.putExtra("QBANK_PAPERTYPE", 9);
        intent.putExtra("QBANK_PAPER_SOURCE", 9);
        intent.putExtra("QBANK_EXAM_ID", 7L);
        intent.putExtra("qbank_mock_type", 1);
        controller = Robolectric.buildActivity(QbankAnswerReportExamGameActivity.class, intent).setup();
        QbankAnswerReportExamGameActivity report = controller.get();
        View buttons = report.findViewById(R.id.bottombtn);
        // The bottom buttons become visible only after the report's data has loaded, so the title
        // and visibility checks below wait for this.
        waitFor("report", () -> buttons.getVisibility() == View.VISIBLE);
        assertEquals("2023年初级会计实务真题", ((TextView) report.findViewById(R.id.report_title)).getText().toString());
        assertEquals(View.GONE, report.findViewById(R.id.share_report).getVisibility());
        assertTrue(report.findViewById(R.id.report_listview) != null);

        report.findViewById(R.id.toCheck).performClick();
        // started returns the intent that the click queued for the named activity, or null if none
        // was queued; the assertNotNull below catches the null case.
        Intent answer = started(QbankAnswerActivity.class.getName());
        assertNotNull("analysis not opened", answer);
        assertEquals("5001", answer.getStringExtra("QBANK_PRIMARY_KEY"));
        assertEquals(9, answer.getIntExtra("QBANK_PAPER_SOURCE", 0));
        // The analysis flag, together with the same source 9 passed in, is what separates this
        // launch from a fresh attempt at the paper.
        assertTrue(answer.getBooleanExtra("QBANK_IS_REPORT_ANALYSIS", false));
    }
}
