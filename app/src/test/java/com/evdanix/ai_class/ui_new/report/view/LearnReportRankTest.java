/*
 * Checks the learn report's star rank for two classes held by the stub server. Logged in, class
 * 301 shows place 2 with the rank label visible, while class 302 shows 未上榜 with that label gone.
 * The server starts once for the class and stops after it, and each test ends by resetting the
 * user info so later tests begin signed out. rankOf waits for the expected rank text before
 * handing back the activity, so the visibility check reads the state that goes with that text.
 */
package com.evdanix.ai_class.ui_new.report.view;

import static com.evdanix.duiabang.MineTestSupport.login;
import static com.evdanix.duiabang.MineTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evdanix.ai_class.R;
import com.evdanix.ai_class.frame.ClassListBean;
import com.evdanix.duiabang.MineTestSupport;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import stubserver.StubServer;

/** The report's star rank: a place 1..50 is shown as a number; a user with no stars in the class is "未上榜". */
@RunWith(RobolectricTestRunner.class)
public class LearnReportRankTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = MineTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void logOut() {
        LoginUserInfoHelper.getInstance().resetUserInfo();
    }

    /**
     * Returns the activity only once ranknum reads the expected string; the caller then checks the
     * other label's visibility, so waiting first keeps it from reading the state before the rank
     * is filled.
     */
    private static LearnReportActivity rankOf(ActivityController<LearnReportActivity> report, String shown)
            throws InterruptedException {
        TextView rank = report.get().findViewById(R.id.ai_report_tv_ranknum);
        // The check is passed as a lambda so waitFor can evaluate it again rather than once.
        waitFor("rank " + shown, () -> shown.equals(rank.getText().toString()));
        return report.get();
    }

    private static ActivityController<LearnReportActivity> open(int classId) {
        ClassListBean classBean = new ClassListBean();
        classBean.setClassId(classId);
        // The report gets the class through the "classBean" extra; the start time is simply the
        // current moment.
        classBean.setClassStartTime(System.currentTimeMillis());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LearnReportActivity.class).putExtra("classBean", classBean);
        // setup() takes the activity through create, start and resume before the rank is read.
        return Robolectric.buildActivity(LearnReportActivity.class, intent).setup();
    }

    @Test
    public void theRankIsThePlaceAmongTheClassOrNotRanked() throws Exception {
        login("13800000001", "pass1234");
        ActivityController<LearnReportActivity> ranked = open(301);
        assertEquals(View.VISIBLE, rankOf(ranked, "2").findViewById(R.id.ai_Report_tv_rank).getVisibility());
        // Each report is torn down before the next one opens, so only one LearnReportActivity is
        // alive at a time.
        ranked.pause().stop().destroy();

        ActivityController<LearnReportActivity> outside = open(302);
        assertEquals(View.GONE, rankOf(outside, "未上榜").findViewById(R.id.ai_Report_tv_rank).getVisibility());
        outside.pause().stop().destroy();
    }
}
