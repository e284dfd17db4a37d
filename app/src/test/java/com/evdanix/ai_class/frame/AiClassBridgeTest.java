/*
 * Follows a bought special course from the course tabs into the ai_class report screen. The store
 * is seeded with a claim of goods 201 by user 1 and star counts for class 201 (user 1: 9, user 2:
 * 30). The test waits until the special tab lists 201 first as bought and GoodsViewModel holds the
 * user's classes, then taps the row's action. It checks that a LearnReportActivity intent for
 * class 201 was started; building that activity shows rank 2, the place of user 1's 9 stars behind
 * user 2's 30.
 */
package com.evdanix.ai_class.frame;

import static com.evdanix.duiabang.MineTestSupport.login;
import static com.evdanix.duiabang.MineTestSupport.started;
import static com.evdanix.duiabang.MineTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.android.duia.courses.CourseTestSupport;
import com.android.duia.courses.ui.CoursesMainFragment;
import com.android.duia.courses.ui.SpecialCoursesFragment;
import com.android.duia.courses.viewmodel.GoodsViewModel;
import com.evdanix.ai_class.R;
import com.evdanix.ai_class.ui_new.report.view.LearnReportActivity;
import com.evdanix.duiabang.MineTestSupport;
import com.evdanix.duiba.base_core.global.config.SkuHelper;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import stubserver.StubServer;

/**
 * A bought special course opens its class in the ai_class module (AiClassFrameHelper → AiClassHelper by
 * reflection), which shows the class with the user's star rank from the classroom server.
 */
@RunWith(RobolectricTestRunner.class)
public class AiClassBridgeTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        // The shared helper starts and sets up the server here, rather than the setup steps the
        // other test classes do by hand.
        server = MineTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void logOut() {
        LoginUserInfoHelper.getInstance().resetUserInfo();
        // Sign-out and SKU are reset after the test, because the test changes both global values.
        SkuHelper.SKU_ID_CURRENT = 0;
    }

    @Test
    public void aBoughtSpecialCourseOpensItsClass() throws Exception {
        SkuHelper.SKU_ID_CURRENT = 1;
        login("13800000001", "pass1234");
        JsonObject claim = new JsonObject();
        claim.addProperty("userId", 1);
        claim.addProperty("goodsId", 201);
        // This claim is what makes goods 201 show as purchased for user 1.
        server.store().addToArray("courseClaims", claim);
        for (int[] s : new int[][]{{1, 9}, {2, 30}}) {
            JsonObject stars = new JsonObject();
            stars.addProperty("classId", 201);
            stars.addProperty("userId", s[0]);
            stars.addProperty("stars", s[1]);
            server.store().addToArray("livingClassStars", stars);
        }

        SpecialCoursesFragment special = CourseTestSupport.tab(1, SpecialCoursesFragment.class);
        CoursesMainFragment courses = (CoursesMainFragment) special.requireParentFragment();
        RecyclerView list = special.requireView().findViewById(com.android.duia.courses.R.id.ssx_course_rv);
        waitFor("bought course listed", () -> special.getData().size() > 1 && special.getData().get(0).getPurchased());
        // The provider uses the fragment as owner, so it returns the view model instance already
        // kept for that owner.
        GoodsViewModel goods = new ViewModelProvider(special).get(GoodsViewModel.class);
        // The tap is made only after the user's classes have loaded, as well as the bought goods.
        waitFor("the user's classes", () -> goods.getUserClasses().getValue() != null && !goods.getUserClasses().getValue().isEmpty());
        assertEquals(201, special.getData().get(0).getId());

        CourseTestSupport.row(list, 0).findViewById(com.android.duia.courses.R.id.ssx_course_iv_item_special_action).performClick();
        Intent opened = started(LearnReportActivity.class.getName());
        assertNotNull(opened);
        assertEquals(201, opened.<ClassListBean>getParcelableExtra("classBean").getClassId());
        // After the class opens, the course host's initial index goes back to 0.
        waitFor("course tab reset", () -> courses.getInitialIndex() == 0);

        ActivityController<LearnReportActivity> report = Robolectric.buildActivity(LearnReportActivity.class, opened).setup();
        TextView rank = report.get().findViewById(R.id.ai_report_tv_ranknum);
        // Ranked by stars among the two stored users, user 1 with 9 comes second.
        waitFor("star rank", () -> "2".equals(rank.getText().toString()));
        // Destroys the report activity so it does not outlive the test.
        report.pause().stop().destroy();
    }
}
