/*
 * Robolectric tests for QbankVideoActivity, opened with a video id that the shared StubServer
 * either knows or does not. open builds the activity through a controller kept in a field, and
 * tearDown takes that controller down after each test. One test polls getPathUrl for the address
 * the server resolves, then taps play and answers the off-Wi-Fi prompt. The other waits for the
 * empty view that an unknown video shows.
 */
package com.evdanix.qbank.ui.answer;

import static com.evdanix.duiabang.MineTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.evdanix.duiabang.MineTestSupport;
import com.evdanix.qbank.R;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;
import unnamed.NotWifiDialog;

/**
 * The analysis video replay: the video's best copy is set as the source; off Wi-Fi, play first asks, and
 * "continue" starts it; a video the server does not know shows the empty view.
 */
@RunWith(RobolectricTestRunner.class)
public class QbankVideoActivityTest {
    private static StubServer server;
    /**
     * Set by open and used by tearDown; it stays null if a test fails before opening.
     */
    private ActivityController<QbankVideoActivity> controller;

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
        // Pauses, stops and destroys the activity in lifecycle order so it does not outlive its
        // test.
        if (controller != null) controller.pause().stop().destroy();
    }

    @Test
    public void playsTheBestCopyAfterAskingOffWifi() throws Exception {
        QbankVideoActivity activity = open("7001");
        // The address is filled in asynchronously, so the test waits until it is no longer empty.
        waitFor("video address", () -> !activity.getPathUrl().isEmpty());
        // Of the copies the server holds for 7001, the hd one is the address set as the source.
        assertEquals("http://video.learnhub.example/qbank/7001-hd.mp4", activity.getPathUrl());

        View play = activity.findViewById(R.id.recodefinidh_starplay);
        play.performClick();                                   // Robolectric's network is mobile, not Wi-Fi
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof NotWifiDialog && prompt.isShowing());
        // The prompt's continue action closes it and starts playback on the mobile network.
        prompt.findViewById(R.id.text_againplay4g).performClick();
        assertFalse(prompt.isShowing());
        // The play button is hidden once playback starts.
        assertEquals(View.GONE, play.getVisibility());
    }

    @Test
    public void unknownVideoShowsTheEmptyView() throws Exception {
        // 7999 is a video id the server does not know.
        QbankVideoActivity activity = open("7999");
        waitFor("empty view", () -> activity.findViewById(R.id.qbank_base_empty).getVisibility() == View.VISIBLE);
        // No address is set for an unknown video.
        assertTrue(activity.getPathUrl().isEmpty());
    }

    private QbankVideoActivity open(String videoId) {
        // Passes the video id along with the paper mode and state extras the activity reads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QbankVideoActivity.class)
                .putExtra("videoId", videoId).putExtra("QBANK_PAPER_MODE", 1).putExtra("QBANK_PAPER_STATE", 100);
        controller = Robolectric.buildActivity(QbankVideoActivity.class, intent).setup();
        return controller.get();
    }
}
