/*
 * Robolectric tests for QbankHomeActivity, opened exactly as QbankTransferHelper.toHomePage opens
 * it. openHome captures the intent that call started and builds the activity from it. setUp fixes
 * SKU 1, subject 11 and a logged-out user; tearDown destroys the activity and puts the SKU and
 * user back. The tile helpers find the module grid's TextViews, so tests can wait on and tap
 * modules by name. picture finds the banner's image view by searching the view tree.
 */
package com.evdanix.qbank.ui.home;

import static com.evdanix.duiabang.MineTestSupport.login;
import static com.evdanix.duiabang.MineTestSupport.started;
import static com.evdanix.duiabang.MineTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdanix.duiabang.MineTestSupport;
import com.evdanix.duiba.base_core.global.config.SkuHelper;
import com.evdanix.qbank.R;
import com.evdanix.qbank.ui.chapter.QbankTestChapterFragment;
import com.evdanix.qbank_transfer.QbankTransferHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.gridviewpager.GridViewPager;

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
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import stubserver.StubServer;
import unnamed.AppConfig;
import unnamed.AppUtils2;

/** The newer question bank's home, opened as the study tab's feature grid opens it (QbankTransferHelper.toHomePage). */
@RunWith(RobolectricTestRunner.class)
public class QbankHomeActivityTest {
    private static StubServer server;
    /**
     * Set by openHome; null when a test fails before the home opens, which tearDown allows for.
     */
    private ActivityController<QbankHomeActivity> controller;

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
        // SKU and subject are global settings that pick the stats, modules and advert the server
        // returns.
        SkuHelper.SKU_ID_CURRENT = 1;
        AppConfig.INSTANCE.setSubjectId(11L);
        LoginUserInfoHelper.getInstance().resetUserInfo();
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        SkuHelper.SKU_ID_CURRENT = 0;
        LoginUserInfoHelper.getInstance().resetUserInfo();
    }

    private QbankHomeActivity openHome() {
        // toHomePage only starts the activity; started hands back that intent, and the activity is
        // built from it so its extras match a real tap.
        QbankTransferHelper.toHomePage();
        Intent intent = started(QbankHomeActivity.class.getName());
        assertNotNull("toHomePage opens the home", intent);
        controller = Robolectric.buildActivity(QbankHomeActivity.class, intent).setup();
        return controller.get();
    }

    /**
     * Walks two levels only: the grid's pages, then each page's direct children; a TextView nested
     * deeper inside a tile would not be found.
     */
    private static List<TextView> tiles(GridViewPager grid) {
        List<TextView> out = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            ViewGroup page = (ViewGroup) grid.getChildAt(i);
            for (int j = 0; j < page.getChildCount(); j++) {
                if (page.getChildAt(j) instanceof TextView) out.add((TextView) page.getChildAt(j));
            }
        }
        return out;
    }

    /**
     * contentEquals compares the shown CharSequence directly; the first tile with that text wins,
     * and null means no tile bears it.
     */
    private static TextView tile(GridViewPager grid, String name) {
        for (TextView t : tiles(grid)) if (name.contentEquals(t.getText())) return t;
        return null;
    }

    @Test
    public void homeShowsTheUsersStatsCountdownModulesAndDefaultChapters() throws Exception {
        // User 13800000002 is the account whose answers in subject 11 the stats below count.
        login("13800000002", "word5678");
        QbankHomeActivity home = openHome();
        TextView count = home.findViewById(R.id.qbank_home_topic_quantity_tv);
        TextView accuracy = home.findViewById(R.id.qbank_home_accuracy_tv);
        waitFor("user stats", () -> "7".contentEquals(count.getText()));   // 4 + 3 titles answered in subject 11
        // 5 / 7 = 0.714…, shown to one decimal as 71.4%.
        assertEquals("71.4%", accuracy.getText().toString());               // 5 of 7 right
        GridViewPager grid = home.findViewById(R.id.qbank_home_gv);
        // Four tiles; the server's module with an unknown code adds none.
        waitFor("module grid", () -> tiles(grid).size() == 4);
        assertNotNull(tile(grid, "历年真题"));
        assertNull("unknown module codes stay off the grid", tile(grid, "其它"));
        // With no module tapped, the chapter fragment fills the home's frame.
        waitFor("default module", () -> home.getSupportFragmentManager().findFragmentById(R.id.qbank_home_frame)
                instanceof QbankTestChapterFragment);
        // Two cities: none saved yet, so dashes until one is picked in the city dialog.
        waitFor("countdown", () -> "-".contentEquals(home.getDay1().getText()));
        home.findViewById(R.id.qbank_home_exam_count_down_ll).performClick();
        AlertDialog cities = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(cities);
        cities.getButton(AlertDialog.BUTTON_POSITIVE).performClick();       // the first city, 北京
        ShadowLooper.idleMainLooper();
        assertEquals("北京", home.getSelCity());                             // kept for the subject's next visit
        assertEquals("天", home.getDaytv2().getText().toString());           // a day countdown
        assertEquals(View.VISIBLE, home.getDay3().getVisibility());

        View banner = home.findViewById(R.id.qbank_home_banner_frame);     // ad position 15's advert of the SKU
        waitFor("the banner's advert", () -> picture(banner) != null);
        // The advert's address is checked through the text form of the image view's controller,
        // which holds the address it loads.
        assertTrue(String.valueOf(picture(banner).getController()).contains(AppUtils2.getFileUrl("a/1501.png")));
        assertEquals(View.VISIBLE, home.findViewById(R.id.qbank_home_banner_gg).getVisibility());
    }

    /**
     * Depth-first search that returns the first SimpleDraweeView under the view, or the view
     * itself if it is one.
     */
    private static SimpleDraweeView picture(View view) {
        if (view instanceof SimpleDraweeView) return (SimpleDraweeView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            SimpleDraweeView found = picture(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void moduleTapsNeedLoginAndVipModulesStayClosedToNonVip() throws Exception {
        // No login here, since setUp reset the user.
        QbankHomeActivity home = openHome();
        GridViewPager grid = home.findViewById(R.id.qbank_home_gv);
        waitFor("module grid", () -> tiles(grid).size() == 4);
        tile(grid, "历年真题").performClick();
        assertNull("logged out: no screen", started("com.evdanix.qbank.ui.list.QbankHistoryActivity"));
        // The latest alert dialog is the login prompt the tap raised.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());   // the login prompt

        login("13800000002", "word5678");
        // Logged in but without VIP, so the bet papers tile starts nothing.
        tile(grid, "押题").performClick();
        assertNull("bet papers are VIP only", started("com.evdanix.qbank.ui.list.QbankBetActivity"));
        tile(grid, "历年真题").performClick();
        assertNotNull(started("com.evdanix.qbank.ui.list.QbankHistoryActivity"));
        tile(grid, "专项练习").performClick();
        Intent special = started("com.evdanix.qbank.ui.list.QbankPSCListActivity");
        // The special-practice list is opened with code 8.
        assertEquals(8, special.getIntExtra("code", 0));
    }
}
