/*
 * Opens the special-practice screen under Robolectric, signed in with sku 1 and subject 11, and
 * checks the chapter list it loads from the server. With the server's own data, the single entry
 * opens expanded with one paper row. Clicking that row's random-practice button starts the answer
 * page for paper 8003 with source 1. With the qbChapters array replaced by an empty one, the empty
 * view shows and the list is hidden.
 */
package com.evdanix.qbankbase.ui.qbanklist;

import static com.evdanix.duiabang.MineTestSupport.login;
import static com.evdanix.duiabang.MineTestSupport.started;
import static com.evdanix.duiabang.MineTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.duiabang.MineTestSupport;
import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.manager.UserManager;
import com.evdanix.qbankbase.ui.answer.QbankAnswerActivity;
import com.evdanix.qbankbasebundle.Entrance;
import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** Special practice as the home's module 13 opens it: the first entry opens with its papers, and a paper starts. */
@RunWith(RobolectricTestRunner.class)
public class QbankSpecialPracticePapersTest {
    private static StubServer server;
    /**
     * Null until a test builds the activity, which is why tearDown checks it before closing.
     */
    private ActivityController<QbankSpecialPracticeActivity> controller;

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
        Entrance.initEnv();
        UserManager.getVersionInfo().setSkuCode(1);
        // Set after Entrance.initEnv, so these codes, not whatever initEnv leaves, are in place
        // when the screen loads its list.
        UserManager.getVersionInfo().setSubjectCode(11);
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        server.store().reset();
    }

    @Test
    public void firstEntryOpensWithItsPapersAndAPaperStarts() throws Exception {
        Intent home = new Intent(RuntimeEnvironment.getApplication(), QbankSpecialPracticeActivity.class);
        // Only this test passes the city-filter extra; the empty-list test builds the activity
        // with no intent at all.
        home.putExtra("QBANK_CITY_FILTER_ENABLE", 1);
        controller = Robolectric.buildActivity(QbankSpecialPracticeActivity.class, home).setup();
        ExpandableListView list = controller.get().findViewById(R.id.expandablelistview);
        // Two child views means the group header plus its one expanded child row, which the test
        // then reads as the paper list.
        waitFor("entry opened with its papers", () -> list.getExpandableListAdapter() != null
                && list.getExpandableListAdapter().getGroupCount() == 1 && list.isGroupExpanded(0)
                && list.getChildCount() == 2);
        assertEquals("会计基础专项", ((TextView) list.getChildAt(0).findViewById(R.id.qbank_tv_specal_name)).getText().toString());
        RecyclerView papers = (RecyclerView) list.getChildAt(1);
        // The nested RecyclerView lays out its rows on its own pass, so its row count is awaited
        // separately.
        waitFor("paper rows", () -> papers.getChildCount() == 1);
        View row = papers.getChildAt(0);
        assertEquals("专项练习：会计等式", ((TextView) row.findViewById(R.id.qbank_tv_special_lev2_title)).getText().toString());
        TextView start = row.findViewById(R.id.qbank_tv_random_practice);
        assertEquals("随机练习", start.getText().toString());
        start.performClick();
        Intent answer = started(QbankAnswerActivity.class.getName());
        assertNotNull("answer page not opened", answer);
        assertEquals(1, answer.getIntExtra("QBANK_PAPER_SOURCE", 0));
        // The primary key is the row's paper id 8003, and the paper source is 1.
        assertEquals("8003", answer.getStringExtra("QBANK_PRIMARY_KEY"));
    }

    @Test
    public void noEntriesShowTheEmptyView() throws Exception {
        // The replacement lasts only for this test, since tearDown resets the store.
        server.store().putArray("qbChapters", new JsonArray());
        controller = Robolectric.buildActivity(QbankSpecialPracticeActivity.class).setup();
        View empty = controller.get().findViewById(R.id.qbank_empty_view);
        waitFor("the empty view", () -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, controller.get().findViewById(R.id.expandablelistview).getVisibility());
    }
}
