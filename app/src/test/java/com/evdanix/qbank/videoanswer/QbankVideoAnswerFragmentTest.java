/*
 * Drives the in-lesson video practice fragment inside a bare FragmentActivity under Robolectric,
 * against a StubServer started once per class and reset before each test. The static helpers open,
 * page, choose and text are shared with the report and title-page test classes. open adds the
 * fragment and waits for its first page, page finds a built question page among the fragment's
 * children, and choose taps an option on it. One test answers all three questions of paper 8001
 * and hands in, then checks both the report on screen and the records the server stored. The other
 * closes paper 8003 midway and reopens it to see the saved answer continued.
 */
package com.evdanix.qbank.videoanswer;

import static com.evdanix.duiabang.MineTestSupport.login;
import static com.evdanix.duiabang.MineTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.evdanix.duiabang.MineTestSupport;
import com.evdanix.qbank.R;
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
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import stubserver.StubServer;

/**
 * The in-lesson video practice (nothing in the app hosts it yet: a plain activity holds it as the lesson's player
 * would, with the arguments of newInstance): answering the questions in the pager and handing the paper in.
 */
@RunWith(RobolectricTestRunner.class)
public class QbankVideoAnswerFragmentTest {
    /**
     * Shared by every test of the class; setUp resets its store so no test sees what an earlier
     * one wrote.
     */
    private static StubServer server;
    /**
     * Set by each test; it stays null when a test fails before building it, which tearDown checks.
     */
    private ActivityController<FragmentActivity> host;

    @BeforeClass
    public static void startServer() {
        server = MineTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        server.store().reset();
        // The login singleton keeps its user between tests, so it is cleared both here and in
        // tearDown, and each test logs in again itself.
        LoginUserInfoHelper.getInstance().resetUserInfo();
    }

    @After
    public void tearDown() {
        // Takes the activity through the end of its lifecycle so it and its fragments are gone
        // before the next test builds its own.
        if (host != null) host.pause().stop().destroy();
        LoginUserInfoHelper.getInstance().resetUserInfo();
    }

    /** Opens the practice of a paper the way the lesson's player does, for the lesson's testing points. */
    static QbankVideoAnswerFragment open(ActivityController<FragmentActivity> host, String paperId) throws Exception {
        // The point list is always 8001 then 8003, whichever paper is opened; the other arguments
        // are the same fixed values for every caller.
        QbankVideoAnswerFragment practice = QbankVideoAnswerFragment.Companion.newInstance(paperId, -1,
                new ArrayList<>(Arrays.asList("8001", "8003")), true);
        // commitNow attaches the fragment synchronously, but its questions come later, hence the
        // wait on page 0 before returning.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, practice).commitNow();
        waitFor("first question", () -> page(practice, 0) != null);
        return practice;
    }

    /** The question page at index once its view is built. */
    static View page(QbankVideoAnswerFragment practice, int index) {
        // Searches the child fragment manager because the pager's question pages are children of
        // the practice fragment. A page counts only once its view exists, so callers get null
        // until the pager has built it.
        for (Fragment f : practice.getChildFragmentManager().getFragments()) {
            if (f instanceof QbankVideoTitleFragment && ((QbankVideoTitleFragment) f).getMTitleIndex() == index
                    && f.getView() != null) {
                return f.getView();
            }
        }
        return null;
    }

    /** Taps option (0 = A) of the question at index. */
    static void choose(QbankVideoAnswerFragment practice, int index, int option) {
        // Assumes the page is built: page returns null otherwise and this line throws a
        // NullPointerException. Child index option maps 0 to A, 1 to B and so on.
        ViewGroup options = page(practice, index).findViewById(R.id.qbank_vanswer_sl_title_option);
        options.getChildAt(option).performClick();
    }

