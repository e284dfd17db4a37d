/*
 * Builds the study-map screen with sku 1 and subject 11 and checks stage locking in its first
 * chapter. A first pass finds the second stage locked. The test then closes the screen, adds a
 * handed-in record for paper 7001 with 2 of 2 right, and builds the screen again so it loads that
 * record. The rebuilt screen shows 3 stars on the first stage and opens the second stage, paper
 * 7002, on the answer page with source 5 and chapter type 2.
 */
package com.evdanix.qbankbase.ui.qbanklist;

import static com.evdanix.duiabang.MineTestSupport.login;
import static com.evdanix.duiabang.MineTestSupport.started;
import static com.evdanix.duiabang.MineTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.duiabang.MineTestSupport;
import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.manager.UserManager;
import com.evdanix.qbankbase.ui.answer.QbankAnswerActivity;
import com.evdanix.qbankbasebundle.Entrance;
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

/**
 * The study map ("学情"): chapters with their stages and stars; in the default challenge mode a stage opens only
 * after the one before it scored more than 30, and a stage starts on the answer page (source 5, chapter type 2).
 */
@RunWith(RobolectricTestRunner.class)
public class QbankXqPointsTest {
    private static StubServer server;
    /**
     * Points at the screen built most recently; stages() overwrites it, so an earlier screen must
     * be closed before stages() is called again.
     */
    private ActivityController<QbankXqActivity> controller;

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
     * Builds a fresh screen, waits for two chapters, checks the first chapter's title, waits for
     * that chapter's nested stage list to hold two rows, and returns that list.
     */
    private RecyclerView stages() throws Exception {
        controller = Robolectric.buildActivity(QbankXqActivity.class).setup();
        RecyclerView chapters = controller.get().findViewById(R.id.rv_xq);
        waitFor("chapters", () -> chapters.getAdapter().getItemCount() == 2 && chapters.getChildCount() == 2);
        View first = chapters.getLayoutManager().findViewByPosition(0);
        assertEquals("1.第一章 总论", ((TextView) first.findViewById(R.id.tv_xq_text)).getText().toString());
        RecyclerView stages = first.findViewById(R.id.rl_chapter);
        waitFor("stages", () -> stages.getChildCount() == 2);
        return stages;
    }

    @Test
    public void nextStageUnlocksAfterAPassAndStartsOnTheAnswerPage() throws Exception {
        RecyclerView stages = stages();
        stages.getChildAt(1).performClick();             // locked: the first stage is not passed yet
        // Null means the click on the locked stage started no answer page.
        assertNull(started(QbankAnswerActivity.class.getName()));
        // Closed here because the next stages() call replaces the field that tearDown closes.
        controller.pause().stop().destroy();

        JsonObject done = new JsonObject();               // the first stage handed in, 2 of 2 right
        done.addProperty("userPaperId", "5941");
        done.addProperty("userId", 1);
        done.addProperty("paperId", "7001");
        done.addProperty("paperType", 2);
        done.addProperty("state", 100);
        done.addProperty("createTime", 1700000000000L);
        done.addProperty("usedTime", 30);
        done.addProperty("scoreOrRate", 100.0);
        done.addProperty("rightNumber", 2);
        done.addProperty("titleSum", 2);
        done.add("answers", new JsonObject());
        // Added to the store after the first screen is gone, so only the rebuilt screen loads it.
        server.store().addToArray("qbUserPapers", done);

        stages = stages();
        assertEquals(3f, ((RatingBar) stages.getChildAt(0).findViewById(R.id.qbank_rb_xq)).getRating(), 0f);
        // The header's star total includes the first stage's 3 stars.
        assertEquals("3 / 6", ((TextView) controller.get().findViewById(R.id.tv_star_part)).getText().toString());
        stages.getChildAt(1).performClick();
        Intent answer = started(QbankAnswerActivity.class.getName());
        assertNotNull("answer page not opened", answer);
        assertEquals(5, answer.getIntExtra("QBANK_PAPER_SOURCE", 0));
        assertEquals(2, answer.getIntExtra("QBANK_CHAPTER_TYPE", 0));
        // The primary key is the second stage's paper, 7002.
        assertEquals("7002", answer.getStringExtra("QBANK_PRIMARY_KEY"));
    }
}
