/*
 * Checks the watch-time report the live room sends to the StubServer. startStatistics must add an
 * open record. cancelStatistics after 30 looper seconds must close that record with 30 seconds and
 * the room's course id. The watch counter moves only when the looper clock is idled, but the
 * server calls finish outside that clock. So the test polls the stub's store in real time with
 * until.
 */
package duia.living.sdk.core.floatwindow.living;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evdanix.duiabang.MineTestSupport;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import duia.living.sdk.core.helper.jump.LVDataTransfer;
import stubserver.StubServer;

/** The live room's watch-time report: entering is recorded, leaving closes the record with the seconds watched. */
@RunWith(RobolectricTestRunner.class)
public class LivingWatchTimeTest {
    private static StubServer server;
    private final LivingCCKitControl control = LivingCCKitControl.INSTANCE;

    @BeforeClass
    public static void startServer() {
        server = MineTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void reset() {
        // Clearing the shared room data keeps userID, skuID and courseId from reaching later
        // tests.
        LVDataTransfer.getInstance().setLvData(null);
    }

    /** Waits in real time without moving the paused clock (the watch counter runs on it). */
    private static void until(BooleanSupplier cond) throws InterruptedException {
        // Polls at most 500 times with 20 ms sleeps, about ten seconds, then asserts once more so
        // a timeout fails instead of passing silently.
        for (int i = 0; i < 500 && !cond.getAsBoolean(); i++) Thread.sleep(20);
        assertTrue(cond.getAsBoolean());
    }

    private static JsonArray records() {
        return server.store().getArray("livingWatchRecords");
    }

    @Test
    public void leavingReportsTheSecondsWatched() throws Exception {
        // The field writes below assume getLvData returns a room object here even after the
        // previous test set it to null.
        LVDataTransfer.LvData room = LVDataTransfer.getInstance().getLvData();
        room.userID = 1;
        room.skuID = 1;
        room.courseId = 7;

        control.startStatistics();
        until(() -> records().size() == 1);
        assertTrue(records().get(0).getAsJsonObject().get("open").getAsBoolean());

        // The 30 seconds idled here are the only time that should be counted.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        control.cancelStatistics();
        // Idling ten more seconds after leaving checks that time after cancelStatistics is not
        // added: the record must still read 30.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        until(() -> !records().get(0).getAsJsonObject().get("open").getAsBoolean());

        JsonObject record = records().get(0).getAsJsonObject();
        assertFalse(record.get("open").getAsBoolean());
        assertEquals(30, record.get("seconds").getAsInt());
        // The course id set as the int 7 comes back in the record as the string "7".
        assertEquals("7", record.get("courseId").getAsString());
    }
}
