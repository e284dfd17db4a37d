/*
 * Tests the wrong-question list for sku 1, subject 11 against the stub server, and provides the
 * entry, inSet and text helpers that the favourites test also uses. Each test seeds qbWrongs,
 * builds the list from a plain intent and waits for rows loaded from the server. It then drives
 * taps, the filter popup or load-more, and checks both the list and the store. The server is
 * started once per class and its store is not reset between tests. So the second and third tests
 * replace qbWrongs with an empty array before seeding. Activities are destroyed in finally blocks.
 */
package com.evdanix.qbankbase.ui.qbanklist;

import static com.evdanix.duiabang.MineTestSupport.login;
import static com.evdanix.duiabang.MineTestSupport.started;
import static com.evdanix.duiabang.MineTestSupport.waitFor;
import static com.evdanix.qbankbase.QbankTestSupport.clickInLatestDialog;
import static com.evdanix.qbankbase.QbankTestSupport.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.duiabang.MineTestSupport;
import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.filter.PaperDataManager;
import com.evdanix.qbankbase.manager.UserManager;
import com.evdanix.qbankbase.ui.answer.QbankAnswerActivity;
import com.evdanix.qbankbasebundle.Entrance;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import stubserver.StubServer;

/**
 * The wrong-question list, opened as the question-bank home's entry bar opens it: the user's wrong titles from the
 * stand-in, newest first; a tap opens the title in the answer screen (source 6); a title no longer in the bank is
 * taken out of the wrong set in the store.
 */
@RunWith(RobolectricTestRunner.class)
public class QbankErrorListActivityTest {
    /**
     * Shared by every test in the class and also passed to the helpers.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = MineTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Appends one record with the given user, title and time, always with paper type 3. The time
     * drives newest-first order. It is package-private so QbankCollectListActivityTest can seed
     * qbCollects with it.
     */
    static void entry(StubServer server, String set, int userId, int titleId, long time) {
        JsonObject e = new JsonObject();
        e.addProperty("userId", userId);
        e.addProperty("titleId", titleId);
        e.addProperty("paperType", 3);
        e.addProperty("time", time);
        server.store().addToArray(set, e);
    }

