/*
 * Robolectric tests of the knowledge recital: the list of the asked points, the recital page
 * opened from a point, and the collected-points list. The recital page and the test share one
 * QbankReciteDataManager singleton: the page fills it, and the test reads the entry id and
 * remembered state from it. Collect and remember taps are checked through marks in the server's
 * store. The class has no per-test hooks, so each test signs in itself, closes its activities in
 * finally, and the second test resets the store.
 */
package com.evdanix.qbankbase.ui.qbanklist;

import static com.evdanix.duiabang.MineTestSupport.login;
import static com.evdanix.duiabang.MineTestSupport.started;
import static com.evdanix.duiabang.MineTestSupport.waitFor;
import static com.evdanix.qbankbase.QbankTestSupport.clickInLatestDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.duiabang.MineTestSupport;
import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.ui.answer.QbankRecitePageActivity;
import com.evdanix.qbankbase.utils.QbankReciteDataManager;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * The knowledge recital: the entries of the asked knowledge points from the stand-in; an entry collected and
 * remembered on the recital page is marked in the store and then listed under the user's collected exam points.
 */
@RunWith(RobolectricTestRunner.class)
public class QbankReciteActivityTest {
    private static StubServer server;
    /**
     * Every activity built through start is kept here so each test's finally block can destroy
     * them all.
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

    /**
     * Builds and sets up the activity from the given intent and keeps its controller for cleanup.
     * Robolectric does not launch intents that a tap queues, so the test starts each next screen
     * through this.
     */
    private <T extends android.app.Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        controllers.add(c);
        return c.get();
    }

    /**
     * Scans the named store array for a mark with both the user id and the entry id. It returns
     * false on an empty array or when no mark matches.
     */
    private static boolean marked(String set, int userId, int entryId) {
        for (JsonElement e : server.store().getArray(set)) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("userId").getAsInt() == userId && m.get("entryId").getAsInt() == entryId) return true;
        }
        return false;
    }

    @Test
    public void entriesAreRecitedCollectedAndRememberedInTheStore() throws Exception {
        login("13800000001", "pass1234");
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), QbankReciteActivity.class);
            intent.putExtra("QBANK_AI_POINT_IDS", "414,415");
            QbankReciteActivity list = start(QbankReciteActivity.class, intent);
            RecyclerView rows = list.findViewById(R.id.rc_recite_list);
            // Three items are expected because the adapter puts a header row before the two asked
            // points 414 and 415.
            waitFor("knowledge points", () -> rows.getAdapter().getItemCount() == 3 && rows.getChildCount() == 3);
            View first = rows.getLayoutManager().findViewByPosition(1);     // row 0 is the header
            assertEquals("会计要素", ((TextView) first.findViewById(R.id.tv_recite_name)).getText().toString());
            // The point's entry count of 3 matches the "1/3" position that the recital page shows
            // later.
            assertEquals("3", ((TextView) first.findViewById(R.id.tv_entry_count)).getText().toString());
            first.performClick();
            Intent pageIntent = started(QbankRecitePageActivity.class.getName());
            assertNotNull("recital page not opened", pageIntent);
            assertEquals(3, pageIntent.getIntExtra("QBANK_RECITE_PAGE_TYPE", 0));

            QbankRecitePageActivity page = start(QbankRecitePageActivity.class, pageIntent);
            waitFor("entry page", () -> page.findViewById(R.id.tv_recite_btn_text) != null);
            assertEquals("1/3", ((TextView) page.findViewById(R.id.tv_part)).getText().toString());
            // The entry id comes from the singleton that the page filled, because the page's views
            // do not show it.
            int entryId = QbankReciteDataManager.getInstance().getRecites().get(0).getEntryId();
            page.findViewById(R.id.iv_collect).performClick();
            waitFor("collected", () -> marked("qbReciteCollects", 1, entryId));

            // The answers are hidden first, before the remember tap; the confirmation dialog
            // answered with "是" then sends the mark.
            page.findViewById(R.id.tv_recite_btn_text).performClick();      // hide the answers: recite
            page.findViewById(R.id.tv_rember_btn).performClick();
            clickInLatestDialog("是");                                       // "是否确认记牢？"
            // The wait needs both the store mark and the singleton's whetherRember value of 1, so
            // the server and the page's in-memory entry have to agree.
            waitFor("remembered", () -> marked("qbReciteRembers", 1, entryId)
                    && QbankReciteDataManager.getInstance().getRecites().get(0).getWhetherRember() == 1);

            Intent collects = new Intent(RuntimeEnvironment.getApplication(), QbankReciteCollectActivity.class);
            // The list type key and value are read through the Companion getters, because they are
            // declared on a companion object.
            collects.putExtra(QbankReciteCollectActivity.Companion.getKEY_RECITE_LIST_TYPE(),
                    QbankReciteCollectActivity.Companion.getCOLLECT_TYPE());
            collects.putExtra("QBANK_AI_POINT_IDS", "414,415");
            QbankReciteCollectActivity collected = start(QbankReciteCollectActivity.class, collects);
            RecyclerView points = collected.findViewById(R.id.rc_recitec_collect_list);
            // Only one exam point is expected, because only one of the entries was collected.
            waitFor("collected exam points", () -> points.getAdapter().getItemCount() == 1 && points.getChildCount() == 1);
            assertEquals("资产的确认", ((TextView) points.getLayoutManager().findViewByPosition(0)
                    .findViewById(R.id.tv_recite_name)).getText().toString());
        } finally {
            for (ActivityController<?> c : controllers) c.pause().stop().destroy();
            // Idling after the destroy calls runs any work still posted on the main looper, so it
            // does not spill into the next test.
            ShadowLooper.idleMainLooper();
        }
    }

    /** A collect tap on the favourites' recital page before its entries have arrived does nothing. */
    @Test
    public void collectTappedBeforeTheCollectedEntriesArriveIsIgnored() throws Exception {
        // The store is reset first, because the other test leaves its collect and remember marks
        // behind and this class has no reset hook.
        server.store().reset();
        login("13800000001", "pass1234");
        JsonObject mark = new JsonObject();
        mark.addProperty("userId", 1);
        mark.addProperty("entryId", 2);
        server.store().addToArray("qbReciteCollects", mark);
        // Clearing the singleton means the page cannot show a recital left over from the other
        // test before its own entries load.
        QbankReciteDataManager.getInstance().setRecites(null);            // a fresh start: no recital held yet
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), QbankRecitePageActivity.class);
            intent.putExtra("QBANK_RECITE_PAGE_TYPE", 1);
            intent.putExtra("QBANK_AI_POINT_ID", 4141);
            QbankRecitePageActivity page;
            // The store's monitor is held while the page is built and tapped, and released only
            // after the tap. Anything that waits on this monitor therefore runs after the collect
            // tap.
            synchronized (server.store()) {                                // the stand-in answers only after the tap
                page = start(QbankRecitePageActivity.class, intent);
                page.findViewById(R.id.iv_collect).performClick();
            }
            // "1/1" means the single collected entry 2 has loaded on this page.
            waitFor("collected entries", () -> "1/1".contentEquals(((TextView) page.findViewById(R.id.tv_part)).getText()));
            // The extra idle gives any request sent by the early tap time to reach the store
            // before the check.
            MineTestSupport.idleFor(300);
            // The mark for entry 2 is still in the store, so the tap made before the entries
            // arrived did not remove the collect.
            assertTrue("the early tap changed a collect", marked("qbReciteCollects", 1, 2));
        } finally {
            for (ActivityController<?> c : controllers) c.pause().stop().destroy();
            server.store().reset();
        }
    }
}
