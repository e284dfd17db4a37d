/*
 * Drives the reward gift sheet against a stub server. Before each test the store is reset and user
 * 1 is logged in. Each test opens the sheet on topic 101 inside a bare Activity, taps a gift cell
 * by its shown name, then taps send. It then checks the reward rows and the points the server
 * holds. The selected gift is a static on the sheet's companion, so it is cleared after every
 * test.
 */
package com.evdanix.duiba.luntan.giftgiving.view;

import com.evdanix.duiabang.MineTestSupport;
import static com.evdanix.duiba.luntan.ForumTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.duiba.R;
import com.evdanix.duiba.luntan.ForumTestSupport;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import duia.duiaapp.login.LoginTestSupport;
import stubserver.StubServer;

/** Reward gift sheet on radio 101, opened as TopicDetailActivity's reward button opens it; user 1 has 60 points. */
@RunWith(RobolectricTestRunner.class)
public class GiftGivingBottomSheetDialogTest {
    /**
     * Shared by all tests: started once in startServer and stopped once in stopServer.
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

    @Before
    public void fresh() throws Exception {
        // The store is reset before logging in, so each test starts with no rewards stored and
        // user 1 at the 60 points that open waits for.
        ForumTestSupport.freshStore(server);
        ForumTestSupport.logInUser1();
    }

    @After
    public void noSelection() {
        // SELECTED_GIFT is static, so without this reset a gift picked in one test would still be
        // selected when the next test sends.
        GiftGivingBottomSheetDialog.Companion.setSELECTED_GIFT(null);
    }

    /** Opens the sheet and waits for the gifts and the user's points. */
    private static GiftGivingBottomSheetDialog open(long topicId) throws InterruptedException {
        // The sheet only needs an Activity to attach to, so a plain Activity set up by Robolectric
        // is enough.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        GiftGivingBottomSheetDialog d = new GiftGivingBottomSheetDialog(host, topicId, true, null);
        d.show();
        // Points and gifts load asynchronously, so each poll idles the main looper first. The wait
        // ends only when 60 points have arrived and the first grid has at least one cell, which
        // pick relies on.
        LoginTestSupport.waitFor("points shown", () -> {
            ShadowLooper.idleMainLooper();
            return d.getUserCurrentMoney() == 60 && firstGrid(d) != null && firstGrid(d).getChildCount() > 0;
        });
        return d;
    }

    private static RecyclerView firstGrid(GiftGivingBottomSheetDialog d) {
        // Returns the first RecyclerView found inside the view pager, so pick can only reach gifts
        // on that first page.
        return ForumTestSupport.find(d.getLt_dialog_gift_giving_vp(), RecyclerView.class);
    }

    /** Taps the grid cell that shows the gift's name. */
    private static void pick(GiftGivingBottomSheetDialog d, String name) {
        RecyclerView grid = firstGrid(d);
        // Only cells that currently exist as children are scanned, so a gift whose cell was not
        // created cannot be picked.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            if (ForumTestSupport.showsText(cell, name)) {
                cell.performClick();
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        // Failing here stops a test from going on to send with no gift selected.
        throw new AssertionError("no gift cell " + name);
    }

    private static void send(GiftGivingBottomSheetDialog d) {
        // The main looper is idled after the click so that the work the click posts runs before
        // the test checks anything.
        d.findViewById(R.id.lt_dialog_gift_giving_bt_tv).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void rewardTakesTheGiftsPriceOffThePoints() throws Exception {
        GiftGivingBottomSheetDialog d = open(101);
        pick(d, "咖啡");
        send(d);
        // 咖啡 costs 50 points: user 1's 60 minus 50 leaves the 10 asserted next.
        LoginTestSupport.waitFor("reward stored", () -> server.store().getArray("forumRewards").size() == 1);
        assertEquals(10, row(server, "forumUsers", 1).get("money").getAsInt());
        // The sheet closes only after the server answers, so the test polls, idling the looper
        // each time.
        LoginTestSupport.waitFor("sheet closed", () -> {
            ShadowLooper.idleMainLooper();
            return !d.isShowing();
        });
    }

    @Test
    public void giftDearerThanThePointsIsRefusedBeforeAnyRequest() throws Exception {
        GiftGivingBottomSheetDialog d = open(101);
        // 火箭 costs more than the 60 points shown, so the sheet should refuse it without sending a
        // request.
        pick(d, "火箭");
        send(d);
        // The pause gives any request time to reach the server, so the zero-rewards and 60-points
        // checks below mean that no request was made.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(d.getContext().getString(R.string.lt_gift_giving_not_enough_integral), ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.store().getArray("forumRewards").size());
        assertEquals(60, row(server, "forumUsers", 1).get("money").getAsInt());
        assertTrue(d.isShowing());
    }

    @Test
    public void serverRefusesARewardThePointsCannotPay() throws Exception {
        GiftGivingBottomSheetDialog d = open(101);
        pick(d, "咖啡");
        // The stored points drop to 20 after the sheet showed 60. The sheet's own check passes (50
        // ≤ 60), but the server must refuse (50 > 20).
        server.store().update(root -> { // the points were spent elsewhere after the sheet loaded them
            for (com.google.gson.JsonElement e : root.getAsJsonArray("forumUsers")) {
                if (e.getAsJsonObject().get("id").getAsLong() == 1) e.getAsJsonObject().addProperty("money", 20);
            }
            return null;
        });
        send(d);
        String failed = d.getContext().getString(R.string.lt_gift_giving_failure);
        LoginTestSupport.waitFor("failure shown", () -> {
            ShadowLooper.idleMainLooper();
            return failed.equals(ShadowToast.getTextOfLatestToast());
        });
        // A refused reward leaves no row, and the 20 points stay unspent.
        assertEquals(0, server.store().getArray("forumRewards").size());
        assertEquals(20, row(server, "forumUsers", 1).get("money").getAsInt());
        assertNotNull(d.getLt_dialog_gift_giving_bt_tv());
        assertTrue(d.isShowing());
    }
}
