/*
 * Sends broadcasts with JPush notification actions to the app's own package and checks what its
 * receivers do with them: EventBus posts, a stored notice, and the live alert screen. Before each
 * test the instance registers on the default EventBus, and it unregisters after. Meanwhile it
 * collects every LivingEventBean, String and MineLoginEvent into events for the assertions to
 * search. push() puts the JSON payload into EXTRA_EXTRA with notification id 7 and drains the main
 * looper so the receivers run before the checks. The tag-result test calls the receiver method
 * directly instead.
 */
package com.evdanix.duiabang.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import android.widget.TextView;

import com.evdanix.duiabang.living.LivingEventBean;
import com.evdanix.duiabang.living.ZhiBoAlertDialogActivity;
import com.evdanix.bang.R;
import org.robolectric.Robolectric;
import com.evdanix.duiabang.mainpage.mine.MineLoginEvent;
import com.evdanix.notice.model.JpushMessageEntity;
import com.evdanix.notice.utils.NoticeHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import stubserver.StubServer;

import com.evdanix.duiabang.MineTestSupport;

/** The JPush receivers as the push SDK reaches them: broadcasts with the JPush actions. */
@RunWith(RobolectricTestRunner.class)
public class PushReceiversTest {
    private static StubServer server;
    /**
     * JUnit makes a new instance for each test method, so this list starts empty every time and
     * holds events in arrival order.
     */
    private final List<Object> events = new ArrayList<>();

    @BeforeClass
    public static void startServer() {
        server = MineTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void listen() throws Exception {
        // Registration needs at least one @Subscribe method, which the three handlers below
        // provide.
        EventBus.getDefault().register(this);
    }

    @After
    public void stopListening() {
        // Unregistering keeps this finished instance from collecting events posted during later
        // tests.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onLiving(LivingEventBean event) {
        events.add(event);
    }

    @Subscribe
    public void onNotice(String event) {
        events.add(event);
    }

    @Subscribe
    public void onMine(MineLoginEvent event) {
        events.add(event);
    }

    private static void push(String action, String extra) {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage limits delivery to the app's own receivers. The notification id 7 is what the
        // notice test reads back from the stored entry.
        app.sendBroadcast(new Intent(action).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, extra).putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void clickedLivePushAsksTheMainScreenToOpenTheRoom() {
        // courseId "55" should become the event's id 55, room "r88" its liveId, and className its
        // title.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"startTime\":\"19:00\",\"endTime\":\"20:00\",\"urlId\":\"u1\","
                + "\"courseId\":\"55\",\"room\":\"r88\",\"teacherId\":\"3\",\"className\":\"税法直播\",\"operatorCompany\":2}");
        LivingEventBean event = null;
        // If several live events arrived, the last one is kept.
        for (Object e : events) if (e instanceof LivingEventBean) event = (LivingEventBean) e;
        assertNotNull("no live event posted", event);
        assertEquals("r88", event.getLiveId());
        assertEquals(55, event.getId());
        assertEquals("税法直播", event.getTitle());
    }

    @Test
    public void importantNoticeIsStoredThenAnnounced() {
        // The notice payload has id 901, and the entry is looked up under 901L, so the stored key
        // is the payload id.
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED,
                "{\"sku\":4,\"title\":\"考试通知\",\"image\":\"\",\"hasContent\":1,\"id\":901,\"content\":\"报名开始\",\"type\":1}");
        JpushMessageEntity stored = NoticeHelper.getInstance().getDateById(RuntimeEnvironment.getApplication(), 901L);
        assertNotNull(stored);
        assertEquals("考试通知", stored.getTitle());
        assertEquals(7, stored.getNotificationId());
        // The receiver announces the notice by posting this exact string on the bus.
        assertTrue(events.contains("show_Important_Notice"));
    }

    @Test
    public void tagResultRefreshesMineOnlyWithALivePushConnection() throws Exception {
        MineTestSupport.login("13800000001", "pass1234");
        // An empty JPushMessage is passed, and the receiver is called directly rather than through
        // a broadcast.
        new JpushNewTagAliasReceiver().onTagOperatorResult(RuntimeEnvironment.getApplication(), new JPushMessage());
        // the push stand-in never holds a connection, so the mine tab is not asked to refresh
        assertFalse(events.stream().anyMatch(e -> e instanceof MineLoginEvent));
    }

    @Test
    public void livePushInTheForegroundAsksToEnterTheRoom() throws Exception {
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"startTime\":\"19:00\",\"endTime\":\"20:00\",\"urlId\":\"u2\","
                + "\"courseId\":\"56\",\"room\":\"r99\",\"teacherId\":\"3\",\"className\":\"经济法直播\",\"operatorCompany\":2}");
        // The lambda needs an effectively final holder. compareAndSet keeps the first Intent
        // found, so later polls do not replace it.
        java.util.concurrent.atomic.AtomicReference<Intent> alert = new java.util.concurrent.atomic.AtomicReference<>();
        MineTestSupport.waitFor("live alert", () -> {
            alert.compareAndSet(null, MineTestSupport.started(ZhiBoAlertDialogActivity.class.getName()));
            return alert.get() != null;
        });
        // Built from the recorded Intent, so the dialog shows the pushed class name in its title.
        ZhiBoAlertDialogActivity dialog = Robolectric.buildActivity(ZhiBoAlertDialogActivity.class, alert.get()).setup().get();
        assertTrue(((TextView) dialog.findViewById(R.id.bang_activity_dialog_title_tv)).getText().toString().contains("经济法直播"));
        // Confirming must start the live room by class name, with the pushed room r99 as its
        // liveId extra.
        dialog.findViewById(R.id.bang_activity_dialog_confirm_tv).performClick();
        Intent room = MineTestSupport.started("duia.living.sdk.living.play.view.LivingActivity");
        assertNotNull("live room not opened", room);
        assertEquals("r99", room.getExtras().getString("liveId"));
    }
}
