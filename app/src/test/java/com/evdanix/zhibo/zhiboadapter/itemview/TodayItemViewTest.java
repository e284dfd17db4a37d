package com.evdanix.zhibo.zhiboadapter.itemview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.evdanix.zhibo.bean.VideoList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import unnamed.SubscribeHelper;

/** J19: an upcoming live's row subscribes with its button; a class starting within 10 minutes can't be unsubscribed. */
@RunWith(RobolectricTestRunner.class)
public class TodayItemViewTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void clearSubscriptions() {
        app.getSharedPreferences("living_subscribe", 0).edit().clear().commit();
    }

    @Test
    public void theRowSubscribesAndKeepsTheSubscriptionOfAClassAboutToStart() {
        Date soon = new Date(System.currentTimeMillis() + 5 * 60 * 1000L);
        VideoList video = new VideoList();
        video.setId(501);
        video.setTitle("考前直播");
        video.setStartDate(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(soon));
        video.setStartTime(new SimpleDateFormat("HH:mm", Locale.CHINA).format(soon));
        video.setSubscribeNum(12);
        int[] redrawn = {0};
        TodayItemView row = TodayItemView_.build(app, Collections.singletonList(video), () -> redrawn[0]++);
        row.bind(0);

        row.kuaiji_item_zhuangtai.performClick();
        row.bind(0);
        assertTrue(SubscribeHelper.isSubscribed(501));
        assertEquals(1, redrawn[0]);
        assertEquals("13人已约", row.kuaiji_item_person.getText().toString());

        row.kuaiji_item_zhuangtai.performClick();
        assertTrue(SubscribeHelper.isSubscribed(501));
        assertEquals(1, redrawn[0]);
    }
}
