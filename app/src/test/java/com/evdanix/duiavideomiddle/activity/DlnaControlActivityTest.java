/*
 * Drives the cast remote against a TV found through ClingManager's device panel. It reads the TV's
 * state back from the Device to check play, pause, stop, volume and seeking, and reads the stub
 * server's restVideoRecords for the watching report sent when the remote closes. Each test starts
 * its own stub server, which the @After hook stops. Tests share ClingManager's singleton
 * selection: chooseTheTv sets it, and some tests clear it so the remote leaves at once. waitFor
 * polls a condition every 50 ms for up to 10 seconds while idling the main looper, since discovery
 * and the TV's answers arrive on other threads.
 */
package com.evdanix.duiavideomiddle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.evdanix.duiavideomiddle.R;
import com.evdanix.duiavideomiddle.cling.ClingManager;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.support.model.TransportState;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import kotlin.Unit;

/** The cast remote plays the lesson on the TV chosen in the device panel and pauses it there; its watching is reported once. */
@RunWith(RobolectricTestRunner.class)
public class DlnaControlActivityTest {
    private stubserver.StubServer server;

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    @Test
    public void theChosenTvPlaysTheLessonAndThePlayButtonPausesIt() throws Exception {
        server = com.evdanix.duiabang.MineTestSupport.startServer();
        Application app = RuntimeEnvironment.getApplication();
        // Must run before the remote is built, so the remote finds a TV already selected.
        Device tv = chooseTheTv(app);

        Intent intent = new Intent(app, DlnaControlActivity.class)
                .putExtra("progress", 0).putExtra("timeProgress", 0f).putExtra("timeCount", 0f)
                .putExtra("lectureId", 12L).putExtra("subId", 3L).putExtra("videoPlay", 1).putExtra("isVipCourse", 0);
        DlnaControlActivity remote = Robolectric.buildActivity(DlnaControlActivity.class, intent).setup().get();
        // The remote sends the lesson to the chosen TV itself. Reaching PLAYING proves it did, and
        // the URI must be the one handed to the panel.
        waitFor(() -> tv.getTransportState() == TransportState.PLAYING);
        assertEquals("http://video.example/lesson-12.mp4", tv.getAVTransportURI());
        assertEquals("第十二讲 存货", ((TextView) remote.findViewById(R.id.title)).getText().toString());
        // A null action bar means the remote shows its own title row instead.
        assertNull("a window bar over its own title row", remote.getSupportActionBar());

        // The play button turns selected once playing is reported, so the click that follows is a
        // pause, not a play.
        waitFor(() -> remote.findViewById(R.id.play_button).isSelected());
        remote.findViewById(R.id.play_button).performClick();
        waitFor(() -> tv.getTransportState() == TransportState.PAUSED_PLAYBACK);

        remote.findViewById(R.id.exit).performClick();   // one exit: stop(), the TV's stop answer and its STOPPED state each end the remote
        // Waits for both the STOPPED state and a report. The idle and the count that follow show
        // that the several stop paths produced a single report.
        waitFor(() -> tv.getTransportState() == TransportState.STOPPED && server.store().getArray("restVideoRecords").size() > 0);
        com.evdanix.duiabang.MineTestSupport.idleFor(2000);   // the TV's state is polled each second
        assertEquals(1, server.store().getArray("restVideoRecords").size());
    }

    /** A lesson handed to the open remote starts at its own position, and the TV keeps the volume chosen on the remote. */
    @Test
    public void aNewLessonOnTheOpenRemoteStartsAtItsPosition() throws Exception {
        server = com.evdanix.duiabang.MineTestSupport.startServer();
        Application app = RuntimeEnvironment.getApplication();
        Device tv = chooseTheTv(app);
        ActivityController<DlnaControlActivity> controller = Robolectric.buildActivity(DlnaControlActivity.class,
                new Intent(app, DlnaControlActivity.class).putExtra("lectureId", 12L).putExtra("videoPlay", 1)).setup();
        DlnaControlActivity remote = controller.get();
        TextView volume = remote.findViewById(R.id.volume);
        waitFor(() -> remote.findViewById(R.id.play_button).isSelected() && volume.length() > 0);   // the TV's volume read back
        // The expected volume after one plus press is ten higher, capped at 100. For example, 40
        // gives 50 and 95 gives 100.
        int chosen = Math.min(100, tv.getVolume() + 10);
        remote.findViewById(R.id.volume_plus).performClick();
        waitFor(() -> tv.getVolume() == chosen);

        // newIntent hands a new lesson to the remote that is already open. Its progress of 600
        // should become the TV's position, and the chosen volume must survive the change.
        controller.newIntent(new Intent(app, DlnaControlActivity.class).putExtra("progress", 600)
                .putExtra("lectureId", 12L).putExtra("videoPlay", 1));
        waitFor(() -> tv.getPosition() >= 600);
        assertEquals(chosen, tv.getVolume());
        remote.findViewById(R.id.exit).performClick();
    }

