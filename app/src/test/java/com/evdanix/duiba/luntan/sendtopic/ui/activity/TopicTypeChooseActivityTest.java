/*
 * Checks the category screen that completes a new topic. It is started with the title and content
 * the composer passes on, loads the group's categories from the stub server, and sends the topic
 * with the chosen category when the send view is tapped. openWithCategories waits for two
 * categories and lays out the list so that rows exist to click. One test sends with category 2;
 * the other sends with none picked and expects nothing stored.
 */
package com.evdanix.duiba.luntan.sendtopic.ui.activity;

import com.evdanix.duiabang.MineTestSupport;
import static com.evdanix.duiba.luntan.ForumTestSupport.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.duiba.R;
import com.evdanix.duiba.luntan.ForumTestSupport;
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

import java.util.List;

import duia.duiaapp.login.LoginTestSupport;
import stubserver.StubServer;

/** The composed topic reaches the category screen, which loads the group's categories and sends the topic. */
@RunWith(RobolectricTestRunner.class)
public class TopicTypeChooseActivityTest {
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
        ForumTestSupport.logInUser1();
    }

    /** Started with the extras SendTopicActivity (type 1) passes on: title, content, no audio, no pictures. */
    private static TopicTypeChooseActivity openWithCategories() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicTypeChooseActivity.class)
                .putExtra("content", "今天复习了长期股权投资的分录").putExtra("title", "复习打卡").putExtra("audioLenght", 0L);
        TopicTypeChooseActivity a = Robolectric.buildActivity(TopicTypeChooseActivity.class, intent).setup().get();
        RecyclerView list = a.findViewById(R.id.lt_RecyclerView_choosetype);
        // The fresh store holds two categories for the logged-in user's group.
        LoginTestSupport.waitFor("the group's two categories",
                () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // findViewHolderForAdapterPosition returns null for rows never laid out, so the list gets
        // a fixed 480×800 size before any row is clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        ShadowLooper.idleMainLooper();
        return a;
    }

    @Test
    public void chosenCategorySendsTheTopicIntoTheGroup() throws Exception {
        TopicTypeChooseActivity a = openWithCategories();
        RecyclerView list = a.findViewById(R.id.lt_RecyclerView_choosetype);
        // The second row, at position 1, holds the category whose cid is 2.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("category 2 chosen", 2, ((com.evdanix.duiba.luntan.topiclist.adapter.TopicChooseAdapter) list.getAdapter()).getCid());
        a.findViewById(R.id.lt_sendtopic_push_view).performClick();

        // The topic is found by its title, which comes from the intent extra.
        LoginTestSupport.waitFor("topic stored", () -> !rows(server, "forumTopics", "title", "复习打卡").isEmpty());
        JsonObject topic = rows(server, "forumTopics", "title", "复习打卡").get(0);
        assertEquals(2, topic.get("cid").getAsInt());
        assertEquals(1, topic.get("userId").getAsInt());
        // The group id is not among the intent extras, yet the stored topic must carry the test
        // group.
        assertEquals(ForumTestSupport.GROUP, topic.get("gid").getAsLong());
        assertEquals("今天复习了长期股权投资的分录", topic.get("content").getAsString());
        // The screen closes only after the send completes, so the test polls for it.
        LoginTestSupport.waitFor("screen closes after sending", a::isFinishing);
    }

    @Test
    public void withoutACategoryNothingIsSent() throws Exception {
        TopicTypeChooseActivity a = openWithCategories();
        // Records the count before the tap so the check below can show that nothing was added.
        int before = server.store().getArray("forumTopics").size();
        a.findViewById(R.id.lt_sendtopic_push_view).performClick();
        // The pause gives any request time to land, so an unchanged count means none was sent.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(before, server.store().getArray("forumTopics").size());
        // With no category picked, the screen stays open.
        assertTrue(!a.isFinishing());
    }
}
