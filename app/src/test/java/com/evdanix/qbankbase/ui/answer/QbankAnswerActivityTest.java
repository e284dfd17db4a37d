package com.evdanix.qbankbase.ui.answer;

import com.evdanix.duiabang.MineTestSupport;
import static com.evdanix.qbankbase.QbankTestSupport.clickInLatestDialog;
import static com.evdanix.duiabang.MineTestSupport.login;
import static com.evdanix.duiabang.MineTestSupport.started;
import static com.evdanix.qbankbase.QbankTestSupport.userPaper;
import static com.evdanix.qbankbase.QbankTestSupport.views;
import static com.evdanix.duiabang.MineTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evdanix.qbankbase.QbankTestSupport;
import com.evdanix.qbankbase.bean.TitlesReport;
import com.evdanix.qbankbase.filter.PaperDataManager;
import com.evdanix.qbankbase.view.QbankSelectLayout;
import com.evdanix.qbank_transfer.QbankTransferHelper;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.junit.After;
import org.junit.Before;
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

/** Answering a paper (the question bank's main job): opened as the app opens it, answered, handed in, reported. */
@RunWith(RobolectricTestRunner.class)
public class QbankAnswerActivityTest {
    private StubServer server;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void setUp() {
        server = MineTestSupport.startServer();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : controllers) c.pause().stop().destroy();
        server.stop();
    }

    private static Intent answerIntent(int source, String paperId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("source", source);
        map.put("state", 0);
        map.put("id", paperId);
        QbankTransferHelper.toAnswerPage(map);
        Intent intent = started(QbankAnswerActivity.class.getName());
        assertNotNull("answer page not started", intent);
        return intent;
    }

    private <T extends android.app.Activity> ActivityController<T> track(ActivityController<T> c) {
        controllers.add(c);
        return c;
    }

    /** Clicks option {@code index} of the page whose first option reads {@code firstOption}. */
    private static void choose(QbankAnswerActivity activity, String firstOption, int index) {
        List<QbankSelectLayout> pages = views(activity.getWindow().getDecorView(), QbankSelectLayout.class,
                l -> l.getChildCount() > 0 && ((TextView) l.getChildAt(0)).getText().toString().contains(firstOption));
        assertTrue("no page with option " + firstOption, !pages.isEmpty());
        pages.get(0).getChildAt(index).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void practicePaperIsAnsweredHandedInScoredAndReported() throws Exception {
        login("13800000001", "pass1234");
        ActivityController<QbankAnswerActivity> c = track(Robolectric.buildActivity(QbankAnswerActivity.class, answerIntent(1, "8001")).setup());
        QbankAnswerActivity activity = c.get();
        waitFor("paper", () -> PaperDataManager.getInstance().getPaper() != null
                && PaperDataManager.getInstance().getTitles() != null
                && PaperDataManager.getInstance().getTitles().size() == 3);
        JsonObject opened = userPaper(server, 1, "8001");
        assertEquals(0, opened.get("state").getAsInt());

        waitFor("first page", () -> !views(activity.getWindow().getDecorView(), QbankSelectLayout.class, l -> l.getChildCount() > 0).isEmpty());
        choose(activity, "会计科目", 1);          // 101: B 资产, right
        waitFor("second page", () -> !views(activity.getWindow().getDecorView(), QbankSelectLayout.class,
                l -> l.getChildCount() > 0 && ((TextView) l.getChildAt(0)).getText().toString().contains("负债")).isEmpty());
        choose(activity, "负债", 0);              // 102: A 负债, wrong (C is right); 104 left open

        activity.findViewById(com.evdanix.qbankbase.R.id.qbank_title_iv_jiaojuan).performClick();
        ShadowLooper.idleMainLooper();
        clickInLatestDialog("交卷");              // "您还有试题未完成": hand in anyway
        waitFor("handed in", () -> userPaper(server, 1, "8001").get("state").getAsInt() == 100);

        JsonObject done = userPaper(server, 1, "8001");
        assertEquals(1, done.get("rightNumber").getAsInt());
        assertEquals(1, done.get("wrongNumber").getAsInt());
        assertEquals(33.3, done.get("scoreOrRate").getAsDouble(), 0.001);
        boolean filedWrong = false;
        for (JsonElement e : server.store().getArray("qbWrongs")) {
            JsonObject w = e.getAsJsonObject();
            filedWrong |= w.get("userId").getAsInt() == 1 && w.get("titleId").getAsInt() == 102;
        }
        assertTrue("wrong title not in the wrong set", filedWrong);

        Intent[] reportIntent = new Intent[1];   // the server has stored it; the app opens the report on its answer
        waitFor("report opened", () -> (reportIntent[0] = started(QbankAnswerReportActivity.class.getName())) != null);
        assertEquals(done.get("userPaperId").getAsString(), reportIntent[0].getStringExtra("QBANK_USERPAPERNUMBER"));
        QbankAnswerReportActivity report = track(Robolectric.buildActivity(QbankAnswerReportActivity.class, reportIntent[0]).setup()).get();
        waitFor("report", () -> report.getPresenter().getReport() != null);
        TitlesReport figures = report.getPresenter().getReport();
        assertEquals(33.3, figures.getScoreOrRate(), 0.001);
        assertEquals(66.7, figures.getAllHighScore(), 0.001);    // user 2's earlier try of the same paper
        assertEquals(50.0, figures.getAllAverageScoreOrRate(), 0.001);
        assertEquals(2, figures.getAllRank());
    }

    @Test
    public void vipPaperOpensOnlyOnceTheUserIsVip() throws Exception {
        login("13800000001", "pass1234");
        Intent intent = answerIntent(11, "9002");
        ActivityController<QbankAnswerActivity> refused = Robolectric.buildActivity(QbankAnswerActivity.class, intent).setup();
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertNull("a non-VIP user got the VIP paper", userPaper(server, 1, "9002"));
        refused.pause().stop().destroy();

        JsonArray vip = new JsonArray();
        vip.add(new JsonPrimitive(1));
        server.store().putArray("qbVipUsers", vip);
        track(Robolectric.buildActivity(QbankAnswerActivity.class, answerIntent(11, "9002")).setup());
        waitFor("VIP paper, store: " + server.store().getArray("qbUserPapers").size(), () -> userPaper(server, 1, "9002") != null);
    }

    @Test
    public void leavingMidwaySavesTheAnswersAndTheNextOpenContinuesThem() throws Exception {
        login("13800000001", "pass1234");
        ActivityController<QbankAnswerActivity> c = track(Robolectric.buildActivity(QbankAnswerActivity.class, answerIntent(1, "8001")).setup());
        QbankAnswerActivity activity = c.get();
        waitFor("paper", () -> PaperDataManager.getInstance().getTitles() != null
                && PaperDataManager.getInstance().getTitles().size() == 3);
        waitFor("first page", () -> !views(activity.getWindow().getDecorView(), QbankSelectLayout.class, l -> l.getChildCount() > 0).isEmpty());
        choose(activity, "会计科目", 1);
        // back first closes the first-time guides, if shown; then it leaves and saves
        for (int i = 0; i < 6 && userPaper(server, 1, "8001").get("state").getAsInt() != 2; i++) {
            activity.onBackPressed();
            for (int j = 0; j < 10; j++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
        }
        waitFor("saved", () -> userPaper(server, 1, "8001").get("state").getAsInt() == 2);
        JsonObject saved = userPaper(server, 1, "8001");
        assertEquals(0, saved.getAsJsonObject("answers").getAsJsonObject("101").get("state").getAsInt());

        HashMap<String, Object> map = new HashMap<>();
        map.put("source", 1);
        map.put("state", 2);
        map.put("id", "8001");
        map.put("userPaperId", saved.get("userPaperId").getAsString());
        QbankTransferHelper.toAnswerPage(map);
        Intent again = started(QbankAnswerActivity.class.getName());
        assertEquals(saved.get("userPaperId").getAsString(), again.getStringExtra("QBANK_PRIMARY_KEY"));
        track(Robolectric.buildActivity(QbankAnswerActivity.class, again).setup());
        waitFor("continued paper", () -> PaperDataManager.getInstance().getPaper() != null
                && saved.get("userPaperId").getAsString().equals(PaperDataManager.getInstance().getPaper().getUserPaperId())
                && PaperDataManager.getInstance().getTitles().get(0).getTitleState() == 0);
    }
    /** A real-exam paper (source 4) shows its clock, counts down, and when the time is up it must be handed in. */
    @Test
    public void examPaperCountsDownAndIsHandedInWhenTimeIsUp() throws Exception {
        login("13800000001", "pass1234");
        JsonObject saved = new JsonObject();     // left earlier with 2 s of its 60 minutes to go
        saved.addProperty("userPaperId", "5901");
        saved.addProperty("userId", 1);
        saved.addProperty("paperId", "9001");
        saved.addProperty("paperType", 3);
        saved.addProperty("state", 2);
        saved.addProperty("createTime", System.currentTimeMillis());
        saved.addProperty("usedTime", 60 * 60 - 2);
        saved.add("answers", new JsonObject());
        server.store().addToArray("qbUserPapers", saved);
        HashMap<String, Object> map = new HashMap<>();
        map.put("source", 4);
        map.put("state", 2);
        map.put("id", "9001");
        map.put("userPaperId", "5901");
        QbankTransferHelper.toAnswerPage(map);
        ActivityController<QbankAnswerActivity> c =
                track(Robolectric.buildActivity(QbankAnswerActivity.class, started(QbankAnswerActivity.class.getName())).setup());
        QbankAnswerActivity activity = c.get();
        waitFor("paper", () -> PaperDataManager.getInstance().getPaper() != null
                && "5901".equals(PaperDataManager.getInstance().getPaper().getUserPaperId()));
        assertEquals(View.VISIBLE, activity.findViewById(com.evdanix.qbankbase.R.id.qbank_title_iv_jiaojuan).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(com.evdanix.qbankbase.R.id.qbank_title_tv_time).getVisibility());

        waitFor("time-up dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && !views(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class,
                t -> t.getText().toString().contains("考试结束时间已到")).isEmpty());
        clickInLatestDialog("确认");
        waitFor("handed in", () -> userPaper(server, 1, "9001").get("state").getAsInt() == 100);
    }
}
