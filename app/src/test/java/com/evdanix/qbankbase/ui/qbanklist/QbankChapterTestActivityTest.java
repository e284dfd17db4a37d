/*
 * Tests chapter-test navigation for sku 1, subject 11 against the stub server. openChapter builds
 * the chapter list, waits for two chapters, taps the first one and returns the intent it started.
 * papers builds the second-level screen from that intent and waits for its two papers. The tests
 * then tap a paper's button and check which activity starts and with which extras. Every built
 * activity goes into controllers and is destroyed after the test. The shared server's store is
 * then reset, so a user paper added by one test does not reach the next.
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

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** Chapter tests: the chapters and their papers come from the stand-in; a paper opens to answer or to its report. */
@RunWith(RobolectricTestRunner.class)
public class QbankChapterTestActivityTest {
    private static StubServer server;
    /**
     * Holds every activity built by the helpers, in build order; tearDown destroys them all.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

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
        Entrance.initEnv();                              // the question bank's entrance: server and user
        UserManager.getVersionInfo().setSkuCode(1);      // the subject the user chose
        UserManager.getVersionInfo().setSubjectCode(11);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : controllers) c.pause().stop().destroy();
        // Resetting the store removes the handed-in paper that
        // handedInPaperShowsItsRateAndOpensItsReport adds.
        server.store().reset();
    }

    private static TextView text(RecyclerView list, int row, int id) {
        // findViewByPosition returns null for a row that is not laid out. So callers first wait
        // for getChildCount to reach the row count.
        return list.getLayoutManager().findViewByPosition(row).findViewById(id);
    }

    private Intent openChapter() throws Exception {
        ActivityController<QbankChapterTestActivity> c = Robolectric.buildActivity(QbankChapterTestActivity.class).setup();
        controllers.add(c);
        RecyclerView chapters = c.get().findViewById(R.id.qbank_rc_chapter_test);
        // Both counts must reach 2: the data is loaded and the rows are laid out.
        waitFor("chapters", () -> chapters.getAdapter().getItemCount() == 2 && chapters.getChildCount() == 2);
        assertEquals("第一章 总论", text(chapters, 0, R.id.qbank_tv_chapter_name).getText().toString());
        // The first chapter shows 2, matching the two papers that its second level lists.
        assertEquals("2", text(chapters, 0, R.id.qbank_tv_chapter_num).getText().toString());
        // Tapping the row itself, not a child view, opens the chapter's papers.
        chapters.getLayoutManager().findViewByPosition(0).performClick();
        Intent lev2 = started(QbankChapterTestLev2Activity.class.getName());
        assertNotNull("chapter's papers not opened", lev2);
        return lev2;
    }

    private RecyclerView papers(Intent lev2) throws Exception {
        // Building from the captured intent keeps the extras that select the tapped chapter.
        ActivityController<QbankChapterTestLev2Activity> c = Robolectric.buildActivity(QbankChapterTestLev2Activity.class, lev2).setup();
        controllers.add(c);
        RecyclerView papers = c.get().findViewById(R.id.qbank_rc_chapter_test_lev2);
        waitFor("papers", () -> papers.getAdapter().getItemCount() == 2 && papers.getChildCount() == 2);
        return papers;
    }

    @Test
    public void chapterListsItsPapersAndANewPaperOpensToAnswer() throws Exception {
        RecyclerView papers = papers(openChapter());
        assertEquals("第一节 会计概念", text(papers, 0, R.id.qbank_tv_test_paper_name).getText().toString());
        TextView begin = text(papers, 0, R.id.qbank_tv_begin_btn);
        // A paper with no user record shows the start button, and tapping it opens the answer
        // screen.
        assertEquals("开始考试", begin.getText().toString());
        begin.performClick();
        Intent answer = started(QbankAnswerActivity.class.getName());
        assertNotNull("answer page not opened", answer);
        // The answer screen gets source 5 and, as QBANK_PRIMARY_KEY, the paper id as a string.
        assertEquals(5, answer.getIntExtra("QBANK_PAPER_SOURCE", 0));
        assertEquals("7001", answer.getStringExtra("QBANK_PRIMARY_KEY"));
    }

    @Test
    public void handedInPaperShowsItsRateAndOpensItsReport() throws Exception {
        // A handed-in user paper for user 1 on paper 7002, the chapter's second paper, with state
        // 100 and rate 100.0. It is added before the screen loads, so row 1 shows a report button
        // and a grade while row 0 keeps the start button.
        JsonObject done = new JsonObject();
        done.addProperty("userPaperId", "5902");
        done.addProperty("userId", 1);
        done.addProperty("paperId", "7002");
        done.addProperty("paperType", 2);
        done.addProperty("state", 100);
        done.addProperty("createTime", 1700000000000L);
        done.addProperty("usedTime", 30);
        done.addProperty("scoreOrRate", 100.0);
        done.add("answers", new JsonObject());
        server.store().addToArray("qbUserPapers", done);

        RecyclerView papers = papers(openChapter());
        assertEquals("开始考试", text(papers, 0, R.id.qbank_tv_begin_btn).getText().toString());
        TextView report = text(papers, 1, R.id.qbank_tv_begin_btn);
        assertEquals("查看报告", report.getText().toString());
        // The stored 100.0 is shown as 100.
        assertEquals("100", text(papers, 1, R.id.qbank_tv_grade).getText().toString());
        report.performClick();
        Intent intent = started(QbankAnswerReportActivity.class.getName());
        assertNotNull("report not opened", intent);
        // The report receives the user paper's id (5902), not the paper id.
        assertEquals("5902", intent.getStringExtra("QBANK_USERPAPERNUMBER"));
    }
}
