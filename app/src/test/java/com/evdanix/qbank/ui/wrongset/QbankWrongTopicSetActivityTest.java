/*
 * Robolectric tests for the wrong-set and collect-set screens. setUp resets the store, logs in as
 * user 2, sets the SKU and seeds two wrong titles and two collected titles, each timestamped a
 * fixed number of days before now. open() builds a screen with the mId extra, and page() fetches
 * the fragment in the frame. chooseRemoval() taps the clear button and picks a dialog row by
 * index, and add() appends an entry for user 2. The tests read the fragment's data, newsetRv and
 * notData fields directly and compare them with the store.
 */
package com.evdanix.qbank.ui.wrongset;

import static com.evdanix.duiabang.MineTestSupport.login;
import static com.evdanix.duiabang.MineTestSupport.started;
import static com.evdanix.duiabang.MineTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.evdanix.duiabang.MineTestSupport;
import com.evdanix.duiba.base_core.global.config.SkuHelper;
import com.evdanix.qbank.R;
import com.evdanix.qbank.ui.wrongset.fragment.QbankNewsetCollectListFragment;
import com.evdanix.qbank.ui.wrongset.fragment.QbankNewsetWrongListFragment;
import com.evdanix.qbank.ui.wrongset.fragment.QbankRandomWrongListFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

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
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * The newer module's wrong set (newest and random pages) and collect set: the user's titles of the subject are
 * listed, a tap opens the question bank's answering screen at that title, and removal empties the set or drops
 * only the titles added before the chosen time.
 */
@RunWith(RobolectricTestRunner.class)
public class QbankWrongTopicSetActivityTest {
    /**
     * Milliseconds per day as a long. 40 × DAY = 3,456,000,000, which would overflow an int (max
     * 2,147,483,647).
     */
    private static final long DAY = 24L * 3600 * 1000;
    private static StubServer server;
    private ActivityController<? extends AppCompatActivity> controller;

