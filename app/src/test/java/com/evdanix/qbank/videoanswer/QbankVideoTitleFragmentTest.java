/*
 * Opens paper 8003's practice through the practice test's helpers and answers its first question,
 * 101, wrongly. Before the answer, the page shows its number and the paper's size and keeps the
 * analysis hidden. After a wrong pick the pager must stay on the page, the analysis must show the
 * right and the chosen option, and the number must take the wrong-answer colour.
 */
package com.evdanix.qbank.videoanswer;

import static com.evdanix.duiabang.MineTestSupport.idleFor;
import static com.evdanix.duiabang.MineTestSupport.login;
import static com.evdanix.qbank.videoanswer.QbankVideoAnswerFragmentTest.choose;
import static com.evdanix.qbank.videoanswer.QbankVideoAnswerFragmentTest.open;
import static com.evdanix.qbank.videoanswer.QbankVideoAnswerFragmentTest.page;
import static com.evdanix.qbank.videoanswer.QbankVideoAnswerFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.evdanix.duiabang.MineTestSupport;
import com.evdanix.qbank.R;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import stubserver.StubServer;

/** A question page of the in-lesson video practice: a wrong answer is judged on the spot and its analysis shown. */
@RunWith(RobolectricTestRunner.class)
public class QbankVideoTitleFragmentTest {
    /**
     * Started once for the class; setUp resets its store and the login before every test.
     */
    private static StubServer server;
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
        LoginUserInfoHelper.getInstance().resetUserInfo();
    }

    @After
    public void tearDown() {
        if (host != null) host.pause().stop().destroy();
        LoginUserInfoHelper.getInstance().resetUserInfo();
    }

    @Test
    public void aWrongAnswerStaysOnTheQuestionAndShowsItsAnalysis() throws Exception {
        login("13800000002", "word5678");
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        QbankVideoAnswerFragment practice = open(host, "8003");   // 101: B is right
        View question = page(practice, 0);
        // The index reads 1 for pager index 0, and the sum /2 is 8003's question count.
        assertEquals("1", text(question, R.id.qbank_vanswer_tv_index));
        assertEquals("/2", text(question, R.id.qbank_vanswer_tv_sum));
        assertEquals(View.GONE, question.findViewById(R.id.qbank_vanswer_av_title_analyze).getVisibility());

        // Option 2 is C, wrong since B is right for 101.
        choose(practice, 0, 2);                                   // C
        // Lets time pass before checking, so staying on index 0 is not just a page turn that has
        // yet to happen.
        idleFor(300);
        ViewPager pager = practice.getView().findViewById(R.id.qbank_vanswer_vp_title);
        assertEquals(0, pager.getCurrentItem());
        // The same page view read before the answer is expected to be updated in place; no new
        // page is looked up.
        View analysis = question.findViewById(R.id.qbank_vanswer_av_title_analyze);
        assertEquals(View.VISIBLE, analysis.getVisibility());
        // With the analysis shown, the button to open it is hidden.
        assertEquals(View.GONE, question.findViewById(R.id.qbank_vanswer_tv_title_check_analyze).getVisibility());
        assertTrue(((TextView) ((android.view.ViewGroup) analysis).getChildAt(0)).getText().toString()
                .startsWith("正确答案：B  你的答案：C"));
        // qbank_c_f5444b is the colour for a wrong answer; a right one gets qbank_c_00c693 in the
        // practice test.
        assertEquals(ContextCompat.getColor(host.get(), R.color.qbank_c_f5444b),
                ((TextView) question.findViewById(R.id.qbank_vanswer_tv_index)).getCurrentTextColor());
    }
}
