/*
 * Checks two lists reached from the me tab against the StubServer forum data: the collected-radio
 * page of MyCollectActivity and ParticipateActivity's joined activities. Each test logs in, fires
 * the screen's start call from a bare FragmentActivity, builds the screen from the intent that
 * call started and waits on the list's item count as read through rows.
 */
package com.evdanix.duiabang.mainpage.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evdanix.bang.utils.HomeAppUtils;
import com.evdanix.duiabang.MineTestSupport;
import com.evdanix.duiba.R;
import com.evdanix.duiba.luntan.topiclist.ui.collect.MyCollectActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/** "My collection" tabs of this area and the activities the user joined, from the stand-in's forum data. */
@RunWith(RobolectricTestRunner.class)
public class CollectAndJoinedTest {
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
     * Answers -1 when the list is missing or has no adapter yet, so a wait for a count of 1 cannot
     * pass on an unset list, while an empty adapter still answers 0.
     */
    private static int rows(FragmentActivity screen, int listId) {
        RecyclerView list = screen.findViewById(listId);
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    @Test
    public void radioTabListsTheUsersCollectedRadio() throws Exception {
        MineTestSupport.login("13800000001", "pass1234");
        FragmentActivity me = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // openMe is given 1L; the intent it starts is captured below and used to build the screen.
        MyCollectActivity.Companion.openMe(me, 1L);
        Intent intent = MineTestSupport.started(MyCollectActivity.class.getName());
        assertNotNull(intent);
        MyCollectActivity collect = Robolectric.buildActivity(MyCollectActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        ViewPager pages = collect.findViewById(R.id.fragent_mine_collect_vp);
        // Page index 3 is the radio page; false switches without a smooth scroll, and the looper
        // idle lets that page's fragment attach before the wait.
        pages.setCurrentItem(3, false);
        ShadowLooper.idleMainLooper();
        MineTestSupport.waitFor("collected radio listed", () -> rows(collect, R.id.fragment_collect_radio_rv) == 1);
    }

    @Test
    public void joinedActivitiesListOnlyTheOnesTheUserJoined() throws Exception {
        MineTestSupport.login("13800000002", "word5678");
        // Marks topic 102 in forumSpecials as joined by the user whose id is "2", the account the
        // test treats as logged in above, so exactly that one row should be listed.
        server.store().write(root -> {
            for (JsonElement e : root.getAsJsonArray("forumSpecials")) {
                JsonObject t = e.getAsJsonObject();
                if (t.get("id").getAsInt() == 102) {
                    JsonArray by = new JsonArray();
                    by.add("2");
                    t.add("joinedBy", by);
                }
            }
        });
        FragmentActivity me = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeAppUtils.jumpParticipateActivity(me);
        Intent intent = MineTestSupport.started(ParticipateActivity.class.getName());
        assertNotNull(intent);
        ParticipateActivity joined = Robolectric.buildActivity(ParticipateActivity.class, intent).setup().get();
        MineTestSupport.waitFor("joined activity listed", () -> rows(joined, R.id.fragment_mine_activity_rv) == 1);
        assertEquals(1, rows(joined, R.id.fragment_mine_activity_rv));
    }
}
