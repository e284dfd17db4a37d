/*
 * Drives topic search end to end. The test types a keyword, taps the search button, and checks
 * that the started results intent carries the keyword. It then builds the results screen from that
 * intent and waits for its list. Reopening the search screen afterwards must show the history
 * header and one record, so the keyword is stored somewhere that outlives the first search
 * activity. Each test starts from a fresh store.
 */
package com.evdanix.duiba.luntan.topicsearch;

import com.evdanix.duiabang.MineTestSupport;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.duiba.R;
import com.evdanix.duiba.luntan.ForumTestSupport;
import com.evdanix.duiba.luntan.topiclist.view.FiltrateSearchResultActivity;
import com.evdanix.duiba.luntan.topiclist.view.ForumListRV;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import duia.duiaapp.login.LoginTestSupport;
import stubserver.StubServer;

/** Search and results: a keyword opens the results list with the group's matching topics and is kept in the history. */
@RunWith(RobolectricTestRunner.class)
public class SearchTopicActivityTest {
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
    public void fresh() {
        ForumTestSupport.freshStore(server);
    }

    /** As SearchTopicActivity.open(activity, useWhere) starts it from the forum home's search box. */
    private static ActivityController<SearchTopicActivity> open() {
        // The extras the activity reads for where it was opened from and for the group flag.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchTopicActivity.class)
                .putExtra("useWhere", 1 /* USE_WHERE_SHE_QU_MAIN_PAGE_SEARCH */).putExtra("isNewBang", false);
        return Robolectric.buildActivity(SearchTopicActivity.class, intent).setup();
    }

    @Test
    public void keywordOpensMatchingTopicsAndIsRemembered() throws Exception {
        ActivityController<SearchTopicActivity> c = open();
        SearchTopicActivity search = c.get();
        ((EditText) search.findViewById(R.id.lt_sq_fragment_forum_search_view_et)).setText("分录");
        search.findViewById(R.id.lt_sq_fragment_forum_search_view_sbt_itv).performClick();
        // Idle so the click's posted work has run and the results start is recorded.
        ShadowLooper.idleMainLooper();
        Intent results = Shadows.shadowOf(search).getNextStartedActivity();
        assertNotNull("results screen not opened", results);
        assertEquals(FiltrateSearchResultActivity.class.getName(), results.getComponent().getClassName());
        assertEquals("分录", results.getStringExtra("searchValue"));
        // The search screen is destroyed before reopening, so the history seen later must have
        // outlived it.
        c.pause().stop().destroy();

        FiltrateSearchResultActivity list = Robolectric.buildActivity(FiltrateSearchResultActivity.class, results).setup().get();
        ForumListRV rv = list.findViewById(R.id.lt_activity_filtrate_search_topic_result_frv);
        // Results load asynchronously; topic 3 is the only match in the seeded store.
        LoginTestSupport.waitFor("the one matching topic", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 1);
        assertEquals(3L, rv.getDatas().get(0).getId());

        // A new instance, built only to read the remembered keyword.
        SearchTopicActivity again = open().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.lt_activity_search_topic_record_tv).getVisibility());
        // One record: the single keyword searched above.
        assertEquals(1, ((RecyclerView) again.findViewById(R.id.lt_activity_search_topic_record_rv)).getAdapter().getItemCount());
    }
}
