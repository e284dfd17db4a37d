/*
 * Hosts HottestFragment for SKU 1 and group 11 against the StubServer and checks the tab's
 * content. The rows are a banner, today's live and the daily practice, and the shop entrance sits
 * outside the list. Each test first shapes the store by adding a live, logging in or emptying
 * arrays. open() then waits for an exact row count, because the rows come from server answers.
 * tearDown destroys the host and resets login, the store and the SKU globals, so each test starts
 * from the stored defaults.
 */
package com.evdanix.duiabang.mainpage.ui.maintabfragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.duia.courses.CourseTestSupport;
import com.evdanix.duiabang.MineTestSupport;
import com.evdanix.duiba.R;
import com.evdanix.duiba.base_core.global.config.SkuHelper;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import duia.duiaapp.login.LoginTestSupport;
import stubserver.StubServer;

/** The old "hottest" home tab: banners, today's live, the daily practice and the shop entrance. */
@RunWith(RobolectricTestRunner.class)
public class HottestFragmentTest {
    private static StubServer server;
    private ActivityController<FragmentActivity> host;
    /**
     * Kept so tests can read the tab's strings and reach the shop entrance view.
     */
    private HottestFragment tab;

    @BeforeClass
    public static void startServer() {
        server = MineTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void tearDown() {
        if (host != null) host.pause().stop().destroy();
        LoginTestSupport.resetLoginState();
        server.store().reset();
        SkuHelper.GROUP_ID = 0L;
        SkuHelper.SKU_ID_CURRENT = 0;
    }

    /** Hosts the tab for SKU 1 (group 11) and waits until it has listed rows and asked for the shop entrance. */
    private RecyclerView open(int rows) throws Exception {
        // Set before the fragment is created so its first requests are made for this group and
        // SKU.
        SkuHelper.GROUP_ID = 11L;
        SkuHelper.SKU_ID_CURRENT = 1;
        tab = new HottestFragment();
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        RecyclerView list = tab.requireView().findViewById(R.id.rcv_hottest);
        // The count must match exactly, for example 3 with a banner and 2 without, so a late extra
        // row is not waited for.
        MineTestSupport.waitFor("the tab's rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        return list;
    }

    private static String text(View row, int id) {
        // Throws if the id is missing from the row or is not a TextView.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void tabShowsBannerLiveDailyPracticeAndShopEntrance() throws Exception {
        // The live starts now and ends an hour later (3,600,000 ms), with states 1, so the row
        // should show the on-air state text.
        JsonObject live = new JsonObject();    // a class of SKU 1 on air now
        live.addProperty("skuId", 1);
        live.addProperty("id", 1099);
        live.addProperty("liveId", "L1099");
        live.addProperty("title", "今晚直播");
        long start = System.currentTimeMillis();
        live.addProperty("startTime", start);
        live.addProperty("endTime", start + 3_600_000L);
        live.addProperty("states", 1);
        live.addProperty("subscribeNum", 0);
        server.store().addToArray("lives", live);

        RecyclerView list = open(3);
        View shop = tab.requireView().findViewById(R.id.sdv_shopentrance);
        // The shop entrance is filled by its own request, separate from the rows, so it is waited
        // on by itself.
        MineTestSupport.waitFor("the shop entrance", () -> shop.getVisibility() == View.VISIBLE);

        View banner = CourseTestSupport.row(list, 0);    // group 11 has one banner: shown as one picture
        assertEquals(View.VISIBLE, banner.findViewById(R.id.sdv_main_adv_one).getVisibility());
        assertEquals(View.GONE, banner.findViewById(R.id.main_advertise_viewpager).getVisibility());
        View liveRow = CourseTestSupport.row(list, 1);
        assertEquals("今晚直播", text(liveRow, R.id.tv_living_name));
        java.text.SimpleDateFormat clock = new java.text.SimpleDateFormat("HH:mm");   // the stand-in answers China time
        clock.setTimeZone(java.util.TimeZone.getTimeZone("GMT+8"));
        // The expected text is the start and end formatted as HH:mm in GMT+8, joined by " - ". For
        // example, a start at 11:00 UTC gives "19:00 - 20:00".
        assertEquals(clock.format(new java.util.Date(start)) + " - " + clock.format(new java.util.Date(start + 3_600_000L)),
                text(liveRow, com.evdanix.bang.R.id.tv_living_time));
        assertEquals(tab.getString(R.string.zhiboing), text(liveRow, R.id.tv_living_state));
        View practice = CourseTestSupport.row(list, 2);
        // The tip and reward texts come from the stored practice data for the SKU.
        assertEquals("初级会计每日一练", text(practice, R.id.tv_everyprise_tip));
        assertEquals("前20名可获得20积分", text(practice, R.id.tv_everyprise_reward));
        // logged out: no answer record, so the practice invites to answer
        assertEquals(tab.getString(R.string.main_everydayprise_nostart), text(practice, R.id.tv_everyprise_state));

        // The click must broadcast the app's package name plus ".topicdetail.ad.open.goodslist";
        // idleFor(100) lets the posted work run first.
        shop.performClick();
        MineTestSupport.idleFor(100);
        String goodsList = RuntimeEnvironment.getApplication().getPackageName() + ".topicdetail.ad.open.goodslist";
        boolean sent = false;
        for (Intent i : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            // Checks every broadcast sent so far; one matching action is enough.
            sent |= goodsList.equals(i.getAction());
        }
        assertTrue("the shop entrance sent no goods-list broadcast", sent);
    }

    @Test
    public void loggedInUserSeesTheirAnsweredPracticeAsFinished() throws Exception {
        MineTestSupport.login("13800000001", "pass1234");    // user 1 answered paper 7001; its report time is past

        View practice = CourseTestSupport.row(open(3), 2);

        // Once the user's answer is on record, the state reads finished.
        assertEquals(tab.getString(R.string.main_everydayprise_finished), text(practice, R.id.tv_everyprise_state));
    }

    @Test
    public void emptyAnswersLeaveOutBannerAndShopEntrance() throws Exception {
        // Empty banner and shop-entrance arrays mean that neither the banner row nor the entrance
        // has data.
        server.store().putArray("homeAds", new JsonArray());
        server.store().putArray("mineShopEntrances", new JsonArray());

        RecyclerView list = open(2);    // no banner row: today's live comes first
        // Waits a full second, so a late answer would have had time to make the entrance visible
        // before the GONE check.
        MineTestSupport.idleFor(1000);

        View liveRow = CourseTestSupport.row(list, 0);
        assertEquals("直播老师备课中～先去复习吧", text(liveRow, R.id.tv_nodata));    // no live today
        // With no live today, the row shows the empty-state text and the recent-lives label.
        assertEquals("近期直播", text(liveRow, R.id.tv_living_state));
        assertEquals(View.GONE, tab.requireView().findViewById(R.id.sdv_shopentrance).getVisibility());
    }
}
