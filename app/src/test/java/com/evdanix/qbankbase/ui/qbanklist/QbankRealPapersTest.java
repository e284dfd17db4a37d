/*
 * Robolectric test of the real-paper list: it opens the list twice, first without and then with
 * the saved share flag for sku 1 and subject 11. Shading of a row depends on that flag, and an
 * unshaded row's begin button starts the answer page. The class starts the server once, signs in
 * and sets sku and subject before each test, and resets the store and closes the activity after
 * each test.
 */
package com.evdanix.qbankbase.ui.qbanklist;

import static com.evdanix.duiabang.MineTestSupport.login;
import static com.evdanix.duiabang.MineTestSupport.started;
import static com.evdanix.duiabang.MineTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.duiabang.MineTestSupport;
import com.evdanix.library.duia_utils.SharePreUtil;
import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.manager.UserManager;
import com.evdanix.qbankbase.ui.answer.QbankAnswerActivity;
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
 * The real-paper list as the home's module 11 opens it: the subject's papers of every year, shaded until the user
 * has shared once; a paper starts on the answer page as a real paper (source 4).
 */
@RunWith(RobolectricTestRunner.class)
public class QbankRealPapersTest {
    private static StubServer server;
    /**
     * Only one list activity is held at a time; the test closes the first one itself before it
     * calls open again.
     */
    private ActivityController<QbankRealQuestionsActivity> controller;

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
        UserManager.getVersionInfo().setSubjectCode(11);
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        server.store().reset();
    }

    /**
     * The city filter extra and paper type 3 are passed as the home entry passes them. The wait
     * covers the adapter count and the laid-out child count both being 2, so that row() finds the
     * views.
     */
    private RecyclerView open() throws Exception {
        Intent home = new Intent(RuntimeEnvironment.getApplication(), QbankRealQuestionsActivity.class);
        home.putExtra("QBANK_CITY_FILTER_ENABLE", 1);
        home.putExtra("QBANK_PAPERTYPE", 3);
        controller = Robolectric.buildActivity(QbankRealQuestionsActivity.class, home).setup();
        RecyclerView papers = controller.get().findViewById(R.id.qbank_rc_real_question);
        waitFor("papers", () -> papers.getAdapter().getItemCount() == 2 && papers.getChildCount() == 2);
        return papers;
    }

    /**
     * Returns null for a position that is not laid out, which is why open waits for the children
     * to be laid out before rows are read.
     */
    private static View row(RecyclerView list, int i) {
        return list.getLayoutManager().findViewByPosition(i);
    }

    @Test
    public void papersAreShadedUntilSharedAndOneStartsAsARealPaper() throws Exception {
        RecyclerView papers = open();
        assertEquals("历年真题卷", ((TextView) controller.get().findViewById(R.id.bar_title)).getText().toString());
        assertEquals("2023年初级会计实务真题",
                ((TextView) row(papers, 0).findViewById(R.id.qbank_tv_test_paper_name)).getText().toString());
        assertEquals(View.VISIBLE, row(papers, 0).findViewById(R.id.qbank_v_shade).getVisibility());
        // Closes the first list before the flag changes, because the shading is read only when the
        // list loads.
        controller.pause().stop().destroy();

        // the share-to-unlock flag the share dialog stores for this subject
        SharePreUtil.saveBooleanData(RuntimeEnvironment.getApplication(), "qbank-setting", "whether_share" + 1 + 11, true);
        // The finally block writes the flag back to false even if an assertion fails, so later
        // tests start with shaded rows.
        try {
            papers = open();
            assertEquals(View.GONE, row(papers, 0).findViewById(R.id.qbank_v_shade).getVisibility());
            TextView begin = row(papers, 0).findViewById(R.id.qbank_tv_begin_btn);
            assertEquals("开始考试", begin.getText().toString());
            begin.performClick();
            Intent answer = started(QbankAnswerActivity.class.getName());
            assertNotNull("answer page not opened", answer);
            // Source 4 and key 9001, the id of the first paper, are what the answer page receives
            // for a real paper.
            assertEquals(4, answer.getIntExtra("QBANK_PAPER_SOURCE", 0));
            assertEquals("9001", answer.getStringExtra("QBANK_PRIMARY_KEY"));
        } finally {
            SharePreUtil.saveBooleanData(RuntimeEnvironment.getApplication(), "qbank-setting", "whether_share" + 1 + 11, false);
        }
    }
}
