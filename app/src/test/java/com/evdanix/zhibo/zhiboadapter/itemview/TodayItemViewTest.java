/*
 * Drives one today-list row, built through its generated builder, against a stub server. The test
 * logs a user in and builds a class that starts five minutes from now. It then taps the row's
 * status button and rebinds the row. After that it checks the local subscription store, the redraw
 * callback, the booked-count label and the server's booking array. The server lives for the whole
 * class. Each test ends with cleared subscription preferences and a logged-out user, so the next
 * test starts with nothing booked.
 */
package com.evdanix.zhibo.zhiboadapter.itemview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import android.content.Context;

import com.evdanix.duiabang.MineTestSupport;
import com.evdanix.zhibo.bean.VideoList;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import stubserver.StubServer;
import unnamed.SubscribeHelper;

/**
 * An upcoming live's row books it on the server with its button; a class starting within 10 minutes can't
 * be unbooked.
 */
@RunWith(RobolectricTestRunner.class)
public class TodayItemViewTest {
    private static StubServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() {
        server = MineTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void clearSubscriptions() {
        // The subscription preferences file would otherwise outlive the test, and a later test
        // would see class 1001 as already booked. commit writes synchronously, so the clear is
        // done before the next test runs.
        app.getSharedPreferences("living_subscribe", Context.MODE_PRIVATE).edit().clear().commit();
        LoginUserInfoHelper.getInstance().resetUserInfo();
    }

    @Test
    public void theRowSubscribesAndKeepsTheSubscriptionOfAClassAboutToStart() throws Exception {
        server.store().reset();
        MineTestSupport.login("13800000001", "pass1234");
        // Five minutes ahead keeps the class inside the ten-minute window, in which the second tap
        // must leave the booking in place.
        Date soon = new Date(System.currentTimeMillis() + 5 * 60 * 1000L);
        VideoList video = new VideoList();
        video.setId(1001);
        video.setLiveId("L1001");
        video.setTitle("考前直播");
        video.setStartDate(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(soon));
        video.setStartTime(new SimpleDateFormat("HH:mm", Locale.CHINA).format(soon));
        video.setSubscribeNum(12);
        // A one-element array lets the lambda count redraw requests, because a captured local must
        // be effectively final.
        int[] redrawn = {0};
        TodayItemView row = TodayItemView_.build(app, Collections.singletonList(video), () -> redrawn[0]++);
        row.bind(0);

        row.kuaiji_item_zhuangtai.performClick();
        // Rebinding reads the updated model, so the count label shows 12 + 1 = 13 bookings.
        row.bind(0);
        assertTrue(SubscribeHelper.isSubscribed(1001));
        assertEquals(1, redrawn[0]);
        assertEquals("13人已约", row.kuaiji_item_person.getText().toString());
        JsonObject booking = server.store().getArray("homeLiveBookings").get(0).getAsJsonObject();
        assertEquals(1001, booking.get("id").getAsInt());
        assertEquals(1, booking.get("userId").getAsInt());

        // This is a second tap on a class that starts in under ten minutes. The subscription, the
        // redraw count of 1 and the single server booking all stay as they were.
        row.kuaiji_item_zhuangtai.performClick();
        assertTrue(SubscribeHelper.isSubscribed(1001));
        assertEquals(1, redrawn[0]);
        assertEquals(1, server.store().getArray("homeLiveBookings").size());
    }
}
