/*
 * Starts ForumHomeActivity with no extras against the test server and goes through its four tabs.
 * It covers the first tab's pinned list, label row and paged topic list, the help tab's unsolved
 * topics and label filter, the radio and certificate tabs' lists and search boxes, a subject
 * change reloading the tabs, and the back button. The stored helper works out expected ids from
 * the server's store for group 11, so the assertions follow the seed data. Each test starts from a
 * reset store and gets the previous GROUP_ID back afterwards.
 */
package com.evdanix.duiba.luntan.forumhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evdanix.duiba.R;
import com.evdanix.duiba.base_core.eventbus.SkuChangeEvent;
import com.evdanix.duiba.base_core.global.config.SkuHelper;
import com.evdanix.duiba.luntan.ForumTestSupport;
import com.evdanix.duiba.luntan.topiclist.entity.TopicPublic;
import com.evdanix.duiba.luntan.topiclist.view.ForumListRV;
import com.evdanix.duiabang.MineTestSupport;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/**
 * Forum home: the four tabs (精选, 求助, 电台, 晒证) with their lists from the stand-in, paging, the label rows
 * that open filtered results, the search boxes and the back button. Nothing in the app starts the screen, so it is
 * started as Android would, with no extras.
 */
@RunWith(RobolectricTestRunner.class)
public class ForumHomeActivityTest {
    /**
     * All tests share this server; fresh resets its store before each test instead of restarting
     * it.
     */
    private static StubServer server;
    private ActivityController<ForumHomeActivity> controller;

