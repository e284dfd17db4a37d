/*
 * Sends the COURSE_SUBSCRIBE_ACTION local broadcast and checks that exactly one String event,
 * "livingrefresh", is posted on the default EventBus. Events is a plain subscriber that collects
 * every String posted. The test registers it, and it is unregistered after each test so it stops
 * collecting.
 */
package com.evdanix.bang.receiver;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The course module's local broadcasts reach the receiver the app start registers. */
@RunWith(RobolectricTestRunner.class)
public class CourseReceiverTest {
    /**
     * Records each String posted on the bus, in arrival order, so the test can check both the
     * count and the value.
     */
    public static class Events {
        final List<String> got = new ArrayList<>();

        @Subscribe
        public void on(String event) {
            got.add(event);
        }
    }

    private final Events events = new Events();


    @After
    public void unregister() throws Exception {
        EventBus.getDefault().unregister(events);
    }

    @Test
    public void subscribedLiveAsksTheLiveListsToRefresh() {
        EventBus.getDefault().register(events);
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
                .sendBroadcast(new Intent("COURSE_SUBSCRIBE_ACTION"));
        // LocalBroadcastManager delivers through the main looper, so the looper is run before
        // counting; without this step got would still be empty.
        ShadowLooper.idleMainLooper();
        assertEquals(1, events.got.size());
        assertEquals("livingrefresh", events.got.get(0));
    }
}
