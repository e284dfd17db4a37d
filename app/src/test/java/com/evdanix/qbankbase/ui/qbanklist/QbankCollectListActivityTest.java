/*
 * Tests the favourites list for sku 1, subject 11. It uses helpers from
 * QbankErrorListActivityTest: entry seeds a record into the server's qbCollects array, and inSet
 * checks for one. Two collected titles are seeded, 104 and 998, and the test taps each row in
 * turn. It then uncollects 104 from the answer screen's more menu, waiting on the server's store
 * after each step. The server is started once for the class and its store is not reset here. The
 * single test does its own sign-in and destroys the list activity in finally.
 */
package com.evdanix.qbankbase.ui.qbanklist;

import static com.evdanix.duiabang.MineTestSupport.login;
import static com.evdanix.duiabang.MineTestSupport.started;
import static com.evdanix.duiabang.MineTestSupport.waitFor;
import static com.evdanix.qbankbase.QbankTestSupport.clickInLatestDialog;
import static com.evdanix.qbankbase.ui.qbanklist.QbankErrorListActivityTest.entry;
import static com.evdanix.qbankbase.ui.qbanklist.QbankErrorListActivityTest.inSet;
import static com.evdanix.qbankbase.ui.qbanklist.QbankErrorListActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.duiabang.MineTestSupport;
import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.manager.UserManager;
import com.evdanix.qbankbase.ui.answer.QbankAnswerActivity;
import com.evdanix.qbankbasebundle.Entrance;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/**
 * The favourites, opened as the question-bank home's entry bar opens them: the user's collected titles from the
 * stand-in; a tap opens the title in the answer screen (source 7), whose 收藏 uncollects it; a title no longer in the
 * bank is uncollected in the store.
 */
@RunWith(RobolectricTestRunner.class)
public class QbankCollectListActivityTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = MineTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void collectedTitlesOpenInTheAnswerScreenAndARemovedOneIsUncollected() throws Exception {
        login("13800000001", "pass1234");
        Entrance.initEnv();
        UserManager.getVersionInfo().setSkuCode(1);
        UserManager.getVersionInfo().setSubjectCode(11);
        // 104 has the later time, so it comes first (row 0), and 998 becomes row 1.
        entry(server, "qbCollects", 1, 104, 2000);
        entry(server, "qbCollects", 1, 998, 1000);   // no longer in the bank

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QbankCollectListActivity.class);
        ActivityController<QbankCollectListActivity> c = Robolectric.buildActivity(QbankCollectListActivity.class, intent).setup();
        try {
            RecyclerView list = c.get().findViewById(R.id.qbank_rc_collect_list);
            // Both titles are listed, including 998, until its removal is confirmed.
            waitFor("collected titles", () -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);

            list.getLayoutManager().findViewByPosition(0).performClick();
            Intent opened = started(QbankAnswerActivity.class.getName());
            assertNotNull("answer screen not opened", opened);
            // The answer screen gets source 7, the tapped title id and 2 as the title count, the
            // number of titles listed.
            assertEquals(7, opened.getIntExtra("QBANK_PAPER_SOURCE", 0));
            assertEquals(104, opened.getIntExtra("QBANK_JUMP_TITLE_ID", 0));
            assertEquals(2, opened.getLongExtra("QBANK_PAPER_TITLE_NUM", 0));

            // Tapping the missing title shows a dialog. Confirming it removes 998 from both the
            // list and the store.
            list.getLayoutManager().findViewByPosition(1).performClick();
            clickInLatestDialog("确认");
            waitFor("uncollected", () -> list.getAdapter().getItemCount() == 1 && !inSet(server, "qbCollects", 1, 998));
            assertTrue(inSet(server, "qbCollects", 1, 104));
            // Only 104 remains. Its row must show non-empty content, and on failure the text is
            // printed as the message.
            assertTrue(text(list, 0), !text(list, 0).isEmpty());

            // Row 0 is now 104, so this tap starts a fresh answer-screen intent for it.
            list.getLayoutManager().findViewByPosition(0).performClick();   // 收藏 on the answer screen: 104 is collected
            Robolectric.buildActivity(QbankAnswerActivity.class, started(QbankAnswerActivity.class.getName())).setup().get()
                    .findViewById(R.id.qbank_title_iv_more).performClick();
            // Idling lets the more-menu popup show before the test fetches it as the latest popup
            // window.
            ShadowLooper.idleMainLooper();
            // The collect entry toggles the title. Since 104 is collected, the tap uncollects it.
            Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                    .findViewById(R.id.qbank_cl_answer_more_collect).performClick();
            // The removal is checked on the server, not in the UI.
            waitFor("uncollected on the answer screen", () -> !inSet(server, "qbCollects", 1, 104));
        } finally {
            c.pause().stop().destroy();
        }
    }
}