    static String text(View root, int id) {
        // Throws ClassCastException if the view with that id is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void answeringEveryQuestionAndHandingInShowsTheReport() throws Exception {
        login("13800000002", "word5678");
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        QbankVideoAnswerFragment practice = open(host, "8001");   // 101 (B), 102 (C), 104 true/false (B)
        ViewPager pager = practice.getView().findViewById(R.id.qbank_vanswer_vp_title);
        assertEquals("专项练习：会计要素", text(practice.getView(), R.id.qbank_vanswer_tv_paper_name));
        // The counter reads the current question over the total, here 1 of 3.
        assertEquals("1/3", text(practice.getView(), R.id.qbank_vanswer_tv_paper_title_num));

        // Option 1 is B, the right answer to 101, so the pager moves on by itself; the wait covers
        // both the move and the building of page 1.
        choose(practice, 0, 1);                                   // right: on to the next question
        waitFor("second question", () -> pager.getCurrentItem() == 1 && page(practice, 1) != null);
        choose(practice, 1, 2);
        waitFor("third question", () -> pager.getCurrentItem() == 2 && page(practice, 2) != null);
        // Option 0 is A while 104's right answer is B, so the answer is wrong and the pager stays
        // on index 2.
        choose(practice, 2, 0);                                   // wrong: the page stays
        assertEquals(2, pager.getCurrentItem());

        // On the last page the next button opens a confirm dialog instead of turning the page; the
        // latest AlertDialog is that one.
        practice.getView().findViewById(R.id.qbank_vanswer_tv_next).performClick();   // the last page hands in
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(confirm.isShowing());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();             // 交卷

        // The report fragment lands in the activity's own fragment manager, and the wait requires
        // its content view to be visible, not merely the fragment to exist.
        waitFor("report", () -> report(host) != null && report(host).getView() != null
                && report(host).getView().findViewById(R.id.qbank_vreport_cl_content).getVisibility() == View.VISIBLE);
        View report = report(host).getView();
        // 3 questions, 2 right (101 and 102), so accuracy is 2 / 3 = 66.7 % rounded to one
        // decimal.
        assertEquals("3", text(report, R.id.qbank_vreport_tv_title_count));
        assertEquals("2", text(report, R.id.qbank_vreport_tv_title_right_count));
        assertEquals("66.7%", text(report, R.id.qbank_vreport_paper_accuracy));

        JsonObject handedIn = null;
        for (JsonElement e : server.store().getArray("qbUserPapers")) {
            JsonObject up = e.getAsJsonObject();
            // Copy 5002 is the user's earlier handed-in copy of 8001, so it is skipped; if several
            // other copies matched, the last one in the array wins.
            if (up.get("paperId").getAsString().equals("8001") && !up.get("userPaperId").getAsString().equals("5002")) {
                handedIn = up;
            }
        }
        assertNotNull(handedIn);
        // 100 is the state of a handed-in copy; wrongNumber 1 counts question 104.
        assertEquals(100, handedIn.get("state").getAsInt());
        assertEquals(1, handedIn.get("wrongNumber").getAsInt());
        boolean filed = false;
        for (JsonElement e : server.store().getArray("qbWrongs")) {
            // userId 2 is checked as the id of the account logged in above; any matching entry
            // sets filed, and the OR keeps it true.
            filed |= e.getAsJsonObject().get("userId").getAsInt() == 2 && e.getAsJsonObject().get("titleId").getAsInt() == 104;
        }
        assertTrue("the wrong question goes to the wrong set", filed);
    }

    @Test
    public void closingMidwaySavesTheAnswersAndTheNextOpeningContinuesThem() throws Exception {
        login("13800000002", "word5678");
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        // Paper 8003 has two questions, so answering the first still leaves the paper unfinished.
        QbankVideoAnswerFragment practice = open(host, "8003");
        // B is the right answer to 101, which the saved answer's state 0 records below.
        choose(practice, 0, 1);
        waitFor("second question", () -> page(practice, 1) != null);
        // The close button ends the host activity itself, which is why the wait is on isFinishing.
        practice.getView().findViewById(R.id.qbank_vanswer_title_iv_close).performClick();
        waitFor("closed", () -> host.get().isFinishing());

        JsonObject saved = null;
        for (JsonElement e : server.store().getArray("qbUserPapers")) {
            if (e.getAsJsonObject().get("paperId").getAsString().equals("8003")) saved = e.getAsJsonObject();
        }
        assertNotNull(saved);
        // State 2 marks a copy saved part-way, unlike 100 for a handed-in one.
        assertEquals(2, saved.get("state").getAsInt());
        assertEquals(0, saved.getAsJsonObject("answers").getAsJsonObject("101").get("state").getAsInt());

        // The first host is ended by hand before a second is built, so tearDown only has the new
        // one to end.
        host.pause().stop().destroy();
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        QbankVideoAnswerFragment again = open(host, "8003");
        // Read right after open, whose wait guarantees page 0 is built.
        View first = page(again, 0);
        // Child 1 is option B, selected from the saved answer without a tap in this activity. The
        // index colour qbank_c_00c693 is the one for a right answer; a wrong one gets
        // qbank_c_f5444b in the title-page test.
        assertTrue("the saved answer is in place", ((ViewGroup) first.findViewById(R.id.qbank_vanswer_sl_title_option)).getChildAt(1).isSelected());
        assertEquals(ContextCompat.getColor(host.get(), R.color.qbank_c_00c693),
                ((TextView) first.findViewById(R.id.qbank_vanswer_tv_index)).getCurrentTextColor());
        int copies = 0;
        for (JsonElement e : server.store().getArray("qbUserPapers")) {
            if (e.getAsJsonObject().get("paperId").getAsString().equals("8003")) copies++;
        }
        // Counting copies of 8003 proves the reopening continued the saved copy: a fresh copy
        // would make the count 2.
        assertEquals("the saved copy is continued, no new one made", 1, copies);
    }

    static QbankVideoReportFragment report(ActivityController<FragmentActivity> host) {
        // Returns the first report fragment in the activity's manager, or null while the practice
        // has not yet added it.
        for (Fragment f : host.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof QbankVideoReportFragment) return (QbankVideoReportFragment) f;
        }
        return null;
    }
}
