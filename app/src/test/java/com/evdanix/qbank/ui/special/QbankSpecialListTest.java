/*
 * Robolectric tests that reach the special-practice list the way a user does. Each test logs in,
 * opens the bank home, taps the grid tile and builds the list screen from the intent that tap
 * started. openFromGrid returns the special fragment's RecyclerView. texts() and find() walk view
 * trees depth-first to read or locate labels. Every activity that is built goes into controllers
 * so that tearDown can destroy it. setUp and tearDown set and clear the static SKU id and the user
 * so that tests do not leak state into each other. Assertions check both the screen and the
 * server's store.
 */
package com.evdanix.qbank.ui.special;

import static com.evdanix.duiabang.MineTestSupport.login;
import static com.evdanix.duiabang.MineTestSupport.started;
import static com.evdanix.duiabang.MineTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
import com.evdanix.qbank.ui.special.fragment.QbankSpecialListFragment;
import com.evdanix.qbank_transfer.QbankTransferHelper;
import com.google.gson.JsonElement;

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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import stubserver.StubServer;
import unnamed.AppConfig;

/** The special-practice tree, opened from the question-bank home's module grid (code 8). */
@RunWith(RobolectricTestRunner.class)
public class QbankSpecialListTest {
    private static StubServer server;
    /**
     * A list because openFromGrid builds two activities, the home and the list.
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
        // Static SKU id and subject set before any screen opens. The SKU goes back to 0 in
        // tearDown.
        SkuHelper.SKU_ID_CURRENT = 1;
        AppConfig.INSTANCE.setSubjectId(11L);
        LoginUserInfoHelper.getInstance().resetUserInfo();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : controllers) c.pause().stop().destroy();
        SkuHelper.SKU_ID_CURRENT = 0;
        LoginUserInfoHelper.getInstance().resetUserInfo();
    }

    /** Taps the special-practice tile on the home and opens the list screen with the intent the tap sends. */
    private RecyclerView openFromGrid() throws Exception {
        login("13800000002", "word5678");
        // Robolectric does not launch the started activity itself, so the home is built by hand
        // from the intent that toHomePage sent.
        QbankTransferHelper.toHomePage();
        ActivityController<QbankHomeActivity> home =
                Robolectric.buildActivity(QbankHomeActivity.class, started(QbankHomeActivity.class.getName())).setup();
        controllers.add(home);
        View grid = home.get().findViewById(R.id.qbank_home_gv);
        // The grid fills asynchronously, so find() is polled until the tile's label exists.
        waitFor("module grid", () -> find(grid, "专项练习") != null);
        find(grid, "专项练习").performClick();
        Intent intent = started(QbankPSCListActivity.class.getName());
        ActivityController<QbankPSCListActivity> list = Robolectric.buildActivity(QbankPSCListActivity.class, intent).setup();
        controllers.add(list);
        // Assumes the special fragment is the list screen's first fragment; the cast fails
        // otherwise.
        QbankSpecialListFragment special = (QbankSpecialListFragment) list.get().getSupportFragmentManager().getFragments().get(0);
        return special.getView().findViewById(R.id.qbank_fragment_list_special_rv);
    }

    /**
     * Depth-first: a view's own text comes before its children's texts, and any TextView subclass
     * counts.
     */
    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    private static View find(View v, String text) {
        // contentEquals compares against the CharSequence, so styled text matches without a
        // toString() call.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        // Null when nothing matches, which the waitFor in openFromGrid keeps polling through.
        return null;
    }

    @Test
    public void groupsShowTheUsersProgressAndOpenAPractice() throws Exception {
        RecyclerView rv = openFromGrid();
        // 基础专项: 8001 (3 titles, user 2 answered all, 2 right) + 8002 (1 title); 会计等式专项: 8003 (2 titles).
        waitFor("groups", () -> texts(rv).contains("3/4  正确率66%") && texts(rv).contains("0/2  正确率0%"));
        // Tapping a group row expands it, and its practices then appear inside
        // qbank_ll_special_children.
        rv.getChildAt(0).performClick();
        ViewGroup practices = rv.getChildAt(0).findViewById(R.id.qbank_ll_special_children);
        waitFor("practices", () -> texts(practices).contains("3/3") && texts(practices).contains("0/1"));
        // The first child is 8001. Because it was handed in, the tap opens a report rather than
        // the answering screen.
        practices.getChildAt(0).performClick();                          // 8001, handed in: its report
        Intent report = started("com.evdanix.qbankbase.ui.answer.QbankAnswerReportActivity");
        assertNotNull(report);
        // 5002 is user 2's copy of 8001.
        assertEquals("5002", report.getStringExtra("QBANK_USERPAPERNUMBER"));
    }

    @Test
    public void resetDeletesTheUsersSpecialRecordsOnly() throws Exception {
        RecyclerView rv = openFromGrid();
        waitFor("groups", () -> texts(rv).contains("3/4  正确率66%"));
        rv.getRootView().findViewById(R.id.qbank_list_special_reset).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(confirm.isShowing());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After the reset none of the group's 4 titles is answered.
        waitFor("reloaded", () -> texts(rv).contains("0/4  正确率0%"));
        List<String> left = new ArrayList<>();
        // Collects every copy user 2 still has. 5002 (special) must be gone and 5001 (real paper)
        // kept.
        for (JsonElement e : server.store().getArray("qbUserPapers")) {
            if (e.getAsJsonObject().get("userId").getAsInt() == 2) left.add(e.getAsJsonObject().get("userPaperId").getAsString());
        }
        assertEquals("the real-paper record stays", Collections.singletonList("5001"), left);
    }
}
