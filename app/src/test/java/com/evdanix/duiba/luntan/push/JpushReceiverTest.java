/*
 * Checks that a JPush "notification opened" broadcast, routed by the manifest's receiver filter,
 * starts the screen named in its JSON extra. tap empties Robolectric's queue of started
 * activities, sends the broadcast, idles the main looper and returns the first activity started.
 * The topic test also checks that no second start follows. A screen built by a test is torn down
 * after it.
 */
package com.evdanix.duiba.luntan.push;

import com.evdanix.duiabang.MineTestSupport;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.evdanix.duiba.luntan.reply.MyReplyActivity;
import com.evdanix.duiba.luntan.topicdetail.view.TopicDetailActivity;
import com.evdanix.kj.kjb.db.SkuInfoDao;
import com.evdanix.kj.kjb.entity.SkuInfo;

import java.util.Collections;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import duia.duiaapp.login.LoginTestSupport;
import stubserver.StubServer;

/** A tapped forum push (the JPush "notification opened" broadcast, through the manifest filter) opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class JpushReceiverTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = MineTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Only the topic test sets this, so close skips the teardown for the other test.
     */
    private ActivityController<FragmentActivity> screen;

    @After
    public void close() {
        if (screen != null) screen.pause().stop().destroy();
    }

    private static Intent tap(String extra) {
        Application app = RuntimeEnvironment.getApplication();
        // Drains activities started before the tap, so the next one read comes from the broadcast.
        while (Shadows.shadowOf(app).getNextStartedActivity() != null) {
            // what the start opened
        }
        // The payload goes in the JPush extra as a JSON string, which the receiver reads to choose
        // the screen.
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").putExtra("cn.jpush.android.EXTRA", extra));
        ShadowLooper.idleMainLooper();
        Intent next = Shadows.shadowOf(app).getNextStartedActivity();
        assertNotNull("nothing opened for " + extra, next);
        return next;
    }

    /** Even with the app up and the kjb variant's subjects stored (what its PushBroadcast waits for), a tap opens one screen. */
    @Test
    public void topicPushOpensTheTopicOnce() {
        // A running activity puts the app in the "already up" state the doc comment describes.
        screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        SkuInfo sku = new SkuInfo();
        sku.setSkuId(4);
        sku.setGroupId(11);
        // Stores one subject with sku 4 and group 11.
        SkuInfoDao.saveAll(RuntimeEnvironment.getApplication(), Collections.singletonList(sku), false);
        // pageFlag 2 with topicId 4 should open the topic detail screen with 4 as a long extra.
        Intent next = tap("{\"pageFlag\":2,\"topicId\":4,\"genaralTopicType\":1}");
        assertEquals(TopicDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(4L, next.getLongExtra("topicId", 0));
        // Any second queued start fails the test: one tap must open exactly one screen.
        assertNull("opened twice", Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void replyPushOpensMyReplies() {
        // This payload has only a msgType, with no pageFlag, and that alone selects the replies
        // screen.
        Intent next = tap("{\"msgType\":\"duiba_normal_topic_reply\"}");
        assertEquals(MyReplyActivity.class.getName(), next.getComponent().getClassName());
    }
}
