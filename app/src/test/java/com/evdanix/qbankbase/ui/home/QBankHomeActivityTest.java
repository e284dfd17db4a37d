/*
 * Builds the question-bank home against a StubServer after logging in the first account, running
 * Entrance.initEnv and choosing sku 1 and subject 11. openHome waits until the module list has six
 * adapter items and six laid-out children, since the checks read rows by index. Tests seed the
 * server store with addToArray, adding a wrong title, a user paper or a target score, then read
 * module titles, wrong counts, the VIP badge and the summary figures, and check what a module tap
 * starts or shows. tearDown destroys any live activity and resets the store, so seeded data never
 * carries into the next test.
 */
package com.evdanix.qbankbase.ui.home;

import static com.evdanix.duiabang.MineTestSupport.login;
import static com.evdanix.duiabang.MineTestSupport.started;
import static com.evdanix.duiabang.MineTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.duiabang.MineTestSupport;
import com.evdanix.qbankbase.QbankTestSupport;
import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.manager.UserManager;
import com.evdanix.qbankbase.ui.qbanklist.QbankChapterTestActivity;
import com.evdanix.qbankbase.ui.qbanklist.QbankRealQuestionsActivity;
import com.evdanix.qbankbasebundle.Entrance;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import stubserver.StubServer;

/**
 * The question-bank home lists the subject's modules from the stand-in in the home's order, with the
 * user's wrong titles per module; a module opens behind its login and VIP gates; the cards show the user's figures.
 */
@RunWith(RobolectricTestRunner.class)
public class QBankHomeActivityTest {
    /**
     * One server serves the whole class; the store is reset after each test, not before.
     */
    private static StubServer server;
    /**
     * Set by openHome; the VIP test destroys and nulls it midway so tearDown does not destroy the
     * same activity twice.
     */
    private ActivityController<QBankHomeActivity> controller;

    @BeforeClass
    public static void startServer() {
        server = MineTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void signIn() throws Exception {
        login("13800000001", "pass1234");
        // Login comes before initEnv so the entrance starts with the logged-in user; sku and
        // subject are set after it, as in the guest half of the VIP test.
        Entrance.initEnv();
        UserManager.getVersionInfo().setSkuCode(1);
        UserManager.getVersionInfo().setSubjectCode(11);
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        server.store().reset();
    }

    private RecyclerView openHome() throws Exception {
        controller = Robolectric.buildActivity(QBankHomeActivity.class).setup();
        RecyclerView modules = controller.get().findViewById(R.id.qbank_home_page_module_rv);
        // Checking both the adapter count and the child count ensures all six rows are bound as
        // views, not only counted, before getChildAt is used.
        waitFor("modules", () -> modules.getAdapter() != null && modules.getAdapter().getItemCount() == 6 && modules.getChildCount() == 6);
        return modules;
    }

    /**
     * Reads the text of the TextView with the given id inside one module row.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void tapModule(RecyclerView modules, int row) throws Exception {
        // Taps the row's clickable container, then idles for 100 so the resulting dialog or
        // started activity can be observed.
        modules.getChildAt(row).findViewById(R.id.qbank_home_page_module_item_cl).performClick();
        MineTestSupport.idleFor(100);
    }

    /**
     * Takes alternating keys and values and parses each value as a long, so entry("state", "0")
     * gives {"state":0}; an odd argument count throws when kv[i + 1] runs past the end.
     */
    private static JsonObject entry(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.addProperty(kv[i], Long.parseLong(kv[i + 1]));
        return o;
    }

    @Test
    public void listsTheSubjectsModulesInOrderAndAFreeModuleOpens() throws Exception {
        // One wrong title of paper type 2 for the current user; it must be counted on row 2 and
        // not on row 0.
        server.store().addToArray("qbWrongs", entry("userId", String.valueOf(UserManager.getUserId()), "titleId", "101",
                "paperType", "2", "time", "1700000000000"));
        RecyclerView modules = openHome();
        assertEquals("初级会计实务", ((TextView) controller.get().findViewById(R.id.bar_title)).getText().toString());
        // The six module names in the order the home must list them, row 0 first.
        String[] titles = {"考点练习卷", "专项练习卷", "章节测试卷", "历年真题卷", "内部押题卷", "课后练习题"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], text(modules.getChildAt(i), R.id.qbank_home_page_module_title_tv));
        }
        assertEquals("1", text(modules.getChildAt(2), R.id.qbank_home_page_module_wrong_num_tv));
        assertEquals("0", text(modules.getChildAt(0), R.id.qbank_home_page_module_wrong_num_tv));
        // Row 4 must carry the VIP badge, which the next test relies on when it taps that row.
        assertEquals(View.VISIBLE, modules.getChildAt(4).findViewById(R.id.qbank_home_page_vip).getVisibility());

