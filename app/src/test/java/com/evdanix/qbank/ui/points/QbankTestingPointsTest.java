/*
 * Robolectric tests for the testing-points tree, reached either by the home's "考点练习" tile or as
 * the home's default module for subject 12. openHome builds the home from the intent toHomePage
 * starts, and openFromGrid then builds the list screen from the tile's intent. Every controller
 * goes into a list that tearDown destroys. The tests read the tree through texts, the flat list of
 * every TextView's text, and may add a handed-in paper to the server store first. setUp resets the
 * store, SKU, subject and user before each test.
 */
package com.evdanix.qbank.ui.points;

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

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.duiabang.MineTestSupport;
import com.evdanix.duiba.base_core.global.config.SkuHelper;
import com.evdanix.qbank.R;
import com.evdanix.qbank.ui.home.QbankHomeActivity;
import com.evdanix.qbank.ui.list.QbankPSCListActivity;
import com.evdanix.qbank_transfer.QbankTransferHelper;
import com.evdanix.qbankbase.filter.PaperDataManager;
import com.evdanix.qbankbase.ui.answer.QbankAnswerActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.gridviewpager.GridViewPager;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import stubserver.StubServer;
import unnamed.AppConfig;

/** The testing-points tree, opened from the question-bank home's module grid (tile code 21, list code 10) or as its default module. */
@RunWith(RobolectricTestRunner.class)
public class QbankTestingPointsTest {
    /**
     * The report screen is named by its class name only, and started looks intents up by that
     * name.
     */
    private static final String REPORT = "com.evdanix.qbankbase.ui.answer.QbankAnswerReportActivity";
    private static StubServer server;
    /**
     * Home, list and answer controllers in opening order; tearDown takes them all down.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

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
        SkuHelper.SKU_ID_CURRENT = 1;
        AppConfig.INSTANCE.setSubjectId(11L);
        LoginUserInfoHelper.getInstance().resetUserInfo();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : controllers) c.pause().stop().destroy();
        SkuHelper.SKU_ID_CURRENT = 0;
        // The subject goes back to 11 because the VIP test switches it to 12.
        AppConfig.INSTANCE.setSubjectId(11L);
        LoginUserInfoHelper.getInstance().resetUserInfo();
    }

    private QbankHomeActivity openHome() {
        QbankTransferHelper.toHomePage();
        ActivityController<QbankHomeActivity> home =
                Robolectric.buildActivity(QbankHomeActivity.class, started(QbankHomeActivity.class.getName())).setup();
        controllers.add(home);
        return home.get();
    }

    /** Taps the points tile on the home and opens the list screen with the intent the tap sends. */
    private QbankTestingPointsFragmentNew openFromGrid() throws Exception {
        QbankHomeActivity home = openHome();
        GridViewPager grid = home.findViewById(R.id.qbank_home_gv);
        waitFor("module grid", () -> texts(grid).contains("考点练习"));
        tile(grid, "考点练习").performClick();
        Intent intent = started(QbankPSCListActivity.class.getName());
        // The tile's code and the list screen's code differ: the list is started with code 10.
        assertEquals(10, intent.getIntExtra("code", 0));
        ActivityController<QbankPSCListActivity> list = Robolectric.buildActivity(QbankPSCListActivity.class, intent).setup();
        controllers.add(list);
        // Assumes the list screen's first fragment is the points fragment that code 10 puts there.
        return (QbankTestingPointsFragmentNew) list.get().getSupportFragmentManager().getFragments().get(0);
    }