    /**
     * True as soon as any record in the named array matches both userId and titleId; other fields
     * are ignored.
     */
    static boolean inSet(StubServer server, String set, int userId, int titleId) {
        for (JsonElement e : server.store().getArray(set)) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("userId").getAsInt() == userId && o.get("titleId").getAsInt() == titleId) return true;
        }
        return false;
    }

    /**
     * Reads the content text of a laid-out row, so the row must be on screen.
     */
    static String text(RecyclerView list, int row) {
        return ((TextView) list.getLayoutManager().findViewByPosition(row).findViewById(R.id.qbank_tv_collect_content))
                .getText().toString();
    }

    @Test
    public void wrongTitlesOpenInTheAnswerScreenAndARemovedOneLeavesTheStore() throws Exception {
        login("13800000001", "pass1234");
        Entrance.initEnv();
        UserManager.getVersionInfo().setSkuCode(1);
        UserManager.getVersionInfo().setSubjectCode(11);
        // The times fall, so newest first gives row 0 = 102, row 1 = 101 and row 2 = 999. User 2's
        // 103 is the newest of all but must not appear, which is why three rows are expected.
        entry(server, "qbWrongs", 1, 102, 3000);
        entry(server, "qbWrongs", 1, 101, 2000);
        entry(server, "qbWrongs", 1, 999, 1000);   // no longer in the bank: comes back sold out
        entry(server, "qbWrongs", 2, 103, 4000);   // another user's

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QbankErrorListActivity.class);
        ActivityController<QbankErrorListActivity> c = Robolectric.buildActivity(QbankErrorListActivity.class, intent).setup();
        // Kept outside try so finally can destroy it if an assertion fails first. It is set back
        // to null after the explicit destroy, so it is not destroyed twice.
        ActivityController<QbankAnswerActivity> answer = null;
        try {
            RecyclerView list = c.get().findViewById(R.id.qbank_rc_error_list);
            waitFor("wrong titles", () -> list.getAdapter().getItemCount() == 3 && list.getChildCount() == 3);
            // On failure the message argument prints the row's actual text.
            assertTrue(text(list, 0), text(list, 0).contains("企业的库存现金属于"));
            assertTrue(text(list, 1), text(list, 1).contains("属于会计要素的是"));

            list.getLayoutManager().findViewByPosition(1).performClick();
            Intent opened = started(QbankAnswerActivity.class.getName());
            assertNotNull("answer screen not opened", opened);
            assertEquals(6, opened.getIntExtra("QBANK_PAPER_SOURCE", 0));
            assertEquals(101, opened.getIntExtra("QBANK_JUMP_TITLE_ID", 0));
            // The title count is 3, the number of titles listed.
            assertEquals(3, opened.getLongExtra("QBANK_PAPER_TITLE_NUM", 0));
            QbankAnswerActivity page = (answer = Robolectric.buildActivity(QbankAnswerActivity.class, opened).setup()).get();
            // Polls until some TextView under the answer screen's decor view reads 错题集. This shows
            // the title opened in the wrong set.
            waitFor("the wrong set in the answer screen", () -> !views(page.getWindow().getDecorView(), TextView.class,
                    t -> "错题集".contentEquals(t.getText())).isEmpty());
            answer.pause().stop().destroy();
            answer = null;

            list.getLayoutManager().findViewByPosition(2).performClick();
            clickInLatestDialog("确认");               // "该题已被下架": take it out
            // Confirming the dialog removes both the row and the store record. Only 999 goes; 101
            // stays.
            waitFor("removed", () -> list.getAdapter().getItemCount() == 2 && !inSet(server, "qbWrongs", 1, 999));
            assertTrue(inSet(server, "qbWrongs", 1, 101));
        } finally {
            if (answer != null) answer.pause().stop().destroy();
            c.pause().stop().destroy();
        }
    }

    /** The filter: a paper type lists its wrong titles only, "全部" (the first row) every type again. */
    @Test
    public void filterAllListsEveryTypeAgain() throws Exception {
        login("13800000001", "pass1234");
        Entrance.initEnv();
        UserManager.getVersionInfo().setSkuCode(1);
        UserManager.getVersionInfo().setSubjectCode(11);
        // An empty array replaces qbWrongs, dropping records left by other tests, because the
        // store is not reset here.
        server.store().putArray("qbWrongs", new JsonArray());
        entry(server, "qbWrongs", 1, 101, 1000);       // a real paper's (type 3)

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QbankErrorListActivity.class);
        ActivityController<QbankErrorListActivity> c = Robolectric.buildActivity(QbankErrorListActivity.class, intent).setup();
        try {
            RecyclerView list = c.get().findViewById(R.id.qbank_rc_error_list);
            // getData() counts titles only. The adapter's item count can include extra views, such
            // as an empty view once the filter leaves no titles.
            waitFor("wrong titles", () -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 1);
            pick(c.get(), 1);                          // 章节测试
            waitFor("none of that type", () -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().isEmpty());
            pick(c.get(), 0);                          // 全部
            waitFor("every type", () -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 1);
        } finally {
            c.pause().stop().destroy();
        }
    }

    /** Opens the filter (once the screen has made it) and taps its row. */
    private static void pick(QbankErrorListActivity activity, int row) throws InterruptedException {
        // A one-element array lets the lambda hand back the popup it found, because a captured
        // local must be effectively final.
        PopupWindow[] pop = new PopupWindow[1];
        waitFor("filter", () -> {
            // The click is repeated on every poll until a popup exists and is showing. The filter
            // is only built once the screen has loaded.
            activity.findViewById(R.id.rl_right).performClick();
            pop[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return pop[0] != null && pop[0].isShowing();
        });
        ListView rows = pop[0].getContentView().findViewById(R.id.lv_type);
        // performItemClick with a null view and position row fires the list's item-click listener
        // as a tap on that row would.
        rows.performItemClick(null, row, row);
    }

    /** Ten titles a page; a pull-up appends the next page (its paging kept for the answer screen); after the last one loading stops. */
    @Test
    public void wrongListLoadsTenAPageAndStopsAfterTheLast() throws Exception {
        login("13800000001", "pass1234");
        Entrance.initEnv();
        UserManager.getVersionInfo().setSkuCode(1);
        UserManager.getVersionInfo().setSubjectCode(11);
        server.store().putArray("qbWrongs", new JsonArray());
        // Eleven titles, ids 101 to 111 with times 1000 to 1010: one full page of ten plus one
        // more.
        for (int i = 0; i < 11; i++) entry(server, "qbWrongs", 1, 101 + i, 1000 + i);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QbankErrorListActivity.class);
        ActivityController<QbankErrorListActivity> c = Robolectric.buildActivity(QbankErrorListActivity.class, intent).setup();
        try {
            RecyclerView list = c.get().findViewById(R.id.qbank_rc_error_list);
            SmartRefreshLayout refresh = c.get().findViewById(R.id.refresh_layout);
            // Only the first ten titles arrive at first.
            waitFor("first page", () -> list.getAdapter().getItemCount() == 10);
            // autoLoadMore returns true only when it starts a load. That proves a full first page
            // left load-more enabled.
            assertTrue("load more off after a full page", refresh.autoLoadMore());
            waitFor("second page", () -> list.getAdapter().getItemCount() == 11);
            // After the second page, the paging map's entry under "d" holds 2, the page just
            // loaded.
            assertEquals(2, PaperDataManager.getInstance().getmPagingInfo().get("d"));
            // Page 2 brought one title. The next auto-load still starts a request, which finds
            // nothing more.
            assertTrue(refresh.autoLoadMore());
            waitFor("no more", () -> "没有更多了".equals(ShadowToast.getTextOfLatestToast()));
            // After the empty page, load-more is off, so autoLoadMore returns false and the count
            // stays at 11.
            assertFalse("still loading after the last page", refresh.autoLoadMore());
            assertEquals(11, list.getAdapter().getItemCount());
        } finally {
            c.pause().stop().destroy();
        }
    }
}