        // Row 2 opens with no gate for a logged-in user, straight to the chapter test list.
        tapModule(modules, 2);
        assertNotNull("chapter tests not opened", started(QbankChapterTestActivity.class.getName()));
    }

    @Test
    public void aVipModuleAsksANonVipToBuyAndAGuestToLogIn() throws Exception {
        RecyclerView modules = openHome();
        // The logged-in account is not VIP here, so tapping row 4 shows a dialog with the no-VIP
        // text and starts nothing.
        tapModule(modules, 4);
        Dialog vip = ShadowDialog.getLatestDialog();
        assertNotNull("no VIP dialog", vip);
        assertTrue(QbankTestSupport.views(vip.getWindow().getDecorView(), TextView.class,
                t -> t.getText().toString().equals(controller.get().getString(R.string.qbank_home_page_no_vip))).size() == 1);
        assertNull(started(QbankRealQuestionsActivity.class.getName()));
        controller.pause().stop().destroy();
        controller = null;

        // Clearing the stored user and running initEnv again leaves a guest, so the same home is
        // rebuilt with no login.
        LoginUserInfoHelper.getInstance().resetUserInfo();
        Entrance.initEnv();                              // the entrance hands on a guest (id 0)
        UserManager.getVersionInfo().setSkuCode(1);
        UserManager.getVersionInfo().setSubjectCode(11);
        modules = openHome();
        tapModule(modules, 2);
        // For a guest even the free module starts nothing; the tap shows the login dialog instead.
        assertNull(started(QbankChapterTestActivity.class.getName()));
        Dialog login = ShadowDialog.getLatestDialog();
        assertTrue(login.isShowing());
        assertTrue(QbankTestSupport.views(login.getWindow().getDecorView(), TextView.class,
                t -> t.getText().toString().equals("登录后才能使用此功能")).size() == 1);
    }

    @Test
    public void cardsShowTheUsersFiguresAndPullToRefreshReloadsThem() throws Exception {
        // A handed-in user paper (state 100) with two answers, title 101 with state 0 and title
        // 104 with state 1, for the summary figures.
        JsonObject paper = new JsonObject();
        paper.addProperty("userPaperId", "5903");
        paper.addProperty("userId", UserManager.getUserId());
        paper.addProperty("paperId", "7001");
        paper.addProperty("paperType", 2);
        paper.addProperty("state", 100);
        paper.addProperty("createTime", 1700000000000L);
        paper.addProperty("usedTime", 30);
        JsonObject answers = new JsonObject();
        answers.add("101", entry("state", "0"));
        answers.add("104", entry("state", "1"));
        paper.add("answers", answers);
        server.store().addToArray("qbUserPapers", paper);

        openHome();
        TextView num = controller.get().findViewById(R.id.qbank_home_page_question_num_tv);
        TextView rate = controller.get().findViewById(R.id.qbank_home_page_rate_num_tv);
        // Two answers give the count 2; with one of the two counted, the rate reads 50.
        waitFor("figures", () -> num.getText().toString().equals("2"));
        assertEquals("50", rate.getText().toString());
        assertEquals("5", ((TextView) controller.get().findViewById(R.id.qbank_home_page_day_num_tv)).getText().toString());
        assertEquals("预计开考", ((TextView) controller.get().findViewById(R.id.qbank_home_page_set_day_tv)).getText().toString());
        TextView score = controller.get().findViewById(R.id.qbank_home_page_score_num_tv);
        // No target score is stored yet, so the score card shows "--".
        assertEquals("--", score.getText().toString());

        JsonObject target = new JsonObject();
        target.addProperty("userId", UserManager.getUserId());
        target.addProperty("sku", 1);
        target.addProperty("subject", 11);
        target.addProperty("score", 80.0);
        // A target score of 80.0 is stored for this user, sku and subject only after the first
        // load.
        server.store().addToArray("qbbHomeTargets", target);
        ((SmartRefreshLayout) controller.get().findViewById(R.id.qbank_home_refresh_layout)).autoRefresh();
        // autoRefresh reloads the home; the score must then read "80", proving the target was read
        // again after the first load.
        waitFor("score after refresh", () -> score.getText().toString().equals("80"));

        // Tapping the target score row must open the target score page.
        controller.get().findViewById(R.id.qbank_home_page_set_target_score_ll).performClick();
        assertNotNull("target score not opened", started(QBankHomeTargetScoreActivity.class.getName()));
    }
}
