/*
 * Hosts FiltrateSearchResultFragment in a bare FragmentActivity and reads its ForumListRV. show
 * builds the host, commits the fragment into the content view synchronously and returns the list,
 * and ids maps the loaded rows to topic ids for comparison. One test runs a keyword search. The
 * other lists a label, posts a "label value2" message on RxBus, and waits for the list to reload
 * with that label's topics.
 */
package com.evdanix.duiba.luntan.topiclist.view;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.FragmentActivity;

import com.evdanix.duiba.R;
import com.evdanix.duiba.luntan.ForumTestSupport;
import com.evdanix.duiba.luntan.topiclist.entity.TopicPublic;
import com.evdanix.duiabang.MineTestSupport;
import com.google.gson.JsonArray;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;
import unnamed.RxBus;

/**
 * The fragment form of the filter / search results (FiltrateSearchResultFragment.newInstance; no screen of the
 * app hosts it yet): the list of its search or label, and a "label value<N>" message switching it to label N.
 */
@RunWith(RobolectricTestRunner.class)
public class FiltrateSearchResultFragmentTest {
    private static StubServer server;
    /**
     * Kept so close can tear down the host activity; it is null if a test fails before show.
     */
    private ActivityController<FragmentActivity> controller;

    @BeforeClass
    public static void startServer() {
        server = MineTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void fresh() {
        ForumTestSupport.freshStore(server);
    }

    @After
    public void close() {
        if (controller != null) controller.pause().stop().destroy();
    }

    private ForumListRV show(int useWhere, long labelType, String searchValue) {
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FiltrateSearchResultFragment fragment = FiltrateSearchResultFragment.Companion.newInstance(useWhere, labelType, searchValue);
        // commitNow attaches the fragment at once, so its list view can be found on the next line.
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return controller.get().findViewById(R.id.lt_fragment_filtrate_search_topic_result_frv);
    }

    private static List<Long> ids(ForumListRV rv) {
        List<Long> ids = new ArrayList<>();
        // getDatas is read as plain objects here, so each element is cast to TopicPublic.
        for (Object t : rv.getDatas()) ids.add(((TopicPublic) t).getId());
        return ids;
    }

    @Test
    public void keywordSearchListsTheMatchingTopics() throws Exception {
        // In the seeded store only topic 3 matches this keyword.
        ForumListRV list = show(1 /* USE_WHERE_SHE_QU_MAIN_PAGE_SEARCH */, 0L /* TYPE_KEY_WORD */, "分录");
        MineTestSupport.waitFor("matching topic", () -> list.getAdapter() != null && !list.getDatas().isEmpty());
        assertEquals(Arrays.asList(3L), ids(list));
    }

    @Test
    public void labelValueMessageSwitchesTheListToThatLabel() throws Exception {
        // Give topic 5 label 2 as its only label, so switching to label 2 must list just topic 5.
        server.store().write(root -> {
            for (JsonElement e : root.getAsJsonArray("forumTopics")) {
                if (e.getAsJsonObject().get("id").getAsLong() == 5L) {
                    JsonArray labels = new JsonArray();
                    labels.add("2");
                    e.getAsJsonObject().add("labelIds", labels);
                }
            }
        });
        // With search value "1" the list shows label 1, which in the store is every third topic
        // from 21 down to 3, newest first.
        ForumListRV list = show(1 /* USE_WHERE_SHE_QU_MAIN_PAGE_SEARCH */, 2L /* a label */, "1");
        MineTestSupport.waitFor("label 1 topics", () -> list.getAdapter() != null && !list.getDatas().isEmpty());
        assertEquals(Arrays.asList(21L, 18L, 15L, 12L, 9L, 6L, 3L), ids(list));

        // The message is "label value" followed by the label number, here 2.
        RxBus.getDefault().post("label value2");
        MineTestSupport.waitFor("label 2 topics", () -> ids(list).equals(Arrays.asList(5L)));
    }
}
