package com.evdanix.duiabang.mainpage;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.duia.courses.CourseTestSupport;
import com.evdanix.bang.ui.learn.StudyFragment;
import com.evdanix.bang.ui.radio.RadioFragment;
import com.evdanix.duiabang.MineTestSupport;
import com.evdanix.duiba.base_core.global.config.SkuHelper;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/** The radio, study and me tabs fill from the server; the study tab stays the shown tab when the screen is recreated. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
    private static StubServer server;
    private ActivityController<MainActivity> main;

    @BeforeClass
    public static void startServer() {
        server = MineTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void openMain() throws Exception {
        SkuHelper.GROUP_ID = 11; // the SKU group the first-run guide stores (store: group 11 = SKU 1)
        main = Robolectric.buildActivity(MainActivity.class).setup();
        MineTestSupport.waitFor("the SKU detail", () -> SkuHelper.SKU_ID_CURRENT == 1);
    }

    @After
    public void closeMain() throws Exception {
        main.pause().stop().destroy();
        SkuHelper.GROUP_ID = 0;
        duia.duiaapp.login.core.helper.LoginUserInfoHelper.getInstance().resetUserInfo();
        server.store().reset();
    }

    @Test
    public void radioTabShowsTheServersRadios() throws Exception {
        main.get().findViewById(com.evdanix.duiba.R.id.rl_forum).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(main.get().findViewById(com.evdanix.duiba.R.id.rl_forum).isSelected());
        Fragment radio = shown();
        assertTrue(radio instanceof RadioFragment);
        RecyclerView list = radio.getView().findViewById(com.evdanix.bang.R.id.main_view);
        MineTestSupport.waitFor("the radio sections", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
    }

    @Test
    public void studyTabIsRestoredAfterRecreation() {
        main.get().findViewById(com.evdanix.duiba.R.id.rl_learn).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(shown() instanceof StudyFragment);
        main.recreate();
        ShadowLooper.idleMainLooper();
        assertTrue("the study tab comes back", shown() instanceof StudyFragment);
        assertTrue(main.get().findViewById(com.evdanix.duiba.R.id.rl_learn).isSelected());
    }

    /** The study tab lists the SKU's feature icons the server serves. */
    @Test
    public void studyTabShowsTheServersMenu() throws Exception {
        main.get().findViewById(com.evdanix.duiba.R.id.rl_learn).performClick();
        ShadowLooper.idleMainLooper();
        View tab = shown().getView();
        MineTestSupport.waitFor("the menu icons", () -> {
            tab.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            tab.layout(0, 0, 1080, 1920);
            ArrayList<View> found = new ArrayList<>();
            tab.findViewsWithText(found, "题库", View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        });
    }

    /** The me tab shows the logged-in user's points from the server. */
    @Test
    public void meTabShowsTheUsersPoints() throws Exception {
        server.store().write(root -> root.getAsJsonArray("users").get(0).getAsJsonObject().addProperty("score", 120));
        MineTestSupport.login("13800000001", "pass1234");
        main.get().findViewById(com.evdanix.duiba.R.id.rl_mine).performClick();
        ShadowLooper.idleMainLooper();
        TextView points = shown().getView().findViewById(com.evdanix.bang.R.id.me_jifen);
        MineTestSupport.waitFor("the points", () -> "积分 120".equals(points.getText().toString()));
    }

    private Fragment shown() {
        Fragment visible = null;
        for (Fragment tab : main.get().getSupportFragmentManager().getFragments()) {
            if (tab.isVisible() && tab.getView() != null && tab.getView().getVisibility() == View.VISIBLE) visible = tab;
        }
        return visible;
    }
}
