/*
 * Seeds one live class for SKU 1 that starts now into the stub server and opens the old live list
 * through its scheme link. It waits for a single row, checks the row's start time and teacher,
 * then taps the row's state view and expects the live room to start with the class's liveId. The
 * @After hook tears down the activity and resets the SKU and the server data, since all tests
 * share one server started for the class.
 */
package com.evdanix.duiabang.zhibolist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import com.evdanix.duiabang.MineTestSupport;
import com.evdanix.duiba.base_core.global.config.SkuHelper;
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

/** The old live-course list, opened by its scheme link: today's classes of the SKU; a class on now opens its live room. */
@RunWith(RobolectricTestRunner.class)
public class ZhiBoListActivityTest {
    private static StubServer server;
    /**
     * Kept as a field so close can run the activity's lifecycle down even when a test fails
     * partway.
     */
    private ActivityController<ZhiBoListActivity> screen;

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
        if (screen != null) screen.pause().stop().destroy();
        SkuHelper.SKU_ID_CURRENT = 0;
        // Clears the seeded class so later tests see the server's own data.
        server.store().reset();
    }

    @Test
    public void listsTodaysClassesAndOpensTheLiveRoom() throws Exception {
        // The list shows classes of the current SKU, so this must match the seeded skuId of 1.
        SkuHelper.SKU_ID_CURRENT = 1;
        JsonObject live = new JsonObject();
        live.addProperty("skuId", 1);
        live.addProperty("id", 1901);
        live.addProperty("liveId", "L1901");
        live.addProperty("title", "今日直播课");
        live.addProperty("teacherName", "李老师");
        // The class starts now and ends an hour later, 3,600,000 ms on, so it counts as on at the
        // time the list loads.
        long start = System.currentTimeMillis();
        live.addProperty("startTime", start);
        live.addProperty("endTime", System.currentTimeMillis() + 3_600_000L);
        live.addProperty("states", 1);
        live.addProperty("subscribeNum", 3);
        live.addProperty("livePicUrl", "p/1901.png");
        server.store().addToArray("lives", live);

        // The activity gets the ACTION_VIEW intent that a click on the scheme link would carry.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("duiabang://4.ZhiBoListActivity"));
        screen = Robolectric.buildActivity(ZhiBoListActivity.class, link).setup();
        MineTestSupport.waitFor("today's classes", () -> {
            ListView list = screen.get().findViewById(com.evdanix.zhibo.R.id.lv_zhibo_today);
            // getChildCount counts the rows laid out, so a value of 1 means the single seeded
            // class is on screen.
            return list != null && list.getChildCount() == 1;
        });
        ListView list = screen.get().findViewById(com.evdanix.zhibo.R.id.lv_zhibo_today);
        java.text.SimpleDateFormat clock = new java.text.SimpleDateFormat("HH:mm");   // the stand-in answers China time
        // Formats the start time at UTC+8, as the row is expected to show it. For example, a start
        // at 02:30 UTC reads as 10:30.
        clock.setTimeZone(java.util.TimeZone.getTimeZone("GMT+8"));
        android.view.View row = list.getChildAt(0);
        assertEquals(clock.format(new java.util.Date(start)),
                ((android.widget.TextView) row.findViewById(com.evdanix.zhibo.R.id.kauiji_item_starttime)).getText().toString());
        assertEquals("李老师", ((android.widget.TextView) row.findViewById(com.evdanix.zhibo.R.id.kauiji_itemname)).getText().toString());
        // Tapping the state view of a class that is on now should start the live room.
        list.getChildAt(0).findViewById(com.evdanix.zhibo.R.id.kuaiji_item_zhuangtai).performClick();

        // Matched by class name as a string, because the live room's class is not imported here.
        Intent room = MineTestSupport.started("duia.living.sdk.living.play.view.LivingActivity");
        assertNotNull("the live room opens", room);
        assertEquals("L1901", room.getStringExtra("liveId"));
    }
}
