/*
 * Seeds two user-paper records into the server's qbUserPapers array, opens the test-record screen
 * signed in with sku 1 and subject 11, and checks both rows. The handed-in record (state 100)
 * shows its paper name, its score and a report button that starts the report page. The saved
 * record (state 2) shows a continue button that starts the answer page. The controller is closed
 * in a finally block, so a failed assertion still tears the screen down.
 */
package com.evdanix.qbankbase.ui.qbanklist;

import static com.evdanix.duiabang.MineTestSupport.login;
import static com.evdanix.duiabang.MineTestSupport.started;
import static com.evdanix.duiabang.MineTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.duiabang.MineTestSupport;
import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.manager.UserManager;
import com.evdanix.qbankbase.ui.answer.QbankAnswerActivity;
import com.evdanix.qbankbase.ui.answer.QbankAnswerReportActivity;
import com.evdanix.qbankbasebundle.Entrance;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** The test record: the papers the user opened, from the stand-in; a handed-in one opens its report, a saved one goes on. */
@RunWith(RobolectricTestRunner.class)
public class QbankTestRecordActivityTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = MineTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Builds one record for user 1 and appends it to the store. The score is written only for
     * state 100, so userPaper("5903", "9001", 3, 100, 8) carries scoreOrRate 8, which the row
     * shows as "8", while a state-2 record has no score.
     */
    private static void userPaper(String id, String paperId, int type, int state, double score) {
        JsonObject up = new JsonObject();
        up.addProperty("userPaperId", id);
        up.addProperty("userId", 1);
        up.addProperty("paperId", paperId);
        up.addProperty("paperType", type);
        up.addProperty("state", state);
        up.addProperty("createTime", 1700000000000L);
        up.addProperty("usedTime", 60);
        if (state == 100) up.addProperty("scoreOrRate", score);
        // An empty answers object: the record holds no answered titles.
        up.add("answers", new JsonObject());
        server.store().addToArray("qbUserPapers", up);
    }

    /**
     * findViewByPosition gives null for a row that is not laid out, so callers use this only after
     * waiting for both child views.
     */
    private static TextView text(RecyclerView list, int row, int id) {
        return list.getLayoutManager().findViewByPosition(row).findViewById(id);
    }

    @Test
    public void recordListsTheUsersPapersAndOpensReportOrAnswer() throws Exception {
        login("13800000001", "pass1234");
        Entrance.initEnv();
        UserManager.getVersionInfo().setSkuCode(1);
        UserManager.getVersionInfo().setSubjectCode(11);
        userPaper("5903", "9001", 3, 100, 8);
        userPaper("5904", "8001", 8, 2, 0);

        ActivityController<QbankTestRecordActivity> c = Robolectric.buildActivity(QbankTestRecordActivity.class).setup();
        try {
            RecyclerView list = c.get().findViewById(R.id.qbank_rc_test_record);
            // Both the adapter count and the laid-out child count are awaited, since text() needs
            // the row views themselves.
            waitFor("records", () -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
            assertEquals("2023年初级会计实务真题", text(list, 0, R.id.qbank_tv_test_paper_name).getText().toString());
            assertEquals("8", text(list, 0, R.id.qbank_tv_grade).getText().toString());
            TextView report = text(list, 0, R.id.qbank_tv_begin_btn);
            assertEquals("查看报告", report.getText().toString());
            report.performClick();
            Intent reportIntent = started(QbankAnswerReportActivity.class.getName());
            assertNotNull("report not opened", reportIntent);
            assertEquals("5903", reportIntent.getStringExtra("QBANK_USERPAPERNUMBER"));
            assertEquals(3, reportIntent.getIntExtra("QBANK_PAPERTYPE", 0));     // the row's own type

            TextView goOn = text(list, 1, R.id.qbank_tv_begin_btn);
            assertEquals("继续练习", goOn.getText().toString());
            goOn.performClick();
            Intent answer = started(QbankAnswerActivity.class.getName());
            assertNotNull("answer page not opened", answer);
            // The continued paper is keyed by its userPaperId 5904, not by its paperId 8001.
            assertEquals("5904", answer.getStringExtra("QBANK_PRIMARY_KEY"));
        } finally {
            c.pause().stop().destroy();
        }
    }
}
