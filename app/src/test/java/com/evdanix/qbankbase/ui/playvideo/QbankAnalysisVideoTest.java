/*
 * Tests the analysis video screen alone, with no server or login. open() builds the activity from
 * an intent carrying an online URL and the paper mode and state extras. Each test then taps play
 * under different network conditions. The controller is kept so that tearDown can destroy whatever
 * open() built.
 */
package com.evdanix.qbankbase.ui.playvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.view.RecordFinishDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * A title's analysis video, opened as the answer screen opens it (the CC copy's address, the paper's mode and
 * state): off Wi-Fi the play button asks first and "continue" plays; without a network it only says so.
 */
@RunWith(RobolectricTestRunner.class)
public class QbankAnalysisVideoTest {
    /**
     * Set by open(); tearDown destroys it only when a test built it.
     */
    private ActivityController<QbankVideoActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
    }

    private QbankVideoActivity open() {
        // The intent is built the way the answer screen launches the video. The activity reads
        // these extra keys.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QbankVideoActivity.class)
                .putExtra("onLineUrl", "http://video.learnhub.example/qbank/7001-hd.mp4")
                .putExtra("QBANK_PAPER_MODE", 3)
                .putExtra("QBANK_PAPER_STATE", 100);
        controller = Robolectric.buildActivity(QbankVideoActivity.class, intent).setup();
        return controller.get();
    }

    @Test
    public void offWifiPlayAsksFirstAndContinuePlays() {
        QbankVideoActivity activity = open();
        View play = activity.findViewById(R.id.recodefinidh_starplay);
        play.performClick();                                   // Robolectric's network is mobile, not Wi-Fi
        // ShadowDialog returns the most recently shown dialog, which must be the ask-first prompt.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof RecordFinishDialog && prompt.isShowing());
        ((RecordFinishDialog) prompt).view.findViewById(R.id.text_againplay4g).performClick();
        // Idling the main looper runs the work the continue click posted, before the visibility
        // checks.
        ShadowLooper.idleMainLooper();
        assertFalse(prompt.isShowing());
        // Once playback starts, the play button is hidden.
        assertEquals(View.GONE, play.getVisibility());
        // The back icon finishes the activity.
        activity.findViewById(R.id.img_recoderfinishBack).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutANetworkPlayOnlySaysSo() {
        QbankVideoActivity activity = open();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network info makes the activity see no connection at all, not just
        // no Wi-Fi.
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        View play = activity.findViewById(R.id.recodefinidh_starplay);
        play.performClick();
        // The toast must match the qbank_no_network string resource.
        assertEquals(activity.getString(R.string.qbank_no_network), ShadowToast.getTextOfLatestToast());
        // Nothing plays, so the play button stays visible.
        assertEquals(View.VISIBLE, play.getVisibility());
    }
}
