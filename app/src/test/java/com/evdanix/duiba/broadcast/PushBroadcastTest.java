/*
 * Calls PushBroadcast.onReceive directly with JPush notification intents that carry a JSON payload
 * in EXTRA_EXTRA, then checks which screen, if any, was started. Most tests first bring up a
 * FragmentActivity and store one SkuInfo (sku 4, group 11), so the app is running and has its
 * subjects. One test skips the store to show that a tap then opens nothing. The activity
 * controller is kept per test and torn down after it.
 */
package com.evdanix.duiba.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.evdanix.duiabang.MineTestSupport;
import com.evdanix.kj.kjb.db.SkuInfoDao;
import com.evdanix.kj.kjb.entity.SkuInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import cn.jpush.android.api.JPushInterface;

/**
 * A tapped kjb push opens what its payload names, once the app is up and has its subjects. The kjb variant's
 * manifest hands it the taps; this program's manifest gives them to JiGuangReceiver and JpushReceiver, so the test
 * hands the tap to the receiver itself.
 */
@RunWith(RobolectricTestRunner.class)
public class PushBroadcastTest {
    /**
     * Set only by the tests that bring up a screen; close checks it for null before tearing
     * anything down.
     */
    private ActivityController<FragmentActivity> screen;

    @After
    public void close() {
        // Drives the activity through pause, stop and destroy so it does not stay alive into the
        // next test.
        if (screen != null) screen.pause().stop().destroy();
    }

    /**
     * Imitates a tapped notification: an ACTION_NOTIFICATION_OPENED intent with the JSON payload
     * under EXTRA_EXTRA, handed to a new receiver instance.
     */
    private static void tap(String extra) {
        Application app = RuntimeEnvironment.getApplication();
        new PushBroadcast().onReceive(app, new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_EXTRA, extra));
    }

    private void appUpWithSubjects() {
        screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        SkuInfo sku = new SkuInfo();
        sku.setSkuId(4);
        sku.setGroupId(11);
        // Stores one subject, sku 4 in group 11; the web-message payloads below name this same sku
        // 4.
        SkuInfoDao.saveAll(RuntimeEnvironment.getApplication(), Collections.singletonList(sku), false);
    }

    @Test
    public void tappedTopicPushOpensTheTopic() {
        appUpWithSubjects();
        tap("{\"pageFlag\":2,\"topicId\":5}");
        Intent topic = MineTestSupport.started("com.evdanix.duiba.luntan.topicdetail.view.TopicDetailActivity");
        assertNotNull("topic not opened", topic);
        assertEquals(5L, topic.getLongExtra("topicId", 0));
    }

    @Test
    public void webMessageOpensOnlyWithContent() {
        appUpWithSubjects();
        // With hasContent 0 the message must not open the web page; the same message with
        // hasContent 1 just after must open it, with its id as htmlID and its title.
        tap("{\"sku\":4,\"title\":\"考试通知\",\"image\":\"\",\"hasContent\":0,\"id\":9}");
        assertNull(MineTestSupport.started("com.evdanix.duiabang.living.LivingAdvWebview"));
        tap("{\"sku\":4,\"title\":\"考试通知\",\"image\":\"\",\"hasContent\":1,\"id\":9}");
        Intent page = MineTestSupport.started("com.evdanix.duiabang.living.LivingAdvWebview");
        assertNotNull(page);
        assertEquals(9, page.getIntExtra("htmlID", 0));
        assertEquals("考试通知", page.getStringExtra("title"));
    }

    @Test
    public void nothingOpensBeforeTheSubjectsAreStored() {
        screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        // No SkuInfo was saved in this test, so a tap with pageFlag 1 must start no reply screen.
        tap("{\"pageFlag\":1}");
        assertNull(MineTestSupport.started("com.evdanix.duiba.luntan.reply.MyReplyActivity"));
    }

    /** A live push arriving in the foreground whose payload came cut short is dropped, not relayed and not a crash. */
    @Test
    public void aCutShortLivePushIsDropped() {
        screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        Application app = RuntimeEnvironment.getApplication();
        // The JSON text stops before its closing brace, so it cannot be parsed as a whole; it
        // arrives as a received notification, not an opened one, while the activity is up.
        new PushBroadcast().onReceive(app, new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).putExtra(JPushInterface.EXTRA_EXTRA,
                "{\"startTime\":\"19:00\",\"endTime\":\"20:00\",\"urlId\":\"8\",\"courseId\":\"3\",\"room\":\"r8\",\"teacherId\":\"2\""));
        // Passes when no broadcast the app sent has an action ending in _ZhiBo_start_action;
        // getting to this line at all shows that onReceive did not throw.
        assertTrue(Shadows.shadowOf(app).getBroadcastIntents().stream()
                .noneMatch(i -> String.valueOf(i.getAction()).endsWith("_ZhiBo_start_action")));
    }
}