    /**
     * Collects the text of every TextView under the view, depth-first and in child order, the view
     * itself included.
     */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    /**
     * Returns the first TextView whose text equals the given text, depth-first, or null.
     */
    private static View tile(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = tile(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** User 2 handed in the point paper 3101 (资产): one title right, one wrong. */
    private static void handInPointPaper() {
        // Title 101 is answered with state 0 and title 102 with state 1; together they give the "1
        // of 2 right" counted below.
        JsonElement up = JsonParser.parseString("{\"userPaperId\":\"5901\",\"userId\":2,\"paperId\":\"3101\",\"paperType\":10,"
                + "\"state\":100,\"createTime\":1700002000000,\"submitTime\":1700002100000,\"usedTime\":100,"
                + "\"answers\":{\"101\":{\"state\":0},\"102\":{\"state\":1}}}");
        // Appended to the seeded array, so the user's seeded records stay ahead of 5901.
        server.store().addToArray("qbUserPapers", up);
    }

    @Test
    public void treeShowsTheUsersProgressUnfoldsAndOpensAPointsLastPaper() throws Exception {
        login("13800000002", "word5678");
        handInPointPaper();
        QbankTestingPointsFragmentNew points = openFromGrid();
        RecyclerView rv = points.getRv();
        waitFor("level 1", () -> texts(rv).contains("2/3  正确率50%"));   // 资产 2 + 负债 1 titles; 1 of 2 right
        assertTrue(texts(rv).contains("0/0  正确率0%"));                 // 会计等式: no paper under it
        // Unfolding the first level-1 row loads its children into the nested RecyclerView.
        rv.getChildAt(0).findViewById(R.id.qbank_tv_point_unfold).performClick();
        RecyclerView children = rv.getChildAt(0).findViewById(R.id.qbank_rv_point_children);
        waitFor("level 2", () -> texts(children).contains("资产") && texts(children).contains("0/1"));
        assertTrue(texts(children).contains("2/2"));
        children.getChildAt(0).performClick();                            // 资产, handed in: its report
        Intent report = started(REPORT);
        assertNotNull(report);
        // The report is opened for the handed-in record 5901 added above.
        assertEquals("5901", report.getStringExtra("QBANK_USERPAPERNUMBER"));

        children.getChildAt(1).performClick();                            // 负债, not done yet: its titles
        Intent answer = started(QbankAnswerActivity.class.getName());
        assertNotNull(answer);
        // Building the answer screen loads the point's titles into the PaperDataManager singleton,
        // which the wait below reads.
        controllers.add(Robolectric.buildActivity(QbankAnswerActivity.class, answer).setup());
        // 负债 holds exactly one title, 103.
        waitFor("the point's title", () -> PaperDataManager.getInstance().getTitles() != null
                && PaperDataManager.getInstance().getTitles().size() == 1
                && PaperDataManager.getInstance().getTitles().get(0).getTitleId() == 103);
    }

    @Test
    public void resetDeletesTheUsersPointRecordsOnly() throws Exception {
        login("13800000002", "word5678");
        handInPointPaper();
        QbankTestingPointsFragmentNew points = openFromGrid();
        RecyclerView rv = points.getRv();
        waitFor("level 1", () -> texts(rv).contains("2/3  正确率50%"));
        // The reset asks first, and its positive button confirms.
        points.getView().findViewById(R.id.qbank_list_testing_points_reset).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After the reset no title of the three counts as done and the accuracy falls to 0%.
        waitFor("reloaded", () -> texts(rv).contains("0/3  正确率0%"));
        List<String> left = new ArrayList<>();
        // Gathers the record ids user 2 still has on the server, in stored order.
        for (JsonElement e : server.store().getArray("qbUserPapers")) {
            if (e.getAsJsonObject().get("userId").getAsInt() == 2) left.add(e.getAsJsonObject().get("userPaperId").getAsString());
        }
        // Only the points record 5901 is gone; the seeded records 5001 and 5002 are left in their
        // order.
        assertEquals("the real-paper and special records stay", java.util.Arrays.asList("5001", "5002"), left);
    }

    @Test
    public void vipDefaultModuleKeepsANonVipUserOut() throws Exception {
        AppConfig.INSTANCE.setSubjectId(12L);                            // subject 12: points are the default, VIP module
        login("13800000002", "word5678");
        QbankHomeActivity home = openHome();
        waitFor("default module", () -> home.getSupportFragmentManager().findFragmentById(R.id.qbank_home_frame)
                instanceof QbankTestingPointsFragmentNew);
        QbankTestingPointsFragmentNew points =
                (QbankTestingPointsFragmentNew) home.getSupportFragmentManager().findFragmentById(R.id.qbank_home_frame);
        // The VIP badge shows on the points module for this subject.
        assertEquals(View.VISIBLE, points.getView().findViewById(R.id.qbank_gv_vip).getVisibility());
        RecyclerView rv = points.getRv();
        waitFor("level 1", () -> texts(rv).contains("法律基础"));
        // Tapping the first point as a non-VIP user raises the VIP notice rather than opening
        // anything.
        rv.getChildAt(0).performClick();
        AlertDialog vip = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(vip.isShowing());
        assertEquals("本项目只有VIP成员可以学习哈!", Shadows.shadowOf(vip).getMessage().toString());
        // Neither a report nor an answer screen was started by the tap.
        assertNull(started(REPORT));
        assertNull(started("com.evdanix.qbankbase.ui.answer.QbankAnswerActivity"));
    }
}
