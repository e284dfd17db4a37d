package com.evdanix.openlive.view;

import com.evdanix.duiabang.MineTestSupport;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.android.duia.courses.CourseTestSupport;
import com.google.gson.JsonElement;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import duia.living.sdk.living.play.view.LivingActivity;
import stubserver.StubServer;
import unnamed.AppEnvironment;

/** J20: the open-live list page lists the server's lives of its day and opens the room of a live that is on. */
@RunWith(RobolectricTestRunner.class)
public class OpenLivePageFragmentTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        System.setProperty(AppEnvironment.ENV_PROPERTY, "127474");
        server = StubServer.start();
        server.useAsProxy();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void todaysLivesAreListedAndALiveOnAirOpensItsRoom() throws Exception {
        server.store().reset();
        server.store().write(root -> {
            for (JsonElement e : root.getAsJsonArray("mineOpenLives")) {
                if (e.getAsJsonObject().get("id").getAsInt() == 801) e.getAsJsonObject().addProperty("states", 1);
            }
        });
        OpenLivePageFragment page = OpenLivePageFragment.Companion.getInstance(1);
        CourseTestSupport.host(page);
        MineTestSupport.waitFor("the live list", () -> page.getMLiveListData().size() == 2);
        assertEquals(2, page.getMLiveListData().size());

        CourseTestSupport.row(page.mListRv, 0).performClick();

        Intent room = MineTestSupport.started(LivingActivity.class.getName());
        assertNotNull(room);
        assertEquals("r801", room.getStringExtra("liveId"));
    }
}
