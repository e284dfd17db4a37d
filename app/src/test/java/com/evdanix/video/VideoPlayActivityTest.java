/*
 * Drives the video player screen under Robolectric with the shadow media player and the
 * MineTestSupport server. The first test caches lesson 8201, opens course 820, and takes one
 * screen through a lesson switch and watch records sent to the server's restVideoRecords array. It
 * goes on to a cast to the remote screen and back, closing the screen, and reopening it through
 * the play_video link. The other tests check that a lesson switch returns before a slow record
 * upload answers, and where the phone's position lands after the cast remote is closed at three
 * moments. tearDown undoes the shared state they leave: the RxJava scheduler handler, the watch
 * timer, the media player, cached lesson 8201, pending downloads and the store.
 */
package com.evdanix.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evdanix.bang.utils.AppUtils;
import com.evdanix.duiabang.MineTestSupport;
import com.evdanix.duiavideomiddle.activity.DlnaControlActivity;
import com.evdanix.duiavideomiddle.bean.DlnaVideoBean;
import com.evdanix.duiavideomiddle.bean.VideoPlayBean;
import com.evdanix.duiavideomiddle.bean.VideoPlayProgressBean;
import com.evdanix.duiavideomiddle.player.DuiaVideoPlayer;
import com.evdanix.duiavideomiddle.record.UploadServiceManager;
import com.evdanix.modulevideo.GSYVideoManager;
import com.evdanix.video.db.DownLoadVideoDao;
import com.evdanix.video.utils.VideoDownHelper;
import com.evdanix.videotransfer.entity.DownLoadVideo;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.util.ArrayList;
import java.util.List;

import stubserver.Response;
import stubserver.StubServer;
import unnamed.AddDownloadCallback;
import unnamed.EventHelper;
import unnamed.VideoWatchTimer;

