package com.evdanix.ai_class.ui_new.report.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.evdanix.ai_class.R;
import com.evdanix.ai_class.entity.ClassLearnReportBean;
import com.evdanix.ai_class.frame.ClassListBean;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;
import unnamed.AppEnvironment;

/** J13: the class learning report shows the report it is given and saves it as a picture to share. */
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
        classBean.setClassStartTime(System.currentTimeMillis());
        classBean.setProcess(40);
        ClassLearnReportBean report = new ClassLearnReportBean();
        report.setClassAvg(35);
        report.setMyRateOfLearn(50);
        report.setMyTotalTime(2.25f);
        report.setMyLRequiredCoursesTime(2f);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LearnReportActivity.class)
                .putExtra("classBean", classBean).putExtra("learnReportBean", report);

        LearnReportActivity activity = Robolectric.buildActivity(LearnReportActivity.class, intent).setup().get();
        assertEquals("2.3", ((TextView) activity.findViewById(R.id.ai_report_tv_totaltime)).getText().toString());
        assertEquals("35.0", ((TextView) activity.findViewById(R.id.ai_report_tv_bjp)).getText().toString());

        File picture = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "learnreport_share.png");
        picture.delete();
        activity.findViewById(R.id.ai_report_img_share).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);

        assertEquals("2.3", ((TextView) activity.getView().findViewById(R.id.ai_v_tv_totaltime)).getText().toString());
        assertTrue(picture.length() > 0);
    }
}