    @BeforeClass
    public static void startServer() {
        server = MineTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() throws Exception {
        server.store().reset();
        login("13800000002", "word5678");           // user 2
        SkuHelper.SKU_ID_CURRENT = 1;                // the SKU the main screen picked
        long now = System.currentTimeMillis();
        // 103 (1 day old) is newer than 101 (20 days), so 103 should be listed first.
        add("qbWrongs", 101, now - 20 * DAY);
        add("qbWrongs", 103, now - DAY);
        // 102 at 40 days is over a month old and 105 at 2 days is not; the collect-set removal
        // test relies on this split.
        add("qbCollects", 102, now - 40 * DAY);
        add("qbCollects", 105, now - 2 * DAY);
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        // The SKU is static and would otherwise stay 1 for later tests.
        SkuHelper.SKU_ID_CURRENT = 0;
    }

    @Test
    public void wrongSetListsNewestFirstOpensTheTitleAndClearsAll() throws Exception {
        AppCompatActivity activity = open(QbankWrongTopicSetActivity.class);
        QbankNewsetWrongListFragment page = page(activity);
        waitFor("wrong titles", () -> page.data.size() == 2);
        assertEquals(103, page.data.get(0).getTitleId());
        assertEquals(101, page.data.get(1).getTitleId());

        // Position 1 is 101 in the newest-first list. findViewHolderForAdapterPosition returns
        // null if the row is not laid out.
        page.newsetRv.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent answer = started("com.evdanix.qbankbase.ui.answer.QbankAnswerActivity");
        assertNotNull(answer);
        assertEquals(6, answer.getIntExtra("QBANK_PAPER_SOURCE", 0));    // the answer page's error list
        assertEquals(101, answer.getIntExtra("QBANK_JUMP_TITLE_ID", 0));

        chooseRemoval(activity, 0);                                      // clear all
        waitFor("empty set", () -> page.notData.getVisibility() == View.VISIBLE);
        assertEquals(0, page.data.size());
        // Clearing empties the store's set, not just the list on screen.
        assertEquals(0, server.store().getArray("qbWrongs").size());

        add("qbWrongs", 104, System.currentTimeMillis());               // wrong again, then back from the answering page
        // Pause then resume stands for coming back from the answering page, after which the page
        // must show 104 from the store.
        controller.pause().resume();
        waitFor("new title", () -> page.data.size() == 1);
        // Going from empty to one title must show the list again and hide the empty view.
        assertEquals(View.VISIBLE, page.newsetRv.getVisibility());
        assertEquals(View.GONE, page.notData.getVisibility());
    }

    @Test
    public void randomPageListsTheSameTitles() throws Exception {
        AppCompatActivity activity = open(QbankWrongTopicSetActivity.class);
        activity.findViewById(R.id.qbank_wrong_set_tab_random).performClick();
        QbankRandomWrongListFragment page = page(activity);
        waitFor("random titles", () -> page.data.size() == 2);
        // The random page's order is not fixed, so the test checks the sum 101 + 103 = 204 instead
        // of positions.
        assertEquals(204, page.data.get(0).getTitleId() + page.data.get(1).getTitleId());
    }

    @Test
    public void collectSetRemovesOnlyTitlesCollectedOverAMonthAgo() throws Exception {
        AppCompatActivity activity = open(QbankCollectSetActivity.class);
        QbankNewsetCollectListFragment page = page(activity);
        waitFor("collected titles", () -> page.data.size() == 2);

        chooseRemoval(activity, 2);                                      // over a month ago
        // Only 102 (40 days old) is removed; 105 (2 days old) remains.
        waitFor("reloaded set", () -> page.data.size() == 1);
        assertEquals(105, page.data.get(0).getTitleId());
        JsonArray left = server.store().getArray("qbCollects");
        assertEquals(1, left.size());
        assertEquals(105, left.get(0).getAsJsonObject().get("titleId").getAsInt());
    }

    /** Back from a title the collect set reloads; scrolled before the reload answers, it binds no row of the emptied list. */
    @Test
    public void collectSetScrolledBeforeItsReloadAnswersDoesNotCrash() throws Exception {
        // Five more, each a day old, make seven with 102 and 105.
        for (int id : new int[] {101, 103, 104, 106, 107}) add("qbCollects", id, System.currentTimeMillis() - DAY);
        AppCompatActivity activity = open(QbankCollectSetActivity.class);
        QbankNewsetCollectListFragment page = page(activity);
        waitFor("collected titles", () -> page.data.size() == 7);
        page.newsetRv.findViewHolderForAdapterPosition(0).itemView.performClick();
        synchronized (server.store()) {                                  // the stand-in answers only after the scroll
            controller.pause().resume();                                 // back from the answering page: reload
            // Scrolls 2000 px while the reload is still unanswered; the test passes if this does
            // not crash.
            page.newsetRv.scrollBy(0, 2000);
        }
        // The reload ends with the same seven titles.
        waitFor("reloaded set", () -> page.data.size() == 7);
    }

    private AppCompatActivity open(Class<? extends AppCompatActivity> screen) {
        // Both screens are opened with the same mId extra of 11.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("mId", 11L);
        controller = Robolectric.buildActivity(screen, intent).setup();
        return controller.get();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T page(AppCompatActivity activity) {
        // Unchecked cast to whatever type the caller assigns; a wrong type fails with a
        // ClassCastException at that assignment.
        return (T) activity.getSupportFragmentManager().findFragmentById(R.id.qbank_wrong_set_frame);
    }

    private static void chooseRemoval(AppCompatActivity activity, int range) {
        activity.findViewById(R.id.qbank_wrong_set_clear).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = ((AlertDialog) dialog).getListView();
        // Builds the row view from the dialog's adapter and clicks it, passing the index as both
        // position and id. The callers use 0 to clear all and 2 to remove titles over a month old.
        list.performItemClick(list.getAdapter().getView(range, null, list), range, range);
    }

    /**
     * Every entry belongs to user 2 with paperType 3; only the set, the title and the time vary.
     */
    private static void add(String set, int titleId, long time) {
        JsonObject entry = new JsonObject();
        entry.addProperty("userId", 2);
        entry.addProperty("titleId", titleId);
        entry.addProperty("paperType", 3);
        entry.addProperty("time", time);
        server.store().addToArray(set, entry);
    }
}
