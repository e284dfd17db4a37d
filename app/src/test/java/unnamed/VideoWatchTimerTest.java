/*
 * Drives the watch timer by hand against a fake player and a local stub server. A DuiaVideoPlayer
 * is brought to the playing state on a ShadowMediaPlayer clip, the singleton VideoWatchTimer is
 * given the lecture and the player, and a TimerTickTask is run a chosen number of times. Each
 * check reads the reports kept in the stub server's store or the record in SharedPreferences. The
 * server is shared by the class, while the timer's task and watch time and the media manager's
 * player and listener are static state, so they are reset after each test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.evdanix.duiabang.MineTestSupport;
import com.evdanix.duiavideomiddle.bean.Lecture;
import com.evdanix.duiavideomiddle.dao.VideoListDao;
import com.evdanix.duiavideomiddle.player.DuiaVideoPlayer;
import com.evdanix.duiavideomiddle.record.UploadServiceManager;
import com.evdanix.modulevideo.GSYVideoManager;
import com.evdanix.videotransfer.entity.VideoCustomController;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/**
 * The player's watch-time counting: each second of playing adds the speed to the time watched; once the counted
 * time reaches the step (30 s by default) one report goes to the course site (the first of a session with
 * beginSign 1) and the lesson's record is saved on the phone; seconds while paused are not counted.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoWatchTimerTest {
    private static final String URL = "http://video.api.test.learnhub.example/video/download?id=8202";
    private static StubServer server;
    private DuiaVideoPlayer player;

    @BeforeClass
    public static void startServer() {
        server = MineTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void tearDown() {
        VideoWatchTimer.INSTANCE.cancleTimeTask();
        VideoWatchTimer.INSTANCE.setWatchTime(0);
        GSYVideoManager.instance().releaseMediaPlayer();
        GSYVideoManager.instance().setListener(null);
    }

    @Test
    public void playingSecondsAreReportedEachStepAndPausedOnesAreNot() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Loads the lecture list for this controller so that lecture 8202 can be found on the next
        // line.
        VideoListDao.getInstence(context).getData(new VideoCustomController(820, 1, 8202));
        Lecture lecture = VideoListDao.getInstence(context).getLecture(8202L);
        assertNotNull(lecture);

        // A clip of 100000 ms with no preparation delay, which is the duration the first report
        // must carry.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(100_000, 0));
        player = new DuiaVideoPlayer(context);
        player.setUp(URL, false, null, null, "会计要素");
        ReflectionHelpers.callInstanceMethod(player, "clickStartIcon");
        MineTestSupport.waitFor("playing", () -> player.getCurrentState() == DuiaVideoPlayer.CURRENT_STATE_PLAYING);

        VideoWatchTimer timer = VideoWatchTimer.INSTANCE;
        // 820 and 8202 come back in the saved record's key "820_8202"; the watch time starts from
        // zero.
        timer.setVideoPlayerData(8210L, 8202L, 0L, 1);
        timer.setViedeoPlayerTimeData(820L, 0, player);
        timer.updateSeriaNumber();
        timer.setWatchTime(0);
        // Built directly with a callback that does nothing, so each call to run() stands for one
        // second without a real schedule.
        VideoWatchTimer.TimerTickTask tick = new VideoWatchTimer.TimerTickTask(position -> { });

        // 29 seconds is one short of the 30 s step, so no report has been sent yet.
        ticks(tick, 29);
        assertEquals(29, timer.getTimeCount());
        assertEquals(0, server.store().getArray("restVideoRecords").size());

        // The 30th second reaches the step, so one report with beginSign 1 is sent and the count
        // goes back to 0.
        ticks(tick, 1);
        MineTestSupport.waitFor("the report", () -> server.store().getArray("restVideoRecords").size() == 1);   // sent queued
        JsonArray records = server.store().getArray("restVideoRecords");
        JsonObject record = records.get(0).getAsJsonObject();
        assertEquals(8202, record.get("lectureId").getAsLong());
        assertEquals(30, record.get("watchTime").getAsInt());
        assertEquals(30, record.get("step").getAsInt());
        assertEquals(1, record.get("beginSign").getAsInt());
        assertEquals(0, record.get("isFinish").getAsInt());
        assertEquals(100_000, record.get("duration").getAsInt());
        assertEquals(0, timer.getTimeCount());

        // The record may not be written at once, so the key is polled before its watch time is
        // read.
        SharedPreferences prefs = context.getSharedPreferences(UploadServiceManager.PREFS, Context.MODE_PRIVATE);
        MineTestSupport.waitFor("record saved", () -> prefs.contains("820_8202"));
        assertEquals(30, new JSONObject(prefs.getString("820_8202", "")).getInt("watchTime"));

        // Forty paused seconds, more than a whole step, leave the watch time at 30 and send
        // nothing.
        player.onVideoPause();
        ticks(tick, 40);
        assertEquals(30, timer.getWatchTime());
        assertEquals(1, server.store().getArray("restVideoRecords").size());

        // Thirty more playing seconds reach the step again; this report is not the session's
        // first, so beginSign is -1, and watchTime holds the total of 60.
        player.onVideoResume();
        ticks(tick, 30);
        MineTestSupport.waitFor("the second report", () -> server.store().getArray("restVideoRecords").size() == 2);
        records = server.store().getArray("restVideoRecords");
        assertEquals(-1, records.get(1).getAsJsonObject().get("beginSign").getAsInt());
        assertEquals(60, records.get(1).getAsJsonObject().get("watchTime").getAsInt());
    }

    /** Runs n one-second ticks off the main thread, as the timer does. */
    private static void ticks(VideoWatchTimer.TimerTickTask tick, int n) throws InterruptedException {
        // The ticks run on their own thread, as on the timer's; after the join the main looper is
        // idled so that work they posted to it runs before the checks.
        Thread t = new Thread(() -> {
            for (int i = 0; i < n; i++) tick.run();
        });
        t.start();
        t.join();
        ShadowLooper.idleMainLooper();
    }
}
