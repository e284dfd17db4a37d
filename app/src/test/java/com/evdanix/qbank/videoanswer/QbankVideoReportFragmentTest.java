/*
 * Shows the report fragment of an already handed-in copy (5002, paper 8001) in a bare activity.
 * The lesson's list of points changes per test to reach each branch of the report's next button.
 * openReport logs in, builds the host, adds the fragment and waits for its content; the text and
 * page helpers come from the practice test. Before each test the instance registers on the default
 * EventBus and records the type of every QbankVideoAnswerEvent, so the last test can check which
 * events the next-lesson button posts and in what order.
 */
package com.evdanix.qbank.videoanswer;

import static com.evdanix.duiabang.MineTestSupport.login;
import static com.evdanix.duiabang.MineTestSupport.waitFor;
import static com.evdanix.qbank.videoanswer.QbankVideoAnswerFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.evdanix.duiabang.MineTestSupport;
import com.evdanix.qbank.R;
import com.evdanix.qbank_transfer.bean.QbankVideoAnswerEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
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
import java.util.Arrays;
import java.util.List;

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import stubserver.StubServer;

/**
 * The report of an in-lesson practice, held as the practice leaves it after handing in: the result, and the next
 * step (the lesson's next testing point, or after the last point the next lesson).
 */
@RunWith(RobolectricTestRunner.class)
public class QbankVideoReportFragmentTest {
    private static StubServer server;
    private ActivityController<FragmentActivity> host;
    /**
     * Filled by onEvent in the order events arrive; it is empty at the start of every test because
     * JUnit makes a fresh instance for each test method.
     */
    private final List<Integer> events = new ArrayList<>();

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
        LoginUserInfoHelper.getInstance().resetUserInfo();
        // Registering on the process-wide default bus lets onEvent see events the fragment posts;
        // without it events stays empty.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Unregistering first keeps this instance, whose test is over, from receiving events
        // posted during teardown or by later tests.
        EventBus.getDefault().unregister(this);
        if (host != null) host.pause().stop().destroy();
        LoginUserInfoHelper.getInstance().resetUserInfo();
    }

    @Subscribe
    public void onEvent(QbankVideoAnswerEvent event) {
        // @Subscribe without a thread mode makes EventBus call this on the posting thread, so the
        // type is already in the list when the posting click returns.
        events.add(event.getType());
    }

    /** The report of the user's handed-in copy 5002 (paper 8001) in a lesson whose points are the papers given. */
    private View openReport(String... points) throws Exception {
        login("13800000002", "word5678");
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        // The points keep the order given, which decides whether 8001 is the last point:
        // "8001","8003" leaves a next point, "8003","8001" does not.
        QbankVideoReportFragment report = QbankVideoReportFragment.Factory.newInstance("5002", new ArrayList<>(Arrays.asList(points)));
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, report).commitNow();
        // The report counts as open only once its content view is visible, not when the fragment
        // is merely attached.
        waitFor("report", () -> report.getView().findViewById(R.id.qbank_vreport_cl_content).getVisibility() == View.VISIBLE);
        return report.getView();
    }

    @Test
    public void showsTheResultAndOpensTheNextPointsPractice() throws Exception {
        View report = openReport("8001", "8003");
        assertEquals("专项练习：会计要素", text(report, R.id.qbank_vreport_tv_name));
        // 3 questions finished in copy 5002, 2 of them right, as the 66.7 % accuracy (2 / 3)
        // shows.
        assertEquals("3", text(report, R.id.qbank_vreport_tv_title_finish_count));
        assertEquals("66.7%", text(report, R.id.qbank_vreport_paper_accuracy));
        // 8001 is followed by 8003 in the list, so the button offers the next point's practice.
        assertEquals("下个考点练习", text(report, R.id.qbank_vreport_tv_paper_next));

        report.findViewById(R.id.qbank_vreport_tv_paper_next).performClick();
        // The first answer fragment with a view decides the result: it must show the paper name of
        // 8003.
        waitFor("next point's practice", () -> {
            for (Fragment f : host.get().getSupportFragmentManager().getFragments()) {
                if (f instanceof QbankVideoAnswerFragment && f.getView() != null) {
                    return "专项练习：会计等式".equals(text(f.getView(), R.id.qbank_vanswer_tv_paper_name));
                }
            }
            return false;
        });
    }

    @Test
    public void theAnalysisReviewsTheHandedInCopyAndFinishingReturnsToTheReport() throws Exception {
        View report = openReport("8001");
        report.findViewById(R.id.qbank_vreport_tv_analysis).performClick();
        // A one-element array lets the lambda store the fragment it finds, since a lambda can only
        // capture effectively final locals.
        QbankVideoAnswerFragment[] review = new QbankVideoAnswerFragment[1];
        waitFor("review", () -> {
            for (Fragment f : host.get().getSupportFragmentManager().getFragments()) {
                // Keeps the last answer fragment in the list; the wait also needs its first page
                // built before the analysis is read.
                if (f instanceof QbankVideoAnswerFragment) review[0] = (QbankVideoAnswerFragment) f;
            }
            return review[0] != null && QbankVideoAnswerFragmentTest.page(review[0], 0) != null;
        });
        View question = QbankVideoAnswerFragmentTest.page(review[0], 0);
        // In the review, the analysis text of 101 states both the right option and the user's,
        // here both B.
        assertTrue(((TextView) ((ViewGroup) question.findViewById(R.id.qbank_vanswer_av_title_analyze)).getChildAt(0))
                .getText().toString().startsWith("正确答案：B  你的答案：B"));
        View finish = review[0].getView().findViewById(R.id.qbank_vanswer_title_iv_finish_port);
        assertEquals(View.VISIBLE, finish.getVisibility());

        finish.performClick();
        // Back on the report means the review is gone, leaving one fragment that is not hidden;
        // the instanceof check then confirms which one.
        waitFor("back on the report", () -> host.get().getSupportFragmentManager().getFragments().size() == 1
                && !host.get().getSupportFragmentManager().getFragments().get(0).isHidden());
        assertTrue(host.get().getSupportFragmentManager().getFragments().get(0) instanceof QbankVideoReportFragment);
    }

    @Test
    public void afterTheLastPointItGoesOnToTheNextLesson() throws Exception {
        // 8001 is now the last point, so the button becomes the next-lesson one.
        View report = openReport("8003", "8001");
        assertEquals("看下节课程", text(report, R.id.qbank_vreport_tv_paper_next));
        report.findViewById(R.id.qbank_vreport_tv_paper_next).performClick();
        // The click finishes the host at once, so no wait is needed before checking.
        assertTrue(host.get().isFinishing());
        // Exactly two events, of type 1 then 2; an extra or reordered event fails the test.
        assertEquals(Arrays.asList(1, 2), events);
    }
}
