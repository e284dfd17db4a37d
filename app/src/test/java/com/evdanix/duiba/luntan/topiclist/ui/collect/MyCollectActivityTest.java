/*
 * Tests the topic tab of the collections screen against a stub store that is reset before each
 * test, with user 1 logged in. openTopicsTab starts the activity for user 1 and waits until the
 * tab's list view exists. Because loading is asynchronous, each test then waits on the adapter
 * count before reading rows. The cases cover the single seeded collection, paging over 23
 * collections, and how the list reacts when a topic opened from it is uncollected and then liked
 * on its detail page.
 */
package com.evdanix.duiba.luntan.topiclist.ui.collect;

import com.evdanix.duiabang.MineTestSupport;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.evdanix.duiba.R;
import com.evdanix.duiba.luntan.ForumTestSupport;
import com.evdanix.duiba.luntan.topicdetail.view.TopicDetailActivity;
import com.evdanix.duiba.luntan.topiclist.entity.TopicPublic;
import com.evdanix.duiba.luntan.topiclist.view.ForumListRV;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import duia.duiaapp.login.LoginTestSupport;
import kotlin.Unit;
import stubserver.StubServer;

/** My collections (first tab: topics, in a ForumListRV) and the list's paging by collection cursor. */
@RunWith(RobolectricTestRunner.class)
public class MyCollectActivityTest {
    /**
     * Shared by all tests in the class: started once and stopped after the last.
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
        ForumTestSupport.freshStore(server);
        // Collections are fetched for the logged-in user, and user 1 matches the id passed in the
        // intent.
        ForumTestSupport.logInUser1();
    }

    /** As MyCollectActivity.openMe(context) starts it for the logged-in user. */
    private static ForumListRV openTopicsTab() throws InterruptedException {
        // The extra key must match, as spelled, the one the activity reads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyCollectActivity.class).putExtra("ohter_user_id", 1L);
        MyCollectActivity a = Robolectric.buildActivity(MyCollectActivity.class, intent).setup().get();
        // The tab's fragment attaches after setup, so the list view may not exist on the first
        // check.
        LoginTestSupport.waitFor("topics tab", () -> a.findViewById(R.id.fragment_collect_other_rv) != null);
        return a.findViewById(R.id.fragment_collect_other_rv);
    }

    @Test
    public void listsTheUsersCollectedTopics() throws Exception {
        ForumListRV list = openTopicsTab();
        LoginTestSupport.waitFor("the one collected topic", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // The seeded store has exactly one collection for user 1, of topic 3.
        assertEquals(3L, list.getDatas().get(0).getId());
    }

    @Test
    public void pagesTwentyAtATimeNewestCollectionFirst() throws Exception {
        // the user has collected 23 topics (collection ids 1..23)
        JsonArray collects = new JsonArray();
        // Collection i points at topic i, so newest-collection-first order gives topics 23 down to
        // 4 on the first page of 20 and 3, 2, 1 on the second.
        for (int i = 1; i <= 23; i++) {
            JsonObject c = new JsonObject();
            c.addProperty("id", i);
            c.addProperty("userId", 1);
            c.addProperty("topicId", i);
            c.addProperty("special", false);
            collects.add(c);
        }
        // putArray replaces the whole array, so the seeded collection is gone and exactly these 23
        // remain.
        server.store().putArray("forumCollects", collects);

        ForumListRV list = openTopicsTab();
        LoginTestSupport.waitFor("first page", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 20);
        // The highest collection id, 23, comes first, and its topic is 23.
        assertEquals(23L, list.getDatas().get(0).getId());
        // Asks for the page after the last loaded collection; the callback's result is not used.
        list.pullDownLoadMore(rows -> Unit.INSTANCE);
        LoginTestSupport.waitFor("second page appended", () -> list.getAdapter().getItemCount() == 23);
        // Index 22, the last row, is topic 1, the oldest collection.
        assertEquals(1L, list.getDatas().get(22).getId());
    }

    /** Uncollected on its detail page, the opened topic's row goes; a like there afterwards leaves the row that moved up alone. */
    @Test
    public void likeAfterUncollectOnTheDetailPageLeavesTheNextRowAlone() throws Exception {
        JsonObject c = new JsonObject();   // topic 4 collected after topic 3, so listed first
        c.addProperty("id", 3);
        c.addProperty("userId", 1);
        c.addProperty("topicId", 4);
        c.addProperty("special", false);
        // Appended, not replacing, so topic 3's seeded collection stays and the list shows two
        // rows.
        server.store().addToArray("forumCollects", c);
        ForumListRV list = openTopicsTab();
        LoginTestSupport.waitFor("two collected topics", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // Row 0 is topic 4; tapping it starts its detail page, whose intent
        // MineTestSupport.started finds by class name.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = MineTestSupport.started(TopicDetailActivity.class.getName());
        TopicDetailActivity detail = Robolectric.buildActivity(TopicDetailActivity.class, open).setup().get();
        // Feeds the detail page the state its web content would report: not praised, no likes,
        // already collected, so the collect button acts as uncollect.
        detail.getTopicDetailWebViewJsInterface().allContent("{\"isPraise\":\"0\",\"upNum\":\"0\",\"isCollect\":\"1\"}");
        ShadowLooper.idleMainLooper();

        detail.findViewById(R.id.lt_activity_topic_detail_collect_layout).performClick();   // 取消收藏
        LoginTestSupport.waitFor("topic 4's row removed", () -> list.getAdapter().getItemCount() == 1);
        Thread.sleep(2100); // the bar's buttons take one tap per two seconds
        detail.findViewById(R.id.lt_activity_topic_detail_praise_layout).performClick();
        // Waits until the server has stored the like on topic 4 before looking at the list.
        LoginTestSupport.waitFor("praise stored", () -> ForumTestSupport.row(server, "forumTopics", 4).get("upNum").getAsInt() == 1);
        ShadowLooper.idleMainLooper();
        // Topic 3 moved up to row 0; the like on topic 4 must not reach it, so its like count
        // stays 3.
        TopicPublic left = list.getDatas().get(0);
        assertEquals(3L, left.getId());
        assertEquals(3, left.getUpNum());
    }
}
