/*
 * Checks LearnReportActivity two ways. Given a class and a ready report in its intent, it shows
 * the values, and a tap on share writes learnreport_share.png to the app's external files dir.
 * Opened through AiClassFrameHelper with only the class, it loads the signed-in user's report from
 * the stub server's livingClassReports rows. Both tests expect total time 2.3 and class average
 * 35.0, so the seeded rows must produce the same figures as the first test's bean.
 */
package com.evdanix.ai_class.ui_new.report.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.evdanix.ai_class.R;
import com.evdanix.ai_class.entity.ClassLearnReportBean;
import com.evdanix.ai_class.frame.AiClassFrameHelper;
import com.evdanix.ai_class.frame.ClassListBean;
import com.evdanix.duiabang.MineTestSupport;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.TimeUnit;

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import stubserver.StubServer;
import unnamed.AppEnvironment;

/** The class learning report shows the report it is given or loads it, and saves it as a picture to share. */
@RunWith(RobolectricTestRunner.class)
public class LearnReportActivityTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        System.setProperty(AppEnvironment.ENV_PROPERTY, "127474");
        server = StubServer.start();
        server.useAsProxy();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void theReportIsShownAndSharedAsAPicture() {
        ClassListBean classBean = new ClassListBean();
        classBean.setClassId(301);
        // The start time is set to now.
        classBean.setClassStartTime(System.currentTimeMillis());
        classBean.setProcess(40);
        ClassLearnReportBean report = new ClassLearnReportBean();
        report.setClassAvg(35);
        report.setMyRateOfLearn(50);
        // 2.25 is shown with one decimal as "2.3".
        report.setMyTotalTime(2.25f);
        report.setMyLRequiredCoursesTime(2f);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LearnReportActivity.class)
                .putExtra("classBean", classBean).putExtra("learnReportBean", report);

        LearnReportActivity activity = Robolectric.buildActivity(LearnReportActivity.class, intent).setup().get();
        assertEquals("2.3", ((TextView) activity.findViewById(R.id.ai_report_tv_totaltime)).getText().toString());
        // The class average of 35 is shown as "35.0".
        assertEquals("35.0", ((TextView) activity.findViewById(R.id.ai_report_tv_bjp)).getText().toString());

        File picture = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "learnreport_share.png");
        // An old picture is deleted first, so the length check below proves this tap wrote a new
        // file.
        picture.delete();
        activity.findViewById(R.id.ai_report_img_share).performClick();
        // Runs the main looper work due within 100 ms.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);

        // The picture is drawn from a separate view that carries the same total time.
        assertEquals("2.3", ((TextView) activity.getView().findViewById(R.id.ai_v_tv_totaltime)).getText().toString());
        assertTrue(picture.length() > 0);
    }

    @Test
    public void aClassOpenedFromTheCoursesLoadsTheUsersReport() throws Exception {
        // Cleared here because this test seeds its own rows and the other test does not use the
        // store.
        server.store().reset();
        // Each array holds userId, rate of learning and two required-course times. For user 1, 2 +
        // 0.25 = 2.25 shows as "2.3"; the two rates 50 and 20 average to 35, shown as "35.0"; user
        // 1's own rate of 50 shows as "50.0".
        for (float[] r : new float[][]{{1, 50, 2, 0.25f}, {2, 20, 1, 0}}) {
            JsonObject row = new JsonObject();
            row.addProperty("classId", 301);
            row.addProperty("userId", (int) r[0]);
            row.addProperty("myRateOfLearn", r[1]);
            row.addProperty("myLRequiredCoursesTime", r[2]);
            row.addProperty("myRRequiredCoursesTime", r[3]);
            server.store().addToArray("livingClassReports", row);
        }
        MineTestSupport.login("13800000001", "pass1234");
        try {
            ClassListBean classBean = new ClassListBean();
            classBean.setClassId(301);
            classBean.setClassStartTime(System.currentTimeMillis());
            // Only the class is passed, so the activity must fetch the report itself; started then
            // returns the intent the helper sent.
            AiClassFrameHelper.jumpAiClassActivity(RuntimeEnvironment.getApplication(), classBean);
            LearnReportActivity activity = Robolectric.buildActivity(LearnReportActivity.class,
                    MineTestSupport.started(LearnReportActivity.class.getName())).setup().get();
            TextView total = activity.findViewById(R.id.ai_report_tv_totaltime);
            MineTestSupport.waitFor("the report", () -> "2.3".equals(total.getText().toString()));
            assertEquals("35.0", ((TextView) activity.findViewById(R.id.ai_report_tv_bjp)).getText().toString());
            assertEquals("50.0", ((TextView) activity.findViewById(R.id.ai_report_tv_wxp)).getText().toString());
            // String.valueOf turns a missing toast into "null", so the check also passes when no
            // toast was shown.
            assertFalse(String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("反射"));
        } finally {
            // The finally block signs the user out even if an assertion fails, so later tests
            // start signed out.
            LoginUserInfoHelper.getInstance().resetUserInfo();
        }
    }
}
