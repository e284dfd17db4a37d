/*
 * Drives HotRecommendationActivityViewModel directly, with a BangRepository, against the stub
 * server. setUp sets GROUP_ID to 11 and adds radio topics 201 to 211 to forumSpecials before
 * building a fresh view model. tearDown destroys the host activity if one was made, resets the
 * store and puts the group back to 0. The tests check page order, the end-of-list flag, refresh,
 * and the player intent that a tap starts.
 */
package com.evdanix.bang.ui.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.evdanix.bang.data.BangRepository;
import com.evdanix.bang.utils.AppUtils;
import com.evdanix.duiabang.MineTestSupport;
import com.evdanix.duiba.base_core.global.config.SkuHelper;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/**
 * The hot-recommendation radio list (its screen is not in the repo, so the view model is driven as the
 * screen would): the group's radio topics from the forum server, ten a page by the last topic's id, and a tap plays one.
 */
@RunWith(RobolectricTestRunner.class)
public class HotRecommendationActivityViewModelTest {
    private static StubServer server;
    private HotRecommendationActivityViewModel vm;
    /**
     * Built only by the tap test; null otherwise, which tearDown checks before destroying it.
     */
    private ActivityController<FragmentActivity> host;

    @BeforeClass
    public static void startServer() {
        server = MineTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        SkuHelper.GROUP_ID = 11L;
        for (int id = 201; id <= 211; id++) {    // with the seed's radio 101: twelve radio topics in group 11
            JsonObject radio = new JsonObject();
            radio.addProperty("id", id);
            radio.addProperty("type", 1);
            radio.addProperty("gid", 11);
            radio.addProperty("title", "电台" + id);
            radio.addProperty("coverUrl", "radio/" + id + ".png");
            radio.addProperty("fileUrl", "radio/" + id + ".mp3");
            // listenNum runs 1 to 11 for ids 201 to 211.
            radio.addProperty("listenNum", id - 200);
            server.store().addToArray("forumSpecials", radio);
        }
        // Built after seeding, one per test, so its first load sees all twelve topics.
        vm = new HotRecommendationActivityViewModel(RuntimeEnvironment.getApplication(), new BangRepository());
    }

    @After
    public void tearDown() {
        if (host != null) host.pause().stop().destroy();
        server.store().reset();
        SkuHelper.GROUP_ID = 0L;
    }

    /**
     * Id of the topic bound at a given list position.
     */
    private int id(int position) {
        return vm.mViewModels.get(position).entity.get().getId();
    }

    @Test
    public void pagesTenAtATimeByTheLastTopicAndRefreshStartsOver() throws Exception {
        // Twelve topics, newest first: page one holds 211 down to 202, so position 9 is 202.
        vm.loadByPage(false);
        MineTestSupport.waitFor("the first page", () -> Boolean.TRUE.equals(vm.loadmoreComplete.get()));
        assertEquals(10, vm.mViewModels.size());
        assertEquals(211, id(0));    // newest first
        assertEquals(202, id(9));
        assertFalse(vm.hasNoMoreData.get());

        // Page two holds the remaining 201 and 101; two items is fewer than ten, which sets
        // hasNoMoreData.
        vm.onLoadMoreCommand.execute();
        MineTestSupport.waitFor("the second page", () -> vm.mViewModels.size() == 12);
        assertEquals(201, id(10));
        assertEquals(101, id(11));
        assertTrue("a short page ends the list", vm.hasNoMoreData.get());

        // Refresh starts over: ten items again, 211 first, and the end flag cleared.
        vm.onRefreshCommand.execute();
        MineTestSupport.waitFor("the refreshed list", () -> Boolean.TRUE.equals(vm.refreshComplete.get()));
        assertEquals(10, vm.mViewModels.size());
        assertEquals(211, id(0));
        assertFalse(vm.hasNoMoreData.get());
    }

    @Test
    public void tappingATopicPlaysItsAudio() throws Exception {
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        vm.loadByPage(false);
        MineTestSupport.waitFor("the first page", () -> vm.mViewModels.size() == 10);

        vm.mViewModels.get(1).itemClick.execute();    // topic 210

        Intent play = MineTestSupport.started("com.evdanix.duiba.luntan.voiceplay.view.VoicePlayActivity");
        assertNotNull(play);
        // Both URLs are AppUtils.getImageUrl() followed by the stored relative path of topic 210.
        assertEquals(AppUtils.getImageUrl() + "radio/210.mp3", play.getStringExtra("voiceurl"));
        assertEquals(AppUtils.getImageUrl() + "radio/210.png", play.getStringExtra("blururl"));
        assertEquals("电台210", play.getStringExtra("voicename"));
        assertEquals(210, play.getIntExtra("topicId", 0));
        assertEquals(10, play.getIntExtra("lessonNum", 0));
    }
}
