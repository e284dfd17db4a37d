/*
 * Tests the target score screen for sku 1, subject 11. The activity loads five score options from
 * the stub server and shows a recommended score in its header. An option that is clicked is saved
 * for the user. storedScore checks the save by scanning the server's qbbHomeTargets records. The
 * server is shared by the class, and its store is reset after each test.
 */
package com.evdanix.qbankbase.ui.home;

import static com.evdanix.duiabang.MineTestSupport.login;
import static com.evdanix.duiabang.MineTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.duiabang.MineTestSupport;
import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.manager.UserManager;
import com.evdanix.qbankbasebundle.Entrance;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** The target score, opened from the home's score card; the chosen score is kept for the user by the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class QBankHomeTargetScoreActivityTest {
    private static StubServer server;
    /**
     * Stays null until the test builds the activity, hence the null check in tearDown.
     */
    private ActivityController<QBankHomeTargetScoreActivity> controller;

    @BeforeClass
    public static void startServer() {
        server = MineTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void signIn() throws Exception {
        login("13800000001", "pass1234");
        Entrance.initEnv();
        UserManager.getVersionInfo().setSkuCode(1);
        UserManager.getVersionInfo().setSubjectCode(11);
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        server.store().reset();
    }

    /**
     * Returns the score of the first qbbHomeTargets record that belongs to the signed-in user, is
     * for subject 11 and has a score. Records holding only an exam date are skipped. It returns 0
     * when there is none, so waitFor keeps polling.
     */
    private static double storedScore() {
        for (JsonElement e : server.store().getArray("qbbHomeTargets")) {
            JsonObject t = e.getAsJsonObject();
            if (t.get("userId").getAsInt() == UserManager.getUserId() && t.get("subject").getAsInt() == 11 && t.has("score")) {
                return t.get("score").getAsDouble();
            }
        }
        return 0;
    }

    @Test
    public void showsTheRecommendedScoreAndStoresTheChosenOne() throws Exception {
        controller = Robolectric.buildActivity(QBankHomeTargetScoreActivity.class).setup();
        RecyclerView scores = controller.get().findViewById(R.id.qbank_home_target_score_more_score_rv);
        // Five rows must be both loaded and laid out, because they are read through getChildAt.
        waitFor("scores", () -> scores.getAdapter().getItemCount() == 5 && scores.getChildCount() == 5);
        // The header shows the recommended score, 60, before any choice.
        assertEquals("60", ((TextView) controller.get().findViewById(R.id.qbank_home_target_score_num_tv)).getText().toString());
        // Row 4 is the full score (100). Only that row shows the full-score image; row 0 hides it
        // with GONE.
        View last = scores.getChildAt(4);
        assertEquals("100分", ((CheckBox) last.findViewById(R.id.qbank_home_target_score_more_score_item_cb)).getText().toString());
        assertEquals(View.VISIBLE, last.findViewById(R.id.qbank_home_target_score_full_score_sdv).getVisibility());
        assertEquals(View.GONE, scores.getChildAt(0).findViewById(R.id.qbank_home_target_score_full_score_sdv).getVisibility());

        // Here each row is a layout holding a CheckBox, so the box is found by id inside row 2 (80
        // points).
        CheckBox eighty = scores.getChildAt(2).findViewById(R.id.qbank_home_target_score_more_score_item_cb);
        assertEquals("80分", eighty.getText().toString());
        eighty.performClick();
        // The save is asynchronous, so the test polls until this user's subject-11 record holds
        // 80.
        waitFor("score stored", () -> storedScore() == 80.0);
        // The box is re-read from row 2 to check that the clicked option ends up checked.
        waitFor("choice checked", () -> ((CheckBox) scores.getChildAt(2).findViewById(R.id.qbank_home_target_score_more_score_item_cb)).isChecked());
    }
}
