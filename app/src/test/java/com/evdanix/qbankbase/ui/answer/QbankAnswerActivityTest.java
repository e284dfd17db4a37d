/*
 * Exercises the main answer screen QbankAnswerActivity under Robolectric against a StubServer
 * started anew for every test. A paper is opened as the app opens it:
 * QbankTransferHelper.toAnswerPage gets a map of source, state and ids, and the Intent it started
 * is handed to Robolectric, so the test uses exactly the extras the app builds. Tests change the
 * server's store or routes first, then answer through option clicks, dialogs and the menu. They
 * check both the screen and what the store holds afterwards, such as user papers, wrong sets and
 * error reports. Every activity built through track is ended in tearDown before the server stops.
 */
package com.evdanix.qbankbase.ui.answer;

import com.evdanix.duiabang.MineTestSupport;
import static com.evdanix.qbankbase.QbankTestSupport.clickInLatestDialog;
import static com.evdanix.duiabang.MineTestSupport.login;
import static com.evdanix.duiabang.MineTestSupport.started;
import static com.evdanix.qbankbase.QbankTestSupport.userPaper;
import static com.evdanix.qbankbase.QbankTestSupport.views;
import static com.evdanix.duiabang.MineTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.qbankbase.QbankTestSupport;
import com.evdanix.qbankbase.adpater.ReportGridAdapter;
import com.evdanix.qbankbase.bean.TitlesReport;
import com.evdanix.qbankbase.filter.AudioPlayer;
import com.evdanix.qbankbase.filter.PaperDataManager;
import com.evdanix.qbankbase.view.CorrectWrongDialog;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.Response;
import stubserver.StubServer;

/** Answering a paper (the question bank's main job): opened as the app opens it, answered, handed in, reported. */
@RunWith(RobolectricTestRunner.class)
public class QbankAnswerActivityTest {
    /**
     * A new server for each test, so each test's store and routes start afresh.
     */
    private StubServer server;
    /**
     * Every activity built through track, in building order. A test that ends one itself removes
     * it first, so it is not destroyed twice.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void setUp() {
        server = MineTestSupport.startServer();
    }

    @After
    public void tearDown() {
        // The activities are ended before the server stops.
        for (ActivityController<?> c : controllers) c.pause().stop().destroy();
        server.stop();
    }

    private static Intent answerIntent(int source, String paperId) {
        HashMap<String, Object> map = new HashMap<>();
        // Source picks the paper's kind as the tests below use it: 1 practice, 4 real exam, 11
        // VIP, 12 topic. State 0 opens a fresh copy, while 2 continues a saved one.
        map.put("source", source);
        map.put("state", 0);
        map.put("id", paperId);
        QbankTransferHelper.toAnswerPage(map);
        // started gives the Intent the app started for that class name; the assert fails at once
        // if toAnswerPage started none.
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
        // Several question pages may be built at once, so the page is picked by the text of its
        // first option rather than by position, and the first match is clicked.
        List<QbankSelectLayout> pages = views(activity.getWindow().getDecorView(), QbankSelectLayout.class,
                l -> l.getChildCount() > 0 && ((TextView) l.getChildAt(0)).getText().toString().contains(firstOption));
        assertTrue("no page with option " + firstOption, !pages.isEmpty());
        pages.get(0).getChildAt(index).performClick();
        // Runs the work the click posted to the main looper before the caller checks the result.
        ShadowLooper.idleMainLooper();
    }

    /** Gives title 101 of the stand-in's bank one more field (key as the app's bean reads it). */
    private void setTitle101(String key, String value) {
        JsonArray titles = server.store().getArray("qbTitles");
        // Index 0 of qbTitles is title 101. The key is the short field name the app's bean reads,
        // such as "c" for the audio and "g" for the analysis video used below.
        titles.get(0).getAsJsonObject().addProperty(key, value);
        // Writing the array back keeps the change in the store however getArray hands out its
        // data.
        server.store().putArray("qbTitles", titles);
    }

