/*
 * Hosts TipFragment in a bare FragmentActivity against the test server's seeded forum data and
 * follows the tip from start to end. The card appears, a tap opens the topic detail, the card
 * hides, and the tap is recorded on the server. The expected topic is worked out first from the
 * server's store, so the test follows the seed and not fixed ids.
 */
package com.evdanix.duiba.luntan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.evdanix.duiba.base_core.global.config.SkuHelper;
import com.evdanix.duiba.luntan.topicdetail.view.TopicDetailActivity;
import com.evdanix.duiabang.MineTestSupport;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** Daily forum tip: the group's most read topic fades in after its delay; a tap opens it with its type's name. */
@RunWith(RobolectricTestRunner.class)
public class TipFragmentTest {
    /**
     * One server serves the whole class; it is started before the first test and stopped after the
     * last.
     */
    private static StubServer server;
    private ActivityController<FragmentActivity> controller;

    @BeforeClass
    public static void startServer() {
        server = MineTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void close() {
        if (controller != null) controller.pause().stop().destroy();
        // GROUP_ID is a static that every test in the JVM shares, so it is reset to 0 after each
        // test.
        SkuHelper.GROUP_ID = 0L;
    }

    @Test
    public void tipOpensTheMostReadTopic() throws Exception {
        ForumTestSupport.freshStore(server);
        SkuHelper.GROUP_ID = ForumTestSupport.GROUP;
        JsonObject best = null;
        for (JsonObject t : ForumTestSupport.rows(server, "forumTopics", "gid", String.valueOf(ForumTestSupport.GROUP))) {
            // Keeps the first topic with the highest viewNum; because the comparison is strict, on
            // a tie the earlier row wins.
            if (best == null || t.get("viewNum").getAsLong() > best.get("viewNum").getAsLong()) best = t;
        }
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        TipFragment tip = new TipFragment();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tip).commitNow();

        // The card becomes VISIBLE only after its delay and load, so the test polls for it instead
        // of checking once.
        MineTestSupport.waitFor("the tip card", () -> tip.requireView().getVisibility() == View.VISIBLE);
        tip.requireView().performClick();

        Intent open = MineTestSupport.started(TopicDetailActivity.class.getName());
        assertNotNull(open);
        assertEquals(best.get("id").getAsLong(), open.getLongExtra("topicId", 0));
        int type = best.get("type").getAsInt();
        // Types 1, 2 and 3 map to the three type names; any other type must come with an empty
        // name.
        assertEquals(type == 1 ? "电台" : type == 2 ? "活动" : type == 3 ? "辅材" : "", open.getStringExtra("topicTypeName"));
        assertEquals(View.GONE, tip.requireView().getVisibility());
        // The click is counted asynchronously, so the test polls the store until forumTipClicks is
        // exactly 1.
        MineTestSupport.waitFor("the tap counted on the server",
                () -> server.store().read(root -> root.has("forumTipClicks") && root.get("forumTipClicks").getAsInt() == 1));
    }
}
