/*
 * Tests the radio player screen. Each test resets the store and registers a 90-second media entry
 * for the radio address with Robolectric's media player shadow, so the player can prepare it
 * offline. radio101 sets the process-wide PlayingState fields and starts the screen through its
 * launcher, and network() sets the active connection type. On Wi-Fi playback starts and the
 * server's listen count for special 101 goes from 7 to 8; on mobile data nothing plays and the
 * count stays; after recreation the title is kept. Teardown stops the singleton player and resets
 * PlayingState, because both outlive a single test.
 */
package com.evdanix.duiba.luntan.voiceplay.view;

import com.evdanix.duiabang.MineTestSupport;
import static com.evdanix.duiba.luntan.ForumTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.evdanix.duiba.R;
import com.evdanix.duiba.luntan.ForumTestSupport;
import com.evdanix.duiba.luntan.voiceplay.DuiaVoicePlayer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import duia.duiaapp.login.LoginTestSupport;
import stubserver.StubServer;
import unnamed.PlayingState;

/** Radio player, started as a radio row of ForumListRV starts it (radio 101 of the stand-in, 7 listens). */
@RunWith(RobolectricTestRunner.class)
public class VoicePlayActivityTest {
    /**
     * Must be the same string registered as the data source and passed to the launcher.
     */
    private static final String URL = "http://media.learnhub.example/radio/101.mp3";
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = MineTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void fresh() {
        ForumTestSupport.freshStore(server);
        // MediaInfo(90_000, 0): a duration of 90000 ms and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(90_000, 0));
    }

    @After
    public void stopThePlayer() {
        // The singleton has a media player only if playback began, so stopPlay is called only
        // then.
        if (DuiaVoicePlayer.Companion.getInstance().getMediaplayer() != null) {
            DuiaVoicePlayer.Companion.getInstance().stopPlay();
        }
        // "-1" clears the playing id and url for the next test.
        PlayingState.INSTANCE.setISHAVAENABLENOTWIFI(false);
        PlayingState.INSTANCE.setPLAYING_ID("-1");
        PlayingState.INSTANCE.setPLAYING_URL("-1");
    }

    /**
     * Replaces the active network with a connected one of the given type.
     */
    private static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0,
                true, NetworkInfo.State.CONNECTED));
    }

    /** What ForumListRV does on a radio row tap: the playing id and url, then VoicePlayActivity.open. */
    private static VoicePlayActivity openRadio101() {
        return radio101().get();
    }

    private static ActivityController<VoicePlayActivity> radio101() {
        // Set before opening, in the same order the list row uses.
        PlayingState.INSTANCE.setPLAYING_ID("101");
        PlayingState.INSTANCE.setPLAYING_URL(URL);
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        // The launcher starts the screen from list; the intent is recorded rather than launched.
        VoicePlayActivity.Launcher.open(list, 7, "", URL, "电台第一期", VoicePlayActivity.Launcher.getFROM_OTHER());
        Intent intent = Shadows.shadowOf(list).getNextStartedActivity();
        assertNotNull(intent);
        return Robolectric.buildActivity(VoicePlayActivity.class, intent).setup();
    }

    @Test
    public void onWifiTheRadioPlaysAndItsListenIsCounted() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        VoicePlayActivity a = openRadio101();
        assertEquals("电台第一期", ((TextView) a.findViewById(R.id.tv_voiceplay_title)).getText().toString());
        // The screen has its own title bar, so no action bar is expected.
        assertNull("a second title bar over its own", a.getSupportActionBar());
        LoginTestSupport.waitFor("playing", () -> {
            // Idles inside each poll so the main-thread steps of prepare and start run between
            // checks.
            ShadowLooper.idleMainLooper();
            return DuiaVoicePlayer.Companion.getInstance().getMediaplayer() != null
                    && DuiaVoicePlayer.Companion.getInstance().getMediaplayer().isPlaying();
        });
        // The seeded count of 7 becomes 8 once this listen is counted.
        LoginTestSupport.waitFor("listen counted", () -> row(server, "forumSpecials", 101).get("listenNum").getAsInt() == 8);
    }

    @Test
    public void onMobileDataNothingPlaysBeforeTheUserAgrees() throws Exception {
        network(ConnectivityManager.TYPE_MOBILE);
        openRadio101();
        // A short wait plus an idle gives any pending start a chance to run before checking that
        // none did.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertNull(DuiaVoicePlayer.Companion.getInstance().getMediaplayer());
        // Unchanged from the seeded 7, since nothing played.
        assertEquals(7, row(server, "forumSpecials", 101).get("listenNum").getAsInt());
    }

    /** Rotated or brought back after the system reclaimed it, the player screen comes back with its radio. */
    @Test
    public void theScreenSurvivesBeingRecreated() {
        // Mobile data, so no playback starts while the screen is recreated.
        network(ConnectivityManager.TYPE_MOBILE);
        // recreate destroys the activity and rebuilds it from its saved state.
        ActivityController<VoicePlayActivity> screen = radio101().recreate();
        ShadowLooper.idleMainLooper();
        assertEquals("电台第一期", ((TextView) screen.get().findViewById(R.id.tv_voiceplay_title)).getText().toString());
    }
}