    @BeforeClass
    public static void startServer() {
        server = MineTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * GROUP_ID as it was before freshStore set it to the forum group; close restores it so later
     * test classes see their own value.
     */
    private long groupBefore;

    @Before
    public void fresh() {
        groupBefore = SkuHelper.GROUP_ID;
        ForumTestSupport.freshStore(server);
    }

    @After
    public void close() {
        if (controller != null) controller.pause().stop().destroy();
        SkuHelper.GROUP_ID = groupBefore;
    }

    private ForumHomeActivity open() {
        controller = Robolectric.buildActivity(ForumHomeActivity.class).setup();
        return controller.get();
    }

    /**
     * Returns -1 while the list has no adapter, so a wait for a row count cannot pass before the
     * first load binds one; otherwise returns the size of the list's data.
     */
    private static int rows(ForumListRV rv) {
        return rv.getAdapter() == null ? -1 : rv.getDatas().size();
    }

    /** The ids of the group's topics of that type (0 = any) whose field has that value, newest first, from the stand-in's store. */
    private static java.util.List<Long> stored(int type, String field, String value) {
        java.util.List<Long> ids = new java.util.ArrayList<>();
        for (com.google.gson.JsonObject t : ForumTestSupport.rows(server, "forumTopics", "gid", String.valueOf(ForumTestSupport.GROUP))) {
            // Type 0 accepts every type and a null field skips the field check; values are
            // compared as strings, so stored(0, "top", "true") matches a boolean true and
            // stored(2, "fixed", "0") a numeric 0.
            if ((type == 0 || t.get("type").getAsInt() == type) && (field == null || t.get(field).getAsString().equals(value))) {
                ids.add(t.get("id").getAsLong());
            }
        }
        // Highest id first is taken as newest first; each tab's list order is compared against
        // this order.
        ids.sort(java.util.Comparator.reverseOrder());
        return ids;
    }

    private static java.util.List<Long> ids(ForumListRV rv) {
        java.util.List<Long> ids = new java.util.ArrayList<>();
        // Every row is cast to TopicPublic, including the radio tab's programmes; a row of any
        // other type would throw ClassCastException.
        for (Object t : rv.getDatas()) ids.add(((TopicPublic) t).getId());
        return ids;
    }

    @Test
    public void homeTabShowsTabsTopListLabelsAndPagesTheTopics() throws Exception {
        ForumHomeActivity home = open();
        View root = home.findViewById(R.id.lt_forum_home_activity_root_view);
        for (String tab : new String[]{"精选", "求助", "电台", "晒证"}) {
            assertTrue("tab " + tab, ForumTestSupport.showsText(root, tab));
        }
        ForumListRV list = home.findViewById(R.id.sq_item_fragment_forum_main_page_list_rv);
        // The first page must hold exactly 20 topics, which needs the group to have more than 20
        // in the seed.
        MineTestSupport.waitFor("first page of the group's topics", () -> rows(list) == 20);
        ForumListRV top = home.findViewById(R.id.sq_item_fragment_forum_main_page_top3_list_rv);
        assertNotNull("top list is the list's header", top);
        // The header's pinned list must hold every topic of the group whose top field is true.
        MineTestSupport.waitFor("pinned topics", () -> rows(top) == stored(0, "top", "true").size());
        RecyclerView labels = home.findViewById(R.id.sq_item_fragment_forum_main_page_label_list_rv);
        // Exactly two labels are expected for group 11.
        MineTestSupport.waitFor("labels", () -> labels.getAdapter() != null && labels.getAdapter().getItemCount() == 2);

        SmartRefreshLayout refresh = home.findViewById(R.id.sq_item_fragment_forum_home_page_refresh_layout);
        // autoLoadMore starts a load-more as if the user had scrolled to the end; the wait passes
        // once a second page has been appended.
        refresh.autoLoadMore();
        MineTestSupport.waitFor("second page", () -> rows(list) > 20);
        // After the second page the list must equal every topic of the group, highest id first, so
        // two pages cover the whole seed with no duplicates or gaps.
        assertEquals(stored(0, null, null), ids(list));
    }

    @Test
    public void homeLabelOpensFilteredResults() throws Exception {
        ForumHomeActivity home = open();
        ForumListRV list = home.findViewById(R.id.sq_item_fragment_forum_main_page_list_rv);
        MineTestSupport.waitFor("topics, with the header above them", () -> rows(list) == 20);
        RecyclerView labels = home.findViewById(R.id.sq_item_fragment_forum_main_page_label_list_rv);
        MineTestSupport.waitFor("labels", () -> labels.getAdapter() != null && labels.getAdapter().getItemCount() == 2);
        // Measures and lays out the label row at a width of 1080 pixels so its item views exist
        // before one is looked up and clicked.
        labels.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        labels.layout(0, 0, 1080, labels.getMeasuredHeight());
        // Position 1 is the second label; its click must open the filtered results with label type
        // 3 and the label text "税法".
        labels.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent results = MineTestSupport.started("com.evdanix.duiba.luntan.topiclist.view.FiltrateSearchResultActivity");
        assertNotNull("filtered results not opened", results);
        assertEquals(1 /* USE_WHERE_SHE_QU_MAIN_PAGE_SEARCH */, results.getIntExtra("useWhere", -1));
        assertEquals(3L, results.getLongExtra("labelType", -1));
        assertEquals("税法", results.getStringExtra("showLabel"));
    }

    @Test
    public void helpTabListsUnsolvedHelpTopicsAndItsLabelsFilter() throws Exception {
        ForumHomeActivity home = open();
        ((ViewPager) home.findViewById(R.id.lt_forum_home_vp)).setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        ForumListRV list = home.findViewById(R.id.item_fragment_forum_qiu_zhu_list_rv);
        MineTestSupport.waitFor("unsolved help topics", () -> rows(list) > 0);
        // Only help topics (type 2) whose fixed field is 0 are expected, highest id first.
        assertEquals(stored(2, "fixed", "0"), ids(list));

        RecyclerView labels = home.findViewById(R.id.item_fragment_forum_qiu_zhu_label_list_rv);
        MineTestSupport.waitFor("solved / unsolved labels", () -> labels.getAdapter() != null && labels.getAdapter().getItemCount() == 2);
        SmartRefreshLayout refresh = home.findViewById(R.id.item_fragment_forum_qiu_zhu_refresh_layout);
        // autoRefresh(0) starts a pull-down with no delay and returns true when the layout accepts
        // it; the wait for RefreshState.None then means the refresh has finished.
        assertTrue(refresh.autoRefresh(0));
        ShadowLooper.idleMainLooper();
        MineTestSupport.waitFor("the pull-down loads the labels again", () -> refresh.getState() == RefreshState.None);
        // Still two after the reload, so the pull-down replaces the labels and does not add to
        // them.
        assertEquals(2, labels.getAdapter().getItemCount());
        labels.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        labels.layout(0, 0, 1080, labels.getMeasuredHeight());
        labels.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent results = MineTestSupport.started("com.evdanix.duiba.luntan.topiclist.view.FiltrateSearchResultActivity");
        assertNotNull("filtered results not opened", results);
        assertEquals(4 /* USE_WHERE_SHE_QU_QIU_ZHU_FIXED_NOFIX */, results.getIntExtra("useWhere", -1));
        assertEquals(2L /* TYPE_FIXED */, results.getLongExtra("labelType", -1));
    }

    @Test
    public void certificatesTabListsCertificateTopicsAndItsSearchBoxOpensSearch() throws Exception {
        ForumHomeActivity home = open();
        ((ViewPager) home.findViewById(R.id.lt_forum_home_vp)).setCurrentItem(3);
        // Page 3 is the certificate tab; its list must hold every type-3 topic of the group.
        ShadowLooper.idleMainLooper();
        ForumListRV list = home.findViewById(R.id.item_fragment_forum_shai_zheng_list_rv);
        MineTestSupport.waitFor("certificate topics", () -> rows(list) > 0);
        assertEquals(stored(3, null, null), ids(list));

        home.findViewById(R.id.sq_item_fragment_forum_shai_zheng_search_view).performClick();
        Intent search = MineTestSupport.started("com.evdanix.duiba.luntan.topicsearch.SearchTopicActivity");
        assertNotNull("search not opened", search);
        assertEquals(7 /* USE_WHERE_SHE_QU_SHAI_ZHENG_SEARCH */, search.getIntExtra("useWhere", -1));
    }

    /** The radio tab lists the group's radio programmes (special topics of type 1), not its ordinary topics. */
    @Test
    public void radioTabListsTheGroupsRadioProgrammes() throws Exception {
        ForumHomeActivity home = open();
        ((ViewPager) home.findViewById(R.id.lt_forum_home_vp)).setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        ForumListRV radio = home.findViewById(R.id.item_fragment_forum_dian_tai_list_rv);
        MineTestSupport.waitFor("radio programmes", () -> rows(radio) > 0);
        java.util.List<Long> expected = new java.util.ArrayList<>();
        // Radio programmes come from the forumSpecials collection, not forumTopics, and only those
        // of type 1 are kept, highest id first.
        for (com.google.gson.JsonObject t : ForumTestSupport.rows(server, "forumSpecials", "gid", String.valueOf(ForumTestSupport.GROUP))) {
            if (t.get("type").getAsInt() == 1) expected.add(t.get("id").getAsLong());
        }
        expected.sort(java.util.Comparator.reverseOrder());
        assertEquals(expected, ids(radio));
    }

    @Test
    public void radioTabSearchBoxOpensRadioSearch() throws Exception {
        ForumHomeActivity home = open();
        ((ViewPager) home.findViewById(R.id.lt_forum_home_vp)).setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        home.findViewById(R.id.sq_item_fragment_forum_dian_tai_search_view).performClick();
        Intent search = MineTestSupport.started("com.evdanix.duiba.luntan.topicsearch.SearchTopicActivity");
        assertNotNull("search not opened", search);
        assertEquals(6 /* USE_WHERE_SHE_QU_DIAN_TAI_SEARCH */, search.getIntExtra("useWhere", -1));
    }

    /** The help tab does not listen for the subject change itself: the home passes it on to every tab. */
    @Test
    public void subjectChangeReloadsTheTabsForTheNewGroup() throws Exception {
        ForumHomeActivity home = open();
        ((ViewPager) home.findViewById(R.id.lt_forum_home_vp)).setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        ForumListRV help = home.findViewById(R.id.item_fragment_forum_qiu_zhu_list_rv);
        MineTestSupport.waitFor("help topics", () -> rows(help) > 0);

        // GROUP_ID is changed before the event is posted, because the tabs reload for whatever
        // group it holds then; group 12 must give an empty help list with its label row hidden.
        SkuHelper.GROUP_ID = 12L;
        EventBus.getDefault().post(new SkuChangeEvent());
        MineTestSupport.waitFor("the new group has no help topics", () -> rows(help) == 0);
        assertEquals(View.GONE, home.findViewById(R.id.item_fragment_forum_qiu_zhu_label_list_rv).getVisibility());
    }

    @Test
    public void backClosesTheScreen() {
        ForumHomeActivity home = open();
        home.findViewById(R.id.lt_forum_home_back_tv).performClick();
        ShadowLooper.idleMainLooper();
        // The check is isFinishing and not isDestroyed because the controller has not yet driven
        // the activity through destroy; close does that after the test.
        assertTrue(home.isFinishing());
    }
}
