/*
 * Hosts TipFragment in bare activities to check its once-a-day rule. The first host waits in real
 * time until the card turns visible, compares its title with group 11's most-viewed topic in the
 * StubServer store and checks that a last-show time was stored. A second host on the same day must
 * refuse through checkTime and keep its view GONE. Because the second check follows the first
 * card's stored time, the two steps must run in this order.
 */
package com.evdanix.duiabang.mainpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.evdanix.duiabang.MineTestSupport;
import com.evdanix.duiba.R;
import com.evdanix.duiba.base_core.global.config.SkuHelper;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/** The once-a-day tip card: the group's most read topic shows after its delay, then not again that day. */
@RunWith(RobolectricTestRunner.class)
public class TipFragmentTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = MineTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        SkuHelper.GROUP_ID = 0L;
    }

    /**
     * Each call builds a fresh FragmentActivity and adds a new TipFragment to its content view;
     * commitNow runs the transaction at once, so requireView works when this returns.
     */
    private static TipFragment host() {
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TipFragment tip = new TipFragment();
        page.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tip).commitNow();
        return tip;
    }

    @Test
    public void mostReadTopicShowsOncePerDay() throws Exception {
        SkuHelper.GROUP_ID = 11L;
        String expected = null;
        // Starting at -1 lets any topic with zero or more views win the first comparison, and the
        // strict greater-than keeps the earlier topic on a tie: views 5, 9, 9 in that order pick
        // the first 9.
        long views = -1;
        for (JsonElement e : server.store().getArray("forumTopics")) {
            JsonObject t = e.getAsJsonObject();
            if (t.get("gid").getAsLong() == 11 && t.get("viewNum").getAsLong() > views) {
                views = t.get("viewNum").getAsLong();
                expected = t.get("title").getAsString();
            }
        }
        TipFragment first = host();
        // A 25 s wall-clock deadline, checked every 50 ms with the main looper idled between
        // checks, because the card turns visible only after its delay.
        long deadline = System.currentTimeMillis() + 25_000;
        while (first.requireView().getVisibility() != View.VISIBLE && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.VISIBLE, first.requireView().getVisibility());
        assertEquals(expected, ((TextView) first.requireView().findViewById(R.id.tv_title)).getText().toString());
        // lastshowtime in base_core_share must be above 0 once the card has shown; the same-day
        // check below comes after this write.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("base_core_share", Context.MODE_PRIVATE)
                .getLong("lastshowtime", 0) > 0);

        TipFragment again = host();
        // On the same day checkTime must answer false and the new fragment's view must stay GONE.
        assertTrue("no second card the same day", !again.checkTime());
        assertEquals(View.GONE, again.requireView().getVisibility());
    }
}
