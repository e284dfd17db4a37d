/*
 * Makes the forum topic-list route fail with HTTP 500 on every host name variant, lets the
 * fragment's first load fail, and then restarts the server with its normal routes. A pull-down
 * refresh then has to reload the list. The test checks that after this reload the topic adapter
 * carries exactly one header, so a failed first load does not stop the header from being added
 * later.
 */
package com.evdanix.duiba.luntan.forumhome.view;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.duiabang.MineTestSupport;
import com.evdanix.duiba.luntan.R;
import com.evdanix.duiba.luntan.topiclist.adapter.TopicListAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stubserver.Response;
import stubserver.StubServer;

/** The forum's home page: its header (search, labels, ad) stands over the topic list once a load succeeds. */
@RunWith(RobolectricTestRunner.class)
public class ForumHomePageFragmentTest {
    /**
     * The server is per test, not per class, because this test overrides a route and later needs a
     * new server with the default routes.
     */
    private StubServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aPullAfterAFailedFirstLoadShowsTheHeader() throws Exception {
        server = MineTestSupport.startServer();
        // Covers the ".test", ".rd" and plain host names so the failure applies whichever
        // environment the app is set to.
        for (String env : new String[]{".test", ".rd", ""}) {
            server.route("bbs.api" + env + ".learnhub.example", "POST", "/api/topic/g-t-list", req -> Response.text(500, "down"));
        }
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ForumHomePageFragment page = new ForumHomePageFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        SmartRefreshLayout refresh = page.requireView().findViewById(R.id.sq_item_fragment_forum_home_page_refresh_layout);
        // Gives the failing first load 3000 ms to complete before the server is replaced.
        MineTestSupport.idleFor(3000);   // the first load fails

        // Stopping and starting the server again drops the 500 routes and brings back the default
        // ones.
        server.stop();
        server = MineTestSupport.startServer();   // the stand-in's own routes again
        refresh.autoRefresh(0);
        ShadowLooper.idleMainLooper();
        RecyclerView list = page.requireView().findViewById(R.id.sq_item_fragment_forum_main_page_list_rv);
        // Waits for both the refresh to end and an adapter to exist, because the header count is
        // read from that adapter.
        MineTestSupport.waitFor("the list reloaded", () -> refresh.getState() == RefreshState.None && list.getAdapter() != null);
        // Exactly one header after the successful reload: a missing header or a second copy would
        // both fail here.
        assertEquals(1, ((TopicListAdapter) list.getAdapter()).getHeaderLayoutCount());
    }
}
