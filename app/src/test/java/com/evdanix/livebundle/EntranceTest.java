/*
 * Opens the replay of an ended open live through LiveNavigator, as the open-live list's row does.
 * The started intent is then built into a RecordPlayActivity, which must carry the live's id as
 * its course, its authority user as teacher and its start time. Leaving with back sends a
 * study-take report to the server started through MineTestSupport; the test waits for it and
 * checks its courseId. The store is reset first, so take() sees only this test's report.
 */
package com.evdanix.livebundle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.evdanix.duiabang.MineTestSupport;
import com.evdanix.living_sdk.living.RecordPlayActivity;
import com.evdanix.openlive.bean.OpenLive;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;
import unnamed.LiveNavigator;

/** A finished open live opens its replay with the course it belongs to; leaving reports the time for that course. */
@RunWith(RobolectricTestRunner.class)
public class EntranceTest {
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
    public void replayOfAnEndedOpenLiveReportsItsCourse() throws Exception {
        server.store().reset();
        OpenLive live = new OpenLive();
        live.setId(1002);
        live.setLiveId("L1002");
        live.setTitle("考后回放");
        live.setStartTime("4102444800000");
        live.setEndTime("4102448400000");
        live.setOperatorCompany(1);
        // The authority user id is set as a string and must arrive in the replay as the int
        // teacherId 7.
        live.setAuthorityUserId("7");
        // State 2 marks the live as ended; the intent the navigator starts is built below as a
        // RecordPlayActivity.
        live.setStates(2);
        Application app = RuntimeEnvironment.getApplication();
        // as the open-live list's row does
        LiveNavigator.instance.livingAutoJump(live);

        // Robolectric records started activities instead of launching them, so the intent is taken
        // here and built by hand.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        ActivityController<RecordPlayActivity> controller = Robolectric.buildActivity(RecordPlayActivity.class, next).setup();
        RecordPlayActivity replay = controller.get();
        assertEquals(1002, replay.courseId);
        assertEquals(7, replay.teacherId);
        assertEquals("4102444800000", replay.startTime);

        replay.onBackPressed();
        // The report reaches the server asynchronously; waitFor polls until one is stored or gives
        // up.
        MineTestSupport.waitFor("the replay take report", () -> take() != null);
        assertEquals("1002", take().get("courseId").getAsString());
        // Finishes the replay's lifecycle after back so it is not left running into other tests.
        controller.pause().stop().destroy();
    }

    /**
     * Returns the first stored study take, or null when none has arrived yet; the loop body
     * returns on its first element.
     */
    private static JsonObject take() {
        for (JsonElement e : server.store().getArray("livingStudyTakes")) {
            return e.getAsJsonObject();
        }
        return null;
    }
}
