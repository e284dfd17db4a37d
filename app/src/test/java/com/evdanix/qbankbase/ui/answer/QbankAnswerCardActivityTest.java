/*
 * Drives the answer card along the app's own path: a paper is opened through QbankTransferHelper,
 * and the answer activity it started is built from that recorded intent. Once PaperDataManager
 * holds the paper and its titles, the card button launches the card activity, which is built the
 * same way. Each test gets a fresh StubServer in setUp, stopped in tearDown. The tests check that
 * a cell moves the answer page's pager, that an exam card colours answered titles apart from
 * unanswered ones, and that handing in from the card reaches the server as user-paper state 100.
 */
package com.evdanix.qbankbase.ui.answer;

import com.evdanix.duiabang.MineTestSupport;
import static com.evdanix.qbankbase.QbankTestSupport.clickInLatestDialog;
import static com.evdanix.duiabang.MineTestSupport.login;
import static com.evdanix.duiabang.MineTestSupport.started;
import static com.evdanix.qbankbase.QbankTestSupport.userPaper;
import static com.evdanix.qbankbase.QbankTestSupport.views;
import static com.evdanix.duiabang.MineTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.evdanix.qbankbase.QbankTestSupport;
import com.evdanix.qbankbase.filter.PaperDataManager;
import com.evdanix.qbankbase.view.QbankSelectLayout;
import com.evdanix.qbank_transfer.QbankTransferHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.List;

import stubserver.StubServer;

/** Answer card, opened from the answer page's card button of practice paper 8001 (three titles). */
@RunWith(RobolectricTestRunner.class)
public class QbankAnswerCardActivityTest {
    /**
     * Started per test rather than per class, so every test begins from the server's initial data;
     * the hand-in test reads the stored user-paper state back from it.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = MineTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens paper 8001 as the app does, then taps its card button and opens the card it asked for. */
    private static QbankAnswerActivity answerPage() throws InterruptedException {
        // Source 1 with paper 8001, waiting for at least three titles so that card cells 1 to 3
        // can exist.
        return answerPage(1, "8001", 3);
    }

    /**
     * Opens a paper through the transfer helper with state 0 and asserts that the answer activity
     * was started. The wait polls the singleton PaperDataManager until it holds this paper id and
     * at least `titles` titles; the id check keeps the wait from passing on some other paper the
     * singleton holds.
     */
    private static QbankAnswerActivity answerPage(int source, String paperId, int titles) throws InterruptedException {
        HashMap<String, Object> map = new HashMap<>();
        map.put("source", source);
        map.put("state", 0);
        map.put("id", paperId);
        // The helper only starts an activity; started() then returns the intent it launched, so
        // the page is built with exactly the extras the app sent.
        QbankTransferHelper.toAnswerPage(map);
        Intent intent = started(QbankAnswerActivity.class.getName());
        assertNotNull("answer page not started", intent);
        QbankAnswerActivity page = Robolectric.buildActivity(QbankAnswerActivity.class, intent).setup().get();
        waitFor("paper", () -> PaperDataManager.getInstance().getPaper() != null
                && paperId.equals(PaperDataManager.getInstance().getPaper().getPaperId())
                && PaperDataManager.getInstance().getTitles() != null
                && PaperDataManager.getInstance().getTitles().size() >= titles);
        return page;
    }

    private static QbankAnswerCardActivity card(QbankAnswerActivity page) throws InterruptedException {
        // Mode 1 is the practice case; the exam test passes 3.
        return card(page, 1);
    }

    private static QbankAnswerCardActivity card(QbankAnswerActivity page, int mode) throws InterruptedException {
        // The click only starts an activity, so the main looper is idled before the started intent
        // is read, letting any posted work run first.
        page.findViewById(com.evdanix.qbankbase.R.id.qbank_title_iv_tika).performClick();
        ShadowLooper.idleMainLooper();
        Intent intent = started(QbankAnswerCardActivity.class.getName());
        assertNotNull("card not opened", intent);
        // The card type follows the mode: card(page, 3) expects type 2, and any other mode expects
        // type 1.
        assertEquals(mode, intent.getIntExtra("QBANK_PAPER_MODE", -1));
        assertEquals(mode == 3 ? 2 : 1, intent.getIntExtra("QBANK_TIKA_TYPE", -1));   // an exam's card judges nothing yet
        QbankAnswerCardActivity card = Robolectric.buildActivity(QbankAnswerCardActivity.class, intent).setup().get();
        // Cells fill in after setup. The wait needs a clickable cell "3", so the exam paper 9001
        // must also show at least three cells, even though answerPage only waited for one of its
        // titles.
        waitFor("cells", () -> !cells(card, "3").isEmpty());
        return card;
    }

