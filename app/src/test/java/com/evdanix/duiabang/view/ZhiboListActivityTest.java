/*
 * Starts the public live-class list the way the home entry does, builds the activity from the
 * captured launch intent, and checks its title, its hosted fragment and that its list fills with
 * the stub server's classes. The expected count is worked out from the server's own seeded records
 * instead of being fixed, so the test follows changes to that data.
 */
package com.evdanix.duiabang.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.evdanix.bang.utils.HomeAppUtils;
import com.evdanix.duiabang.MineTestSupport;
import com.evdanix.duiba.R;
import com.evdanix.openlive.view.OpenLivePageFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/** The public live-class list, opened from the home and study tabs' live entries. */
@RunWith(RobolectricTestRunner.class)
public class ZhiboListActivityTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = MineTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void liveEntryOpensTheListOfTodaysClasses() throws Exception {
        FragmentActivity tab = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeAppUtils.startZhiBoListActivity(tab);
        // The launch is captured as an intent rather than run. Building the activity from it gives
        // the activity the same extras the entry set.
        Intent intent = MineTestSupport.started(ZhiboListActivity.class.getName());
        assertNotNull("live list not opened", intent);
        ZhiboListActivity list = Robolectric.buildActivity(ZhiboListActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("今日直播公开课", ((TextView) list.findViewById(R.id.tv_center_title)).getText().toString());
        Fragment hosted = list.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        assertTrue(hosted instanceof OpenLivePageFragment);
        // Counts only the stub records with type 1 and appType 4, which are the ones the list is
        // expected to show. For example, three records of which two match both fields give 2.
        int today = 0;
        for (JsonElement e : server.store().getArray("mineOpenLives")) {
            JsonObject live = e.getAsJsonObject();
            if (live.get("type").getAsInt() == 1 && live.get("appType").getAsInt() == 4) today++;
        }
        // Copied into an effectively final local so the lambda below can capture it.
        int expected = today;
        RecyclerView classes = list.findViewById(R.id.cet_open_live_list_rv);
        // The adapter fills after a network reply, so the check polls until the count matches
        // instead of asserting once.
        MineTestSupport.waitFor("today's classes listed",
                () -> classes.getAdapter() != null && classes.getAdapter().getItemCount() == expected);
    }
}