    /** A second cast session reports its own position, not the one the TV reached in the first. */
    @Test
    public void aSecondSessionReportsItsOwnPosition() throws Exception {
        server = com.evdanix.duiabang.MineTestSupport.startServer();
        Application app = RuntimeEnvironment.getApplication();
        chooseTheTv(app);
        Intent first = new Intent(app, DlnaControlActivity.class).putExtra("lectureId", 12L).putExtra("videoPlay", 1);
        DlnaControlActivity remote = Robolectric.buildActivity(DlnaControlActivity.class, first).setup().get();
        // Waits for the seek bar to move, so the first session has a position above zero to
        // report.
        waitFor(() -> ((android.widget.SeekBar) remote.findViewById(R.id.seekBar)).getProgress() > 0);
        remote.findViewById(R.id.exit).performClick();
        waitFor(() -> server.store().getArray("restVideoRecords").size() == 1);
        assertTrue(server.store().getArray("restVideoRecords").get(0).getAsJsonObject().get("progress").getAsLong() > 0);

        ClingManager.getInstance().setSelectedDevice(null);   // the second remote leaves at once, before any position tick
        Intent second = new Intent(app, DlnaControlActivity.class).putExtra("lectureId", 13L).putExtra("videoPlay", 1);
        // The remote is not kept. With no device selected it leaves and reports at once.
        Robolectric.buildActivity(DlnaControlActivity.class, second).setup();
        waitFor(() -> server.store().getArray("restVideoRecords").size() == 2);
        com.google.gson.JsonObject record = server.store().getArray("restVideoRecords").get(1).getAsJsonObject();
        assertEquals(13, record.get("lectureId").getAsLong());
        // Zero progress and zero duration show that the first session's position did not carry
        // over into this report.
        assertEquals(0, record.get("progress").getAsLong());
        assertEquals(0, record.get("duration").getAsLong());
    }

    /** Leaving the remote (here at once: no TV chosen) reports the cast session's watching to the course site. */
    @Test
    public void leavingTheRemoteReportsTheWatching() throws Exception {
        // A local variable shadowing the field, so the @After hook sees null and the finally block
        // here stops this server.
        stubserver.StubServer server = com.evdanix.duiabang.MineTestSupport.startServer();
        try {
            ClingManager.getInstance().setSelectedDevice(null);
            // Loading course 820 and lecture 8202 through VideoListDao gives the remote the course
            // and chapter ids the report is expected to carry.
            com.evdanix.duiavideomiddle.dao.VideoListDao.getInstence(RuntimeEnvironment.getApplication())
                    .getData(new com.evdanix.videotransfer.entity.VideoCustomController(820, 0, 8202)); // the player loaded the course
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), DlnaControlActivity.class)
                    .putExtra("progress", 0).putExtra("timeProgress", 0.5f).putExtra("timeCount", 42f)
                    .putExtra("lectureId", 8202L).putExtra("subId", 3L).putExtra("videoPlay", 1).putExtra("isVipCourse", 0);
            Robolectric.buildActivity(DlnaControlActivity.class, intent).setup();
            waitFor(() -> server.store().getArray("restVideoRecords").size() == 1);
            com.google.gson.JsonObject record = server.store().getArray("restVideoRecords").get(0).getAsJsonObject();
            assertEquals(8202, record.get("lectureId").getAsLong());
            assertEquals(820, record.get("courseId").getAsLong());
            assertEquals(8210, record.get("chapterId").getAsLong());
            assertEquals(42, record.get("watchTime").getAsInt());
            assertEquals(0, record.get("isFinish").getAsInt());
        } finally {
            server.stop();
        }
    }

    /** Opens the device panel for lesson 12 and chooses the first TV it lists. */
    private static Device chooseTheTv(Application app) throws InterruptedException {
        ClingManager cling = ClingManager.getInstance();
        List<Device> found = new ArrayList<>();
        // The panel calls back when it lists devices, possibly off the main thread, hence the lock
        // on found. Each call keeps the device of the first row.
        cling.showDevicePanel(app, "http://video.example/lesson-12.mp4", "第十二讲 存货", rows -> {
            synchronized (found) {
                found.add(rows.get(0).getDevice());
            }
            return Unit.INSTANCE;
        });
        waitFor(() -> {
            synchronized (found) {
                return !found.isEmpty();
            }
        });
        // Sets the selection directly, as a click on the panel row would.
        cling.setSelectedDevice(found.get(0));
        return found.get(0);
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Sets a 10-second deadline. The final assertTrue turns a timeout into a test failure.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }
}