/**
 * A video-course row plays the course in the player screen: the course site's lessons are listed with the cached one
 * marked (readable rows on the list's own background), the cached lesson plays from its file, the cache picker's
 * VideoPlayBean switches to a lesson played from its address, the lesson left is reported (the next one with its own
 * watch time), casting hands the lesson to the TV's remote and the phone goes on after it, closing keeps the phone's
 * record, and the floating player's play_video link reopens the lesson played last.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayActivityTest {
    /**
     * Download addresses of lessons 8201 and 8202; the first is cached in the first test, and the
     * second is played from its address.
     */
    private static final String LESSON1 = "http://video.api.test.learnhub.example/video/download?id=8201";
    private static final String LESSON2 = "http://video.api.test.learnhub.example/video/download?id=8202";
    /**
     * Static and reassigned by aLessonSwitchDoesNotWaitForTheCourseSite, so stopServer stops
     * whichever instance is current.
     */
    private static StubServer server;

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
        // Cleared so later tests send new-thread work to RxJava's default scheduler again, not to
        // a TestScheduler where it runs only at triggerActions.
        RxJavaPlugins.setNewThreadSchedulerHandler(null);
        VideoWatchTimer.INSTANCE.cancleTimeTask();
        VideoWatchTimer.INSTANCE.setWatchTime(0);
        GSYVideoManager.instance().releaseMediaPlayer();
        GSYVideoManager.instance().setListener(null);
        VideoDownHelper helper = new VideoDownHelper();
        List<DownLoadVideo> mine = new ArrayList<>();
        // Only lesson 8201, the one the first test caches, is removed from the downloaded list.
        for (DownLoadVideo v : helper.getCacheVideo(0)) {
            if (v.getDuiaId() == 8201) mine.add(v);
        }
        helper.delDownloadedVideo(mine);
        helper.delDownloadingVideo(new ArrayList<>(helper.getDownloadingVideoList()));
        server.store().reset();
    }

    /**
     * Returns the first reported record for the lecture id, or null while none has arrived.
     */
    private static JsonObject reported(long lectureId) {
        for (JsonElement e : server.store().getArray("restVideoRecords")) {
            if (e.getAsJsonObject().get("lectureId").getAsLong() == lectureId) return e.getAsJsonObject();
        }
        return null;
    }

    private static ListView lessons(VideoPlayActivity screen) {
        return screen.findViewById(R.id.video_lessons);
    }

    /**
     * Builds a fresh row through the adapter with no view to reuse, so the result does not depend
     * on which rows the ListView has laid out; returns the cache icon's visibility.
     */
    private static int mark(VideoPlayActivity screen, int row) {
        ListView list = lessons(screen);
        return list.getAdapter().getView(row, null, list).findViewById(R.id.iv_show_videoCacheState).getVisibility();
    }

    /** Taps the screen's cast button (the stand-in TV is found) and gives the cast remote it starts. */
    private static Intent cast(VideoPlayActivity screen) throws InterruptedException {
        screen.findViewById(R.id.video_cast).performClick();
        // A one-element array lets the lambda keep the intent it found.
        Intent[] remote = new Intent[1];
        MineTestSupport.waitFor("the cast remote", () -> (remote[0] = MineTestSupport.started(DlnaControlActivity.class.getName())) != null);
        return remote[0];
    }

    @Test
    public void aCourseRowPlaysItsLessonsAndTheLinkReopensIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Completion is awaited by polling the DAO below, not through this callback.
        new VideoDownHelper().addVideoDownloadList(8201, 820, 8210, "会计概念",
                LESSON1, "", "初级会计实务精讲", 0, new AddDownloadCallback() {
                    @Override
                    public void addSuccess() {
                    }

                    @Override
                    public void addFailure(String msg) {
                    }
                });
        MineTestSupport.waitFor("lesson 8201 cached", () -> "true".equals(DownLoadVideoDao.getInstance().find(8201L)));
        String file = DownLoadVideoDao.getInstance().findByDuiaId(8201).getFilePath();
        // MediaInfo(100_000, 0) gives the shadow player a 100-second duration and no preparation
        // delay; it is registered for the cached file's path and for LESSON2 so both can be
        // prepared.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file), new ShadowMediaPlayer.MediaInfo(100_000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(LESSON2), new ShadowMediaPlayer.MediaInfo(100_000, 0));

        AppUtils.jumpVideoPlayActivity(app, 0, 820, "初级会计实务精讲");
        Intent opened = MineTestSupport.started(VideoPlayActivity.class.getName());
        assertNotNull(opened);
        ActivityController<VideoPlayActivity> controller = Robolectric.buildActivity(VideoPlayActivity.class, opened).setup();
        VideoPlayActivity screen = controller.get();
        MineTestSupport.waitFor("the lessons", () -> lessons(screen).getAdapter() != null);
        // Four lessons are listed; row 0 is the cached 8201 and shows the cache mark, and row 1
        // does not.
        assertEquals(4, lessons(screen).getAdapter().getCount());
        assertEquals(View.VISIBLE, mark(screen, 0));
        assertEquals(View.GONE, mark(screen, 1));
        View row = lessons(screen).getAdapter().getView(1, null, lessons(screen));
        // The title colour must differ from the list's background colour; the cast expects that
        // background to be a plain ColorDrawable.
        assertNotEquals(((ColorDrawable) lessons(screen).getBackground()).getColor(), ((TextView) row.findViewById(R.id.tv_video_title)).getCurrentTextColor());
        assertNotNull(((ImageView) row.findViewById(R.id.iv_show_videoCacheState)).getDrawable());
        DuiaVideoPlayer player = screen.findViewById(R.id.video_player);
        // mUrl is read by reflection: the cached file's path, not LESSON1, is what plays.
        assertEquals(file, ReflectionHelpers.getField(player, "mUrl"));
        MineTestSupport.waitFor("playing", () -> player.getCurrentState() == DuiaVideoPlayer.CURRENT_STATE_PLAYING);

        VideoWatchTimer.INSTANCE.setWatchTime(600);   // ten minutes of lesson 8201 watched
        TestScheduler saves = new TestScheduler();   // the phone's record is saved when the test lets it, not by chance
        // Every Schedulers.newThread() task now queues on saves and runs only when triggerActions
        // is called.
        RxJavaPlugins.setNewThreadSchedulerHandler(s -> saves);
        // The cache picker's event for lesson 8202 of the same course: the player switches to
        // LESSON2 and the pager to position 1, and lesson 8201, the one left, gets reported.
        EventHelper.post(new VideoPlayBean(8210L, 8202L));
        ShadowLooper.idleMainLooper();
        assertEquals(LESSON2, ReflectionHelpers.getField(player, "mUrl"));
        assertEquals(1, screen.videoPager.position_current);
        MineTestSupport.waitFor("lesson 8201 reported", () -> reported(8201) != null);

        // The remote receives lecture 8202, and the phone pauses while it casts.
        assertEquals(8202L, cast(screen).getLongExtra("lectureId", 0));
        assertEquals(DuiaVideoPlayer.CURRENT_STATE_PAUSE, player.getCurrentState());
        // After this DlnaVideoBean is posted and the looper idled, the phone is playing again.
        EventHelper.post(new DlnaVideoBean(30));
        ShadowLooper.idleMainLooper();
        assertEquals(DuiaVideoPlayer.CURRENT_STATE_PLAYING, player.getCurrentState());

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(app.getPackageName() + "://play_video"));
        // The play_video link, with the package name as its scheme, resolves to this screen
        // through the manifest.
        assertEquals(VideoPlayActivity.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        controller.pause().stop().destroy();
        MineTestSupport.waitFor("lesson 8202 reported", () -> reported(8202) != null);
        // The 600 seconds set for 8201 are not carried into 8202's record, so its watch time is
        // lower.
        assertTrue(reported(8202).get("watchTime").getAsInt() < 600);
        // Runs the queued save; only then is the phone's record, keyed by course 820 and lecture
        // 8202, in the preferences.
        saves.triggerActions();
        assertTrue(app.getSharedPreferences(UploadServiceManager.PREFS, Context.MODE_PRIVATE).contains("820_8202"));
        VideoPlayActivity again = Robolectric.buildActivity(VideoPlayActivity.class, link).setup().get();
        MineTestSupport.waitFor("the lessons again", () -> lessons(again).getAdapter() != null);
        // The reopened screen starts on lesson 8202 at position 1, the lesson played last.
        assertEquals(1, again.videoPager.position_current);
    }

    /** The course site answering slowly: switching the lesson does not wait for the report of the lesson left. */
    @Test
    public void aLessonSwitchDoesNotWaitForTheCourseSite() throws Exception {
        // Replaces the upload route on each of the three hosts built from the env suffixes; each
        // route answers only after 3 seconds.
        for (String env : new String[]{".test", ".rd", ""}) {
            server.route("ketang.api" + env + ".learnhub.example", "POST", "/appVideo/uploadVideoRecord", req -> {
                Thread.sleep(3000);
                return Response.ok(null);
            });
        }
        try {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(LESSON1), new ShadowMediaPlayer.MediaInfo(100_000, 0));
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(LESSON2), new ShadowMediaPlayer.MediaInfo(100_000, 0));
            AppUtils.jumpVideoPlayActivity(RuntimeEnvironment.getApplication(), 0, 820, "初级会计实务精讲");
            VideoPlayActivity screen = Robolectric.buildActivity(VideoPlayActivity.class,
                    MineTestSupport.started(VideoPlayActivity.class.getName())).setup().get();
            DuiaVideoPlayer player = screen.findViewById(R.id.video_player);
            MineTestSupport.waitFor("playing", () -> player.getCurrentState() == DuiaVideoPlayer.CURRENT_STATE_PLAYING);

            long start = System.currentTimeMillis();
            EventHelper.post(new VideoPlayBean(8210L, 8202L));
            ShadowLooper.idleMainLooper();
            assertEquals(1, screen.videoPager.position_current);
            // The 2000 ms bound sits below the route's 3000 ms delay, so a switch that waited for
            // the upload fails here.
            assertTrue("the switch waited for the course site", System.currentTimeMillis() - start < 2000);
        } finally {
            // Restarting drops the slow routes, and because server is static, stopServer later
            // stops this new instance.
            server.stop();
            server = MineTestSupport.startServer();   // the stand-in's own routes again
        }
    }

    /** Closing the remote before the TV told a position leaves the phone where it stood; after the TV's ticks it goes on from the TV's place. */
    @Test
    public void afterACastThePhoneGoesOnFromTheTvsPlaceOrItsOwn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(LESSON1), new ShadowMediaPlayer.MediaInfo(100_000, 0));
        AppUtils.jumpVideoPlayActivity(app, 0, 820, "初级会计实务精讲");
        VideoPlayActivity screen = Robolectric.buildActivity(VideoPlayActivity.class, MineTestSupport.started(VideoPlayActivity.class.getName())).setup().get();
        DuiaVideoPlayer player = screen.findViewById(R.id.video_player);
        MineTestSupport.waitFor("playing", () -> player.getCurrentState() == DuiaVideoPlayer.CURRENT_STATE_PLAYING);
        // Puts the phone at 20 s, the reference point for the checks that follow.
        GSYVideoManager.instance().seekTo(20_000);

        // Opened and closed at once, before any tick, so the phone keeps at least its 20 s.
        Robolectric.buildActivity(DlnaControlActivity.class, cast(screen)).setup().pause().stop().destroy();   // before the TV's first tick
        ShadowLooper.idleMainLooper();
        assertTrue(GSYVideoManager.instance().getCurrentPosition() >= 20_000);

        CloseAtTheThirdTick third = new CloseAtTheThirdTick(Robolectric.buildActivity(DlnaControlActivity.class, cast(screen)).setup());
        EventBus.getDefault().register(third);   // after the remote, so the remote has counted each tick first
        MineTestSupport.waitFor("the TV's third tick", () -> third.ticks >= 3);
        EventBus.getDefault().unregister(third);
        ShadowLooper.idleMainLooper();
        assertTrue(GSYVideoManager.instance().getCurrentPosition() >= 20_000);   // three ticks counted, no TV place taken

        ActivityController<DlnaControlActivity> longer = Robolectric.buildActivity(DlnaControlActivity.class, cast(screen)).setup();
        android.widget.SeekBar tvPlace = longer.get().findViewById(com.evdanix.duiavideomiddle.R.id.seekBar);
        // The SeekBar progress is in seconds, as the check below compares progress times 1000 with
        // the position in milliseconds; for example, progress 25 expects 25000 ms, give or take
        // 1000.
        MineTestSupport.waitFor("the TV's ticks", () -> tvPlace.getProgress() > 22);
        int reached = tvPlace.getProgress();
        // Closing after the ticks hands the TV's place back to the phone.
        longer.pause().stop().destroy();
        ShadowLooper.idleMainLooper();
        assertEquals(reached * 1000L, GSYVideoManager.instance().getCurrentPosition(), 1000);
    }

    /** Closes the cast remote in the same step as the TV's third tick reaches it. */
    public static class CloseAtTheThirdTick {
        final ActivityController<DlnaControlActivity> remote;
        /**
         * Counts only ticks with positive progress; the EventBus handler increments it and the
         * test's waitFor reads it.
         */
        int ticks;

        CloseAtTheThirdTick(ActivityController<DlnaControlActivity> remote) {
            this.remote = remote;
        }

        @Subscribe
        public void onTick(VideoPlayProgressBean tick) {
            // Ticks at 0 are skipped; on the third counted tick the remote is destroyed inside the
            // same event dispatch.
            if (tick.getPrgress() > 0 && ++ticks == 3) remote.pause().stop().destroy();
        }
    }
}