    private QbankAnswerActivity practicePage() throws Exception {
        // User 1 is logged in; the store lookups below look for userId 1.
        login("13800000001", "pass1234");
        QbankAnswerActivity activity = track(Robolectric.buildActivity(QbankAnswerActivity.class, answerIntent(1, "8001")).setup()).get();
        // Waits for any option layout that has options, that is, the first question drawn.
        waitFor("first page", () -> !views(activity.getWindow().getDecorView(), QbankSelectLayout.class, l -> l.getChildCount() > 0).isEmpty());
        return activity;
    }

    /** Taps "更多" and gives the menu it opened. */
    private static View more(QbankAnswerActivity activity) throws Exception {
        Thread.sleep(1100);                          // the button takes one tap a second
        activity.findViewById(com.evdanix.qbankbase.R.id.qbank_title_iv_more).performClick();
        ShadowLooper.idleMainLooper();
        // The menu is the latest PopupWindow the application shows; its content view holds the
        // menu's entries.
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /**
     * "更多": 收藏 files the title in the user's collection, 纠错 sends the report (also when confirm was first
     * tapped with nothing typed), 分享 gets the share texts.
     */
    @Test
    public void moreMenuCollectsReportsAndSharesTheTitle() throws Exception {
        QbankAnswerActivity activity = practicePage();
        more(activity).findViewById(com.evdanix.qbankbase.R.id.qbank_cl_answer_more_collect).performClick();
        // The collection is matched in the store's JSON text, so any entry with titleId 101 is
        // enough.
        waitFor("collected", () -> server.store().getArray("qbCollects").toString().contains("\"titleId\":101"));

        more(activity).findViewById(com.evdanix.qbankbase.R.id.qbank_cl_answer_more_jiucuo).performClick();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("the error dialog did not open", dialog instanceof CorrectWrongDialog && dialog.isShowing());
        // editText2 is still empty, so this tap only raises the hint toast; the second tap below
        // must still file the report.
        dialog.findViewById(com.evdanix.qbankbase.R.id.onfirm).performClick();    // nothing typed yet: only the hint
        assertEquals("请填写纠错内容", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(com.evdanix.qbankbase.R.id.editText2)).setText("选项重复");
        dialog.findViewById(com.evdanix.qbankbase.R.id.onfirm).performClick();
        waitFor("report filed", () -> server.store().getArray("qbTitleErrors").toString().contains("选项重复"));
        waitFor("dialog closed", () -> !dialog.isShowing());
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
        JsonObject filed = server.store().getArray("qbTitleErrors").get(0).getAsJsonObject();
        assertEquals(101, filed.get("d").getAsInt());    // the title, as the dialog is handed it
        assertEquals(4, filed.get("e").getAsInt());      // the app type

        // Clearing the toasts makes the check below see only a toast raised by share, not the
        // earlier thank-you one.
        ShadowToast.reset();
        more(activity).findViewById(com.evdanix.qbankbase.R.id.qbank_cl_answer_more_share).performClick();
        // Gives the share step 1.5 s; it passes as long as the 该功能暂未开通 toast did not appear.
        MineTestSupport.idleFor(1500);
        assertNotEquals("该功能暂未开通", ShadowToast.getTextOfLatestToast());
    }

    /** The analysis names the right option by its letter and its video plays the lookup's first copy. */
    @Test
    public void analysisShowsTheRightOptionsLetterAndOpensItsVideo() throws Exception {
        // Gives title 101 the analysis video 7001 before the paper loads, so its page is built
        // with it.
        setTitle101("g", "7001");
        QbankAnswerActivity activity = practicePage();
        for (TextView b : views(activity.getWindow().getDecorView(), TextView.class,
                t -> t.getId() == com.evdanix.qbankbase.R.id.qbank_answer_watch_analyze_btn)) b.performClick();
        waitFor("analysis", () -> !views(activity.getWindow().getDecorView(), TextView.class,
                t -> "正确答案：B".contentEquals(t.getText())).isEmpty());
        // The first view reading 视频解析 is the video entry of the analysis just opened.
        views(activity.getWindow().getDecorView(), TextView.class, t -> "视频解析".contentEquals(t.getText())).get(0).performClick();
        Intent[] video = new Intent[1];
        // The assignment inside the condition keeps the found Intent for the assertion after the
        // wait.
        waitFor("player", () -> (video[0] = started(com.evdanix.qbankbase.ui.playvideo.QbankVideoActivity.class.getName())) != null);
        assertEquals("http://video.learnhub.example/qbank/7001-sd.mp4", video[0].getStringExtra("onLineUrl"));
    }

    /** Title 101 with an audio of the given length, played on the practice page. */
    private QbankAnswerActivity playTitleAudio(String url, int millis) throws Exception {
        // ShadowMediaPlayer needs media info registered for a data source before it can prepare
        // it; the info gives the audio its length in ms and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(millis, 0));
        setTitle101("c", url);
        // The AudioPlayer singleton outlives tests, so it is released first to drop any audio a
        // previous test left.
        AudioPlayer.getInstance().release();
        QbankAnswerActivity activity = practicePage();
        // The audio button starts playback; the wait then checks that the player is playing
        // exactly this url.
        activity.findViewById(com.evdanix.qbankbase.R.id.qbank_answer_iv_audio_state).performClick();
        waitFor("playing", () -> AudioPlayer.getInstance().isPlaying(url));
        return activity;
    }

    /** A title's audio is paused once the answer page is no longer shown. */
    @Test
    public void titleAudioPausesWhenTheAnswerPageStops() throws Exception {
        String url = "http://video.learnhub.example/qbank/101.mp3";
        try {
            playTitleAudio(url, 60_000);
            // Controller 0 is the one practicePage tracked. It is taken off the list so tearDown
            // does not end it again after this test destroys it.
            ActivityController<?> c = controllers.remove(0);
            // Pause and stop come before destroy, so the playback must end when the page stops,
            // not only when it is destroyed.
            c.pause().stop();
            assertFalse("still playing", AudioPlayer.getInstance().isPlaying(url));
            c.destroy();
        } finally {
            // Released even when an assertion fails, so the singleton does not carry playing audio
            // into the next test.
            AudioPlayer.getInstance().release();
        }
    }

    /** A 40-minute listening title: letting go of its bar at 90 % plays on from 36:00. */
    @Test
    public void longTitleAudioGoesWhereItsBarIsLeft() throws Exception {
        try {
            // 40 minutes is 2,400,000 ms; 90 % of that is 2,160,000 ms, which the clock shows as
            // 36:00.
            QbankAnswerActivity activity = playTitleAudio("http://video.learnhub.example/qbank/101-long.mp3", 40 * 60_000);
            SeekBar bar = activity.findViewById(com.evdanix.qbankbase.R.id.qbank_answer_sb_audio_progress);
            float x = bar.getWidth() * 0.9f;                     // the finger on the bar at 90 %, then up
            long now = SystemClock.uptimeMillis();
            // Down and up at the same x, 50 ms apart, so the bar sees the finger placed at 90 %
            // and then lifted there.
            bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 1, 0));
            bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, 1, 0));
            ShadowLooper.idleMainLooper();
            TextView time = activity.findViewById(com.evdanix.qbankbase.R.id.qbank_answer_tv_audio_current_time);
            MineTestSupport.idleFor(1500);                       // the player reports its place twice a second
            // The time must start with 36: and the bar must read at least 900; the failure message
            // shows both values.
            assertTrue("at " + time.getText() + ", bar " + bar.getProgress(),
                    time.getText().toString().startsWith("36:") && bar.getProgress() >= 900);
        } finally {
            AudioPlayer.getInstance().release();
        }
    }

    /** A topic's paper (source 12): "聊一聊" opens the forum topic through the app's link. */
    @Test
    public void topicLinkOpensTheForumTopic() throws Exception {
        login("13800000001", "pass1234");
        // The map is built by hand because answerIntent has no place for topicId.
        HashMap<String, Object> map = new HashMap<>();
        map.put("source", 12);
        map.put("state", 0);
        map.put("id", "8001");
        map.put("topicId", 77);
        QbankTransferHelper.toAnswerPage(map);
        QbankAnswerActivity activity = track(Robolectric.buildActivity(QbankAnswerActivity.class,
                started(QbankAnswerActivity.class.getName())).setup()).get();
        // The wait is on the loaded titles (three for paper 8001) rather than on the screen.
        waitFor("paper", () -> PaperDataManager.getInstance().getTitles() != null && PaperDataManager.getInstance().getTitles().size() == 3);
        activity.findViewById(com.evdanix.qbankbase.R.id.qbank_answer_iv_liaoyiliao).performClick();
        ShadowLooper.idleMainLooper();
        ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        Intent topic = app.getNextStartedActivity();
        while (topic != null && (topic.getData() == null || !"launch".equals(topic.getData().getScheme()))) topic = app.getNextStartedActivity();
        assertNotNull("the topic link resolved to nothing", topic);
        assertEquals("launch://4.TopicDetailActivity", topic.getData().toString());
        // getLongExtra gives the default 0 when the extra is missing or not a long, so this also
        // checks that topicId was put in as a long.
        assertEquals(77L, topic.getLongExtra("topicId", 0));
    }

    @Test
    public void practicePaperIsAnsweredHandedInScoredAndReported() throws Exception {
        login("13800000001", "pass1234");
        ActivityController<QbankAnswerActivity> c = track(Robolectric.buildActivity(QbankAnswerActivity.class, answerIntent(1, "8001")).setup());
        QbankAnswerActivity activity = c.get();
        waitFor("paper", () -> PaperDataManager.getInstance().getPaper() != null
                && PaperDataManager.getInstance().getTitles() != null
                && PaperDataManager.getInstance().getTitles().size() == 3);
        // Opening alone creates the user copy on the server, with state 0.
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
        // 1 right of 3 titles, with 104 unanswered: 1 / 3 × 100 = 33.3.
        assertEquals(33.3, done.get("scoreOrRate").getAsDouble(), 0.001);
        boolean filedWrong = false;
        for (JsonElement e : server.store().getArray("qbWrongs")) {
            JsonObject w = e.getAsJsonObject();
            filedWrong |= w.get("userId").getAsInt() == 1 && w.get("titleId").getAsInt() == 102;
        }
        assertTrue("wrong title not in the wrong set", filedWrong);

        Intent[] reportIntent = new Intent[1];   // the server has stored it; the app opens the report on its answer
        waitFor("report opened", () -> (reportIntent[0] = started(QbankAnswerReportActivity.class.getName())) != null);
        // The report is opened for the copy just handed in: its extra carries that copy's
        // userPaperId.
        assertEquals(done.get("userPaperId").getAsString(), reportIntent[0].getStringExtra("QBANK_USERPAPERNUMBER"));
        QbankAnswerReportActivity report = track(Robolectric.buildActivity(QbankAnswerReportActivity.class, reportIntent[0]).setup()).get();
        waitFor("report", () -> report.getPresenter().getReport() != null);
        TitlesReport figures = report.getPresenter().getReport();
        assertEquals(33.3, figures.getScoreOrRate(), 0.001);
        assertEquals(66.7, figures.getAllHighScore(), 0.001);    // user 2's earlier try of the same paper
        // The average of this try and user 2's is (33.3 + 66.7) / 2 = 50.0, and rank 2 puts 33.3
        // behind 66.7.
        assertEquals(50.0, figures.getAllAverageScoreOrRate(), 0.001);
        assertEquals(2, figures.getAllRank());
    }

    /** The report screen that the hand-in started, its list scrolled down to its end. */
    private RecyclerView reportScrolledDown() throws Exception {
        Intent[] reportIntent = new Intent[1];
        waitFor("report opened", () -> (reportIntent[0] = started(QbankAnswerReportActivity.class.getName())) != null);
        QbankAnswerReportActivity report = track(Robolectric.buildActivity(QbankAnswerReportActivity.class, reportIntent[0]).setup()).get();
        RecyclerView list = report.findViewById(com.evdanix.qbankbase.R.id.report_listview);
        // The first row's holder exists only once the adapter is set and the list has been laid
        // out, so this waits for drawn rows.
        waitFor("the report's rows", () -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(0) != null);
        // Scrolling 5000 px down makes the list lay out and bind the rows near its end, which the
        // callers check.
        list.scrollBy(0, 5000);
        return list;
    }

    /** A material title (template 4) sent without its sub-questions neither stops the paper nor its report's grid. */
    @Test
    public void materialTitleWithoutSubQuestionsIsAnsweredAndReported() throws Exception {
        JsonArray titles = server.store().getArray("qbTitles");
        // Adding "j" = 4 turns 104 into a material title while it still has no "fs" field.
        titles.get(3).getAsJsonObject().addProperty("j", 4);     // title 104 of paper 8001, no "fs"
        server.store().putArray("qbTitles", titles);
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.currentThread().getUncaughtExceptionHandler();
        // Uncaught exceptions on this thread go into crashes, which the asserts below report; the
        // earlier handler is restored in finally.
        Thread.currentThread().setUncaughtExceptionHandler((t, e) -> crashes.add(e));   // what would end the app
        try {
            QbankAnswerActivity activity = practicePage();
            assertEquals("opening crashed: " + crashes, 0, crashes.size());
            choose(activity, "会计科目", 1);
            activity.findViewById(com.evdanix.qbankbase.R.id.qbank_title_iv_jiaojuan).performClick();
            ShadowLooper.idleMainLooper();
            clickInLatestDialog("交卷");
            RecyclerView list = reportScrolledDown();
            // The answer grid is found by its ReportGridAdapter among the report list's views
            // after the scroll.
            assertFalse("no answer grid", views(list, GridView.class, g -> g.getAdapter() instanceof ReportGridAdapter).isEmpty());
            assertEquals("the report crashed: " + crashes, 0, crashes.size());
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(before);
        }
    }

    /** A real-exam paper's report opens also when the server's statistic lists no groups. */
    @Test
    public void reportOpensWhenTheStatisticHasNoGroups() throws Exception {
        JsonObject statistic = new JsonObject();
        // The statistic carries only "a" with the paper id and no group list.
        statistic.addProperty("a", "9001");
        for (String host : new String[]{"tiku.api.test.learnhub.example", "tiku.api.rd.learnhub.example", "tiku.api.learnhub.example"}) {
            // The same handler is routed for each of the three hosts listed, so the reply is the
            // same whichever of them is called.
            server.route(host, "POST", "/app/exam/statistic_group", req -> Response.ok(statistic));
        }
        // 3598 s used: 2 s of the 60 minutes remain, so the time-up dialog comes almost at once.
        handInSavedExamPaper(60 * 60 - 2);
        RecyclerView list = reportScrolledDown();
        // A holder at position 2 means the report list has a third row after the scroll.
        assertNotNull("no last row", list.findViewHolderForAdapterPosition(2));
    }

    @Test
    public void vipPaperOpensOnlyOnceTheUserIsVip() throws Exception {
        login("13800000001", "pass1234");
        Intent intent = answerIntent(11, "9002");
        ActivityController<QbankAnswerActivity> refused = Robolectric.buildActivity(QbankAnswerActivity.class, intent).setup();
        // 25 rounds of a 20 ms sleep and a looper idle give the refused opening about half a
        // second, since a refusal leaves nothing to wait on.
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // userPaper returns null when no copy exists for user 1 and paper 9002.
        assertNull("a non-VIP user got the VIP paper", userPaper(server, 1, "9002"));
        // Not tracked, so it is ended here rather than in tearDown.
        refused.pause().stop().destroy();

        JsonArray vip = new JsonArray();
        vip.add(new JsonPrimitive(1));
        // Listing id 1 in qbVipUsers makes user 1 a VIP for the second opening.
        server.store().putArray("qbVipUsers", vip);
        track(Robolectric.buildActivity(QbankAnswerActivity.class, answerIntent(11, "9002")).setup());
        // The message shows how many user papers the store holds, to help when the wait fails.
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
            // About 200 ms of looper time after each press lets what the press started finish
            // before the state is read again.
            for (int j = 0; j < 10; j++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
        }
        waitFor("saved", () -> userPaper(server, 1, "8001").get("state").getAsInt() == 2);
        JsonObject saved = userPaper(server, 1, "8001");
        // Answer 101 was B, the right one, saved with state 0.
        assertEquals(0, saved.getAsJsonObject("answers").getAsJsonObject("101").get("state").getAsInt());

        HashMap<String, Object> map = new HashMap<>();
        map.put("source", 1);
        // State 2 with the saved userPaperId asks to continue that copy rather than start a new
        // one.
        map.put("state", 2);
        map.put("id", "8001");
        map.put("userPaperId", saved.get("userPaperId").getAsString());
        QbankTransferHelper.toAnswerPage(map);
        Intent again = started(QbankAnswerActivity.class.getName());
        // QBANK_PRIMARY_KEY is the extra that carries the copy's id into the answer page.
        assertEquals(saved.get("userPaperId").getAsString(), again.getStringExtra("QBANK_PRIMARY_KEY"));
        track(Robolectric.buildActivity(QbankAnswerActivity.class, again).setup());
        // PaperDataManager is a singleton, so the wait matches the userPaperId to be sure the
        // loaded paper is the continued copy. Title 0's state 0 shows the saved answer was
        // restored.
        waitFor("continued paper", () -> PaperDataManager.getInstance().getPaper() != null
                && saved.get("userPaperId").getAsString().equals(PaperDataManager.getInstance().getPaper().getUserPaperId())
                && PaperDataManager.getInstance().getTitles().get(0).getTitleState() == 0);
    }
    /** A real-exam paper (source 4) shows its clock, counts down, and when the time is up it must be handed in. */
    @Test
    public void examPaperCountsDownAndIsHandedInWhenTimeIsUp() throws Exception {
        // 60 * 60 - 2 = 3598 s used of the paper's 3600.
        handInSavedExamPaper(60 * 60 - 2);       // left earlier with 2 s of its 60 minutes to go
    }

    /** A saved exam paper already past its 60 minutes is handed in with the paper's full time, in seconds. */
    @Test
    public void overrunExamPaperIsHandedInWithItsFullTime() throws Exception {
        handInSavedExamPaper(60 * 60 + 100);
        // 3700 s were saved, but the hand-in records 3600, the full 60 minutes.
        assertEquals(60 * 60, userPaper(server, 1, "9001").get("usedTime").getAsLong());
    }

    /** Opens user paper 5901 of real-exam paper 9001, saved with usedTime seconds, and hands it in when time is up. */
    private void handInSavedExamPaper(long usedTime) throws Exception {
        login("13800000001", "pass1234");
        // The saved copy is put straight into the store instead of being made by answering, so
        // usedTime can be set freely.
        JsonObject saved = new JsonObject();
        saved.addProperty("userPaperId", "5901");
        saved.addProperty("userId", 1);
        saved.addProperty("paperId", "9001");
        saved.addProperty("paperType", 3);
        saved.addProperty("state", 2);
        saved.addProperty("createTime", System.currentTimeMillis());
        saved.addProperty("usedTime", usedTime);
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
        // A real-exam paper shows both the hand-in button and the clock.
        assertEquals(View.VISIBLE, activity.findViewById(com.evdanix.qbankbase.R.id.qbank_title_iv_jiaojuan).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(com.evdanix.qbankbase.R.id.qbank_title_tv_time).getVisibility());

        // The time-up dialog is found by its text 考试结束时间已到 among the views of the latest dialog,
        // which must also be showing.
        waitFor("time-up dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && !views(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class,
                t -> t.getText().toString().contains("考试结束时间已到")).isEmpty());
        // After 确认 the copy must reach state 100, the handed-in state.
        clickInLatestDialog("确认");
        waitFor("handed in", () -> userPaper(server, 1, "9001").get("state").getAsInt() == 100);
    }
}
