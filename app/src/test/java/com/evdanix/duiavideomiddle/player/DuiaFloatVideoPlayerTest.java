/*
 * Drives the floating mini player inside a bare Robolectric activity: each test clicks its
 * controls, then checks the icon, the video manager's position, the owner callback or the started
 * intent. Playback time is faked by moving the shadow clock, and the shadow media player knows
 * only the one address registered in hostPlayer.
 */
package com.evdanix.duiavideomiddle.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.evdanix.duiavideomiddle.R;
import com.evdanix.modulevideo.GSYVideoManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/** The floating mini player plays, pauses, jumps 15 s either way, closes and leads back into the app. */
@RunWith(RobolectricTestRunner.class)
public class DuiaFloatVideoPlayerTest {
    private static final String URL = "http://video.example/lesson-7.mp4";

    private ActivityController<Activity> controller;
    private DuiaFloatVideoPlayer player;

    @Before
    public void hostPlayer() {
        // A 60 000 ms duration with no preparation delay; the forward jump near the end is clamped
        // to this value.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        controller = Robolectric.buildActivity(Activity.class).setup();
        player = new DuiaFloatVideoPlayer(controller.get());
        // A preview already taken is reused, so no frame is decoded.
        player.setMFirstFrameBitmap(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        controller.get().setContentView(player);
        player.setUp(URL, false, null, null, "第七讲");
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        // Clears the registered media info so no test inherits another test's data sources.
        ShadowMediaPlayer.resetStaticState();
    }

    @Test
    public void playPauseAndJumps() throws Exception {
        click(R.id.btn_play_or_pause);
        assertEquals(R.drawable.player_icon_window_pause, iconOf(R.id.btn_play_or_pause));
        played(10_000);
        assertEquals(10_000, position());

        // Forward adds 15 000 ms, so 10 000 becomes 25 000; back then returns it to 10 000.
        click(R.id.btn_forward_time);
        assertEquals(25_000, position());
        click(R.id.btn_back_time);
        assertEquals(10_000, position());
        // Thread.sleep passes real time only; the shadow clock that drives the position does not
        // move, so each asserted position comes from the clicks alone.
        Thread.sleep(600);
        click(R.id.btn_back_time);
        // From 10 000 a 15 s step back would give -5 000, so the position stops at 0.
        assertEquals(0, position());

        Thread.sleep(600);
        click(R.id.btn_play_or_pause);
        assertEquals(R.drawable.player_icon_window_play, iconOf(R.id.btn_play_or_pause));
        played(5_000);
        // While paused, 5 000 ms of shadow time leave the position at 0.
        assertEquals(0, position());

        Thread.sleep(600);
        click(R.id.btn_play_or_pause);
        played(50_000);
        Thread.sleep(600);
        click(R.id.btn_forward_time);
        // 50 000 plus 15 000 would be 65 000, past the 60 000 duration, so the jump lands on the
        // end.
        assertEquals(60_000, position());
    }

    @Test
    public void closeTellsTheOwnerFirst() {
        // A one-element array, because a lambda may only write through an effectively final
        // reference.
        boolean[] closed = {false};
        player.setOuterPlayerControlDelegate(() -> closed[0] = true);
        click(R.id.btn_close_window);
        assertTrue(closed[0]);
    }

    @Test
    public void backToAppOpensThePlayVideoLink() {
        click(R.id.btn_go_back_app);
        assertPlayVideoLinkStarted();
    }

    @Test
    public void aPlaybackErrorLeadsBackIntoTheApp() {
        // No media info was registered for this address, unlike the one in hostPlayer, so the
        // shadow player cannot play it.
        player.setUp("http://video.example/missing.mp4", false, null, null, "缺");
        click(R.id.btn_play_or_pause);
        assertPlayVideoLinkStarted();
    }

    private void assertPlayVideoLinkStarted() {
        Intent started = shadowOf(controller.get().getApplication()).getNextStartedActivity();
        assertNotNull(started);
        // The data must be exactly the package name followed by ://play_video, and NEW_TASK must
        // be among the flags.
        assertEquals(controller.get().getPackageName() + "://play_video", started.getDataString());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    private void click(int id) {
        player.findViewById(id).performClick();
        // Runs what the click posted to the main looper before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    private void played(long ms) {
        // Moves the shadow clock, then runs the main-looper work that has come due; this is how
        // playback time advances in these tests.
        ShadowSystemClock.advanceBy(Duration.ofMillis(ms));
        ShadowLooper.idleMainLooper();
    }

    private long position() {
        return GSYVideoManager.instance().getCurrentPosition();
    }

    private int iconOf(int id) {
        // The shadow drawable records the resource id it was loaded from, which the tests compare
        // with the play and pause icons.
        return shadowOf(((ImageView) player.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