    /**
     * Keeps only TextViews whose whole text equals the number and that have a click listener, so a
     * cell "13" never matches "3" and unclickable labels are skipped.
     */
    private static List<TextView> cells(QbankAnswerCardActivity card, String number) {
        return views(card.getWindow().getDecorView(), TextView.class,
                t -> number.contentEquals(t.getText()) && t.hasOnClickListeners());
    }

    @Test
    public void aCellTakesTheAnswerPageToItsTitle() throws Exception {
        // Logs in the first test account; the hand-in check later reads user 1's record.
        login("13800000001", "pass1234");
        QbankAnswerActivity page = answerPage();
        QbankAnswerCardActivity card = card(page);
        // Exactly one clickable cell per number also catches a title rendered twice.
        assertEquals(1, cells(card, "1").size());
        assertEquals(1, cells(card, "2").size());
        // Tapping cell 3 must close the card and move the page's pager to index 2, the zero-based
        // position of the third title.
        cells(card, "3").get(0).performClick();
        assertTrue(card.isFinishing());
        // The first ViewPager found anywhere in the answer page's view tree is taken as the title
        // pager.
        ViewPager pager = views(page.getWindow().getDecorView(), ViewPager.class, v -> true).get(0);
        waitFor("third title shown", () -> pager.getCurrentItem() == 2);
    }

    /** In an exam (real paper, source 4) an answered title waits for the hand-in to be judged: the card shows it answered. */
    @Test
    public void anAnsweredExamTitleShowsAsAnsweredOnTheCard() throws Exception {
        login("13800000001", "pass1234");
        // Source 4 with paper 9001; only one title is awaited before the first page is searched.
        QbankAnswerActivity page = answerPage(4, "9001", 1);
        // Waits until a QbankSelectLayout appears whose first child (the question text) contains
        // that phrase; child 1 of the same layout is tapped next as the first option.
        waitFor("first page", () -> !views(page.getWindow().getDecorView(), QbankSelectLayout.class,
                l -> l.getChildCount() > 0 && ((TextView) l.getChildAt(0)).getText().toString().contains("会计科目")).isEmpty());
        views(page.getWindow().getDecorView(), QbankSelectLayout.class,
                l -> l.getChildCount() > 0 && ((TextView) l.getChildAt(0)).getText().toString().contains("会计科目")).get(0).getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        // The card is opened only after the first title's state has become 5, so the colour checks
        // below rest on that state.
        assertEquals(5, PaperDataManager.getInstance().getTitles().get(0).getTitleState());
        // Mode 3 makes card() expect card type 2.
        QbankAnswerCardActivity card = card(page, 3);
        assertNotEquals(Color.GRAY, cells(card, "1").get(0).getCurrentTextColor());   // answered
        assertEquals(Color.GRAY, cells(card, "2").get(0).getCurrentTextColor());      // not answered
    }

    @Test
    public void handingInFromTheCardHandsInThePaper() throws Exception {
        login("13800000001", "pass1234");
        QbankAnswerActivity page = answerPage();
        QbankAnswerCardActivity card = card(page);
        // In this layout lianxiAgain is the hand-in button, and it must be visible on a practice
        // card.
        View handIn = card.findViewById(com.evdanix.qbankbase.R.id.lianxiAgain);
        assertEquals(View.VISIBLE, handIn.getVisibility());
        handIn.performClick();
        // The card finishes itself before any hand-in happens; idling the looper lets the
        // confirmation dialog appear so it can be clicked.
        assertTrue(card.isFinishing());
        ShadowLooper.idleMainLooper();
        clickInLatestDialog("交卷");              // "您还有试题未完成": hand in anyway
        // Passes only once user 1's stored record for paper 8001 reaches state 100.
        waitFor("handed in", () -> userPaper(server, 1, "8001").get("state").getAsInt() == 100);
    }
}
