/*
 * Opens a one-title paper (id 8002, source 1) through QbankTransferHelper, builds the answer page
 * and then the side page from the intents they start, writes a short answer and hands the paper
 * in. The written text is checked in two places. It must be in the PaperDataManager singleton once
 * the main looper has run, and in the server's user-paper record once that record reaches state
 * 100. clickButton and find locate a dialog button by its label, searching the dialog's decor
 * view.
 */
package com.evdanix.qbankbase.ui.slide;

import static com.evdanix.duiabang.MineTestSupport.login;
import static com.evdanix.duiabang.MineTestSupport.started;
import static com.evdanix.duiabang.MineTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evdanix.duiabang.MineTestSupport;
import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.filter.PaperDataManager;
import com.evdanix.qbankbase.ui.answer.QbankAnswerActivity;
import com.evdanix.qbank_transfer.QbankTransferHelper;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import stubserver.StubServer;

/** The side page of a complex title (here a short-answer one): opened from the answer page, answered, handed in. */
@RunWith(RobolectricTestRunner.class)
public class QBankSlideActivityTest {
    private static StubServer server;
    /**
     * Holds the answer page's and the side page's controllers, so tearDown closes both.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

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
        for (ActivityController<?> c : controllers) c.pause().stop().destroy();
        server.store().reset();
    }

    @Test
    public void shortAnswerWrittenOnTheSidePageIsHandedIn() throws Exception {
        login("13800000001", "pass1234");
        HashMap<String, Object> map = new HashMap<>();
        map.put("source", 1);
        map.put("state", 0);
        map.put("id", "8002");
        // The map carries paper source, state and id; toAnswerPage starts the answer page, and the
        // next line builds the activity from that intent.
        QbankTransferHelper.toAnswerPage(map);
        ActivityController<QbankAnswerActivity> answer =
                Robolectric.buildActivity(QbankAnswerActivity.class, started(QbankAnswerActivity.class.getName())).setup();
        controllers.add(answer);
        // The paper loads after setup, and exactly one title is expected in the singleton before
        // the side button is sought.
        waitFor("paper", () -> PaperDataManager.getInstance().getTitles() != null
                && PaperDataManager.getInstance().getTitles().size() == 1);
        View side = answer.get().findViewById(R.id.qbank_answer_iv_sideslip);
        waitFor("side button", () -> side.getVisibility() == View.VISIBLE);
        side.performClick();
        Intent intent = started(QBankSlideActivity.class.getName());
        assertNotNull("side page not opened", intent);

        ActivityController<QBankSlideActivity> slide = Robolectric.buildActivity(QBankSlideActivity.class, intent).setup();
        controllers.add(slide);
        EditText text = slide.get().findViewById(R.id.qbank_jianda_et);
        assertNotNull("no short-answer box on the side page", text);
        text.setText("资产、负债和所有者权益");
        // Runs posted main-thread work, so the typed text has reached PaperDataManager before it
        // is read back.
        ShadowLooper.idleMainLooper();
        assertEquals("资产、负债和所有者权益", PaperDataManager.getInstance().getTitle(0).getUserAnswers().get(0).getAnswer());

        slide.get().findViewById(R.id.qbank_slide_jiaojuan_iv).performClick();
        ShadowLooper.idleMainLooper();
        waitFor("hand-in prompt", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        clickButton("交卷");
        // Polls the store until this user's record for paper 8002 is handed in, with state 100.
        waitFor("handed in", () -> {
            JsonObject up = userPaper();
            return up != null && up.get("state").getAsInt() == 100;
        });
        // The saved answer sits under key "107" of the record's answers, as the first entry's "a"
        // field.
        JsonObject saved = userPaper().getAsJsonObject("answers").getAsJsonObject("107");
        assertEquals("资产、负债和所有者权益", saved.getAsJsonArray("answers").get(0).getAsJsonObject().get("a").getAsString());
    }

    /**
     * Scans every record and keeps the last one for user 1 and paper 8002, so a later duplicate
     * wins; returns null when none matches.
     */
    private static JsonObject userPaper() {
        JsonObject found = null;
        for (JsonElement e : server.store().getArray("qbUserPapers")) {
            JsonObject up = e.getAsJsonObject();
            if (up.get("userId").getAsInt() == 1 && "8002".equals(up.get("paperId").getAsString())) found = up;
        }
        return found;
    }

    /**
     * Searches the latest dialog's whole view tree, fails the test when no visible text view has
     * the label, then runs the work the click posted.
     */
    private static void clickButton(String label) {
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        TextView button = find(root, label);
        assertNotNull("no button " + label, button);
        button.performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Searches depth-first in child order and returns the first visible TextView whose text equals
     * the label, or null. Visibility is checked only on the TextView itself, so the children of a
     * hidden group are still searched.
     */
    private static TextView find(View v, String label) {
        if (v instanceof TextView && label.contentEquals(((TextView) v).getText()) && v.getVisibility() == View.VISIBLE) {
            return (TextView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((android.view.ViewGroup) v).getChildAt(i), label);
                if (t != null) return t;
            }
        }
        return null;
    }
}
