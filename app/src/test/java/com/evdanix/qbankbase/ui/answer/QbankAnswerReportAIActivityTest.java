/*
 * Opens the AI report activity directly, with an intent built like the one the answer screen
 * sends, for user paper 5001, and reads the report list's row texts after forcing a layout. One
 * server serves the whole class; before each test its store and the login helper are reset and the
 * second test account logs in, and tearDown destroys the activity. The test checks each AI point's
 * accuracy and mastery text and the bottom bar. It then checks that the analysis button starts the
 * answer activity for 5001 in report-analysis mode with source 14.
 */
package com.evdanix.qbankbase.ui.answer;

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
import com.evdanix.qbankbase.QbankTestSupport;
import com.evdanix.qbankbase.R;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import stubserver.StubServer;

/**
 * The AI report of a handed-in AI homework (source 14), opened with the extras the answer screen sends after the
 * hand-in. User 2 handed in 9001 as 5001: titles 101 and 104 (AI point 会计要素) right, 102 (资产的确认) right,
 * 103 (负债的确认) wrong.
 */
@RunWith(RobolectricTestRunner.class)
public class QbankAnswerReportAIActivityTest {
    /**
     * Shared by all tests in the class; the store reset in setUp keeps them independent.
     */
    private static StubServer server;
    /**
     * Kept so tearDown can take the activity through pause, stop and destroy; it stays null when
     * open() was never called.
     */
    private ActivityController<QbankAnswerReportAIActivity> controller;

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
        // The store is reset and the stored user cleared before logging in, so each test starts
        // from the seeded data and a single fresh login.
        server.store().reset();
        LoginUserInfoHelper.getInstance().resetUserInfo();
        login("13800000002", "word5678");
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        LoginUserInfoHelper.getInstance().resetUserInfo();
    }

    private QbankAnswerReportAIActivity open(String userPaperId) {
        // A single AI point id, 414, is sent as the integer-list extra.
        ArrayList<Integer> points = new ArrayList<>();
        points.add(414);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QbankAnswerReportAIActivity.class)
                .putExtra("QBANK_USERPAPERNUMBER", userPaperId)
                .putExtra("QBANK_PAPERTYPE", 3)
                .putExtra("QBANK_CLASS_INFO", new HashMap<String, Object>())
                .putExtra("QBANK_AI_POINT_IDS", points)
                .putExtra("QBANK_PAPER_SOURCE", 14);
        // setup() runs create, start and resume, so the report starts loading before the test
        // waits.
        controller = Robolectric.buildActivity(QbankAnswerReportAIActivity.class, intent).setup();
        return controller.get();
    }

    /** The texts of the report list's rows, after laying the list out at a phone's size. */
    private static List<String> texts(View root) {
        // A list only creates the rows that fit its laid-out height, so measuring at exactly 1080
        // by 4000 pixels and laying out gives it room for every row before the texts are read.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        List<String> out = new ArrayList<>();
        // Collects every TextView under root in tree order, rows' labels included.
        for (TextView t : QbankTestSupport.views(root, TextView.class, t -> true)) out.add(t.getText().toString());
        return out;
    }

    /**
     * Returns the first text starting with the given prefix, or null; a null here makes the
     * endsWith checks in the test throw instead of failing an assert.
     */
    private static String row(List<String> texts, String start) {
        for (String t : texts) if (t.startsWith(start)) return t;
        return null;
    }

    @Test
    public void showsEachAiPointsMasteryAndOpensTheAnalysis() throws Exception {
        QbankAnswerReportAIActivity a = open("5001");
        View list = a.findViewById(R.id.report_listview);
        // texts() lays the list out again on each poll, so rows bound after data arrives are seen.
        waitFor("points", () -> row(texts(list), "会计要素  正确率 100%") != null);
        List<String> shown = texts(list);
        // The whole list of texts is the failure message, so a wrong row shows what was actually
        // on screen.
        assertTrue(shown.toString(), row(shown, "会计要素  正确率 100%").endsWith("已掌握"));
        assertTrue(shown.toString(), row(shown, "资产的确认  正确率 100%").endsWith("已掌握"));
        // Point 负债的确认 holds only wrong title 103, so it shows 0% and must not carry the mastered
        // label.
        assertTrue(shown.toString(), !row(shown, "负债的确认  正确率 0%").endsWith("已掌握"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.bottombtn).getVisibility());

        a.findViewById(R.id.toCheck).performClick();
        // started() returns the intent the button launched, and its extras are checked for report
        // analysis of 5001.
        Intent analysis = started(QbankAnswerActivity.class.getName());
        assertNotNull(analysis);
        assertEquals("5001", analysis.getStringExtra("QBANK_PRIMARY_KEY"));
        assertEquals(14, analysis.getIntExtra("QBANK_PAPER_SOURCE", 0));
        assertTrue(analysis.getBooleanExtra("QBANK_IS_REPORT_ANALYSIS", false));
    }
}
