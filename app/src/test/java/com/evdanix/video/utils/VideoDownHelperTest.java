/*
 * Runs each test with a new VideoDownHelper whose tables are opened by initDB. A finish callback
 * collects the ids of finished lessons, and setUp deletes any queued or downloaded lessons
 * numbered 710x left from earlier runs. One stub server, started once for the class, serves the
 * tests. Most tests add lessons through addVideoDownloadList, then poll with
 * MineTestSupport.waitFor until a lesson has finished or reached a given state. After that they
 * check the answers given to the add callback and what the helper lists.
 */
package com.evdanix.video.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import android.content.SharedPreferences;

import com.evdanix.duiabang.MineTestSupport;
import com.evdanix.duiavideomiddle.record.UploadServiceManager;
import com.evdanix.videotransfer.VideoTransferHelper;
import com.evdanix.video.download.api.VideoStorageUtils;
import com.evdanix.videotransfer.entity.DownLoadCourse;
import com.evdanix.videotransfer.entity.DownLoadVideo;
import com.evdanix.videotransfer.entity.DownloadInfoBean;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.StubServer;
import unnamed.AddDownloadCallback;

/**
 * The old video module's offline downloads, through the API the app's start creates (VideoTransferHelper
 * makes a VideoDownHelper): a lesson is added, fetched from its node, listed as downloaded and deleted; the
 * queue refuses repeats and lessons without an address; a failed node is switched to the backup one; "Wi-Fi
 * only" keeps a task paused until it is started. The user's watch records go to the server and come back through the
 * bridge, as the login receiver syncs them.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoDownHelperTest {
    /**
     * This is the primary download node; the lesson id is appended, so lesson 7101 is fetched from
     * NODE + "7101".
     */
    private static final String NODE = "http://video.api.test.learnhub.example/video/download?id=";
    private static StubServer server;
    /**
     * The finish callback adds to this list while waitFor polls it, possibly from another thread,
     * so a copy-on-write list is used.
     */
    private final List<String> finished = new CopyOnWriteArrayList<>();
    /**
     * Holds the add callback's answers in call order: "added" for a success, otherwise the failure
     * message. Tests read them by index.
     */
    private final List<String> answers = new ArrayList<>();
    private final AddDownloadCallback callback = new AddDownloadCallback() {
        @Override
        public void addSuccess() {
            answers.add("added");
        }

        @Override
        public void addFailure(String msg) {
            answers.add(msg);
        }
    };
    private VideoDownHelper helper;

    @BeforeClass
    public static void startServer() {
        server = MineTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        helper = new VideoDownHelper();
        // initDB comes before the list queries and deletions below, which read the download
        // tables.
        helper.initDB();
        // Each finished lesson's video id is recorded here, and the tests wait on this list
        // instead of sleeping.
        VideoStorageUtils.getInstance().setVideoDownloadFinishCallback(bean -> finished.add(bean.getVideoId()));
        // Drop what an earlier run left of these lessons.
        for (DownloadInfoBean task : helper.getDownloadingVideoList()) {
            // Only ids starting with 710 belong to these tests, so other queued tasks stay. Each
            // one is passed to delDownloadingVideo inside a one-element list.
            if (task.getVideoId().startsWith("710")) {
                List<DownloadInfoBean> one = new ArrayList<>();
                one.add(task);
                helper.delDownloadingVideo(one);
            }
        }
        // Downloaded lessons of these tests are removed as well, so counts such as done.size()
        // start from zero.
        helper.delDownloadedVideo(videos(helper.getCacheVideo(0)));
    }

    /**
     * Keeps downloaded lessons whose id divided by ten is 710. Integer division makes 7101 / 10
     * equal 710, so ids 7100 to 7109 pass.
     */
    private static List<DownLoadVideo> videos(List<DownLoadVideo> all) {
        List<DownLoadVideo> mine = new ArrayList<>();
        for (DownLoadVideo v : all) {
            if (v.getDuiaId() / 10 == 710) mine.add(v);
        }
        return mine;
    }

    /**
     * Searches the downloading list again on each call, so a polled state is always current;
     * returns null when the id is not queued.
     */
    private DownloadInfoBean task(String videoId) {
        for (DownloadInfoBean task : helper.getDownloadingVideoList()) {
            if (task.getVideoId().equals(videoId)) return task;
        }
        return null;
    }

    @Test
    public void aLessonIsDownloadedListedAndDeleted() throws Exception {
        // The arguments are the lesson id, course id, chapter id, title, node URL, cover, course
        // name, then 0 and the callback, as the assertions below read them back.
        helper.addVideoDownloadList(7101, 301, 41, "第一讲", NODE + "7101", "http://pic.example/c.png", "初级会计实务", 0, callback);
        MineTestSupport.waitFor("download finished", () -> finished.contains("7101"));

        assertEquals("added", answers.get(0));
        List<DownLoadVideo> done = videos(helper.getCacheVideo(0));
        assertEquals(1, done.size());
        assertEquals("第一讲", done.get(0).getTitle());
        assertEquals(41, done.get(0).getChapterId());
        File file = new File(done.get(0).getFilePath());
        // The file's full contents are compared, so a truncated or padded download fails here.
        assertEquals("MP4-7101-0123456789abcdefghijklmnopqrstuvwxyz-lesson-one",
                new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        DownLoadCourse course = null;
        for (DownLoadCourse c : helper.getDownloadedCourseByLG(0)) {
            if (c.getCourseId() == 301) course = c;
        }
        assertEquals("初级会计实务", course.getDiccodeName());
        // The DownLoadVideoDao lookup answers the string "true" for a lesson id it has stored.
        assertEquals("true", com.evdanix.video.db.DownLoadVideoDao.getInstance().find(7101L));

        // A second lesson of the course: the course is still listed once, and the cached-course list has it.
        helper.addVideoDownloadList(7103, 301, 41, "第三讲", NODE + "7103", "", "初级会计实务", 0, callback);
        MineTestSupport.waitFor("download finished", () -> finished.contains("7103"));
        int listed = 0;
        for (DownLoadCourse c : helper.getDownloadedCourseByLG(0)) {
            if (c.getCourseId() == 301) listed++;
        }
        assertEquals(1, listed);
        boolean cached = false;
        for (DownLoadCourse c : helper.getCacheCourse()) {
            cached |= c.getCourseId() == 301;
        }
        assertTrue(cached);
        assertTrue("its lessons are not of type 1", helper.getCacheCourse(1).stream().noneMatch(c -> c.getCourseId() == 301));

        List<DownLoadCourse> del = new ArrayList<>();
        del.add(course);
        // Deleting the course takes its lessons with it: the file, the downloaded list entries and
        // the cached course all disappear.
        helper.delDownloadedCourse(del);
        assertFalse(file.exists());
        assertTrue(videos(helper.getCacheVideo(0)).isEmpty());
        assertTrue(helper.getCacheCourse().stream().noneMatch(c -> c.getCourseId() == 301));
    }

    @Test
    public void theQueueRefusesARepeatAndALessonWithoutAddress() throws Exception {
        // Two identical adds and one with an empty URL are made in a row, so the answers arrive as
        // added, repeat refused, address missing.
        helper.addVideoDownloadList(7101, 301, 41, "第一讲", NODE + "7101", "", "初级会计实务", 0, callback);
        helper.addVideoDownloadList(7101, 301, 41, "第一讲", NODE + "7101", "", "初级会计实务", 0, callback);
        helper.addVideoDownloadList(7104, 301, 41, "第四讲", "", "", "初级会计实务", 0, callback);
        MineTestSupport.waitFor("download finished", () -> finished.contains("7101"));

        assertEquals("added", answers.get(0));
        assertEquals("该视频已在下载列表中", answers.get(1));
        assertEquals("获取下载地址失败", answers.get(2));
    }

    @Test
    public void aFailedNodeIsSwitchedToTheBackupOne() throws Exception {
        // The primary node fails for 7102, so the test waits until the task's state reaches 4.
        helper.addVideoDownloadList(7102, 302, 42, "第二讲", NODE + "7102", "", "经济法基础", 0, callback);
        MineTestSupport.waitFor("node failed", () -> task("7102") != null && task("7102").getStateInte() == 4);
        DownloadInfoBean failed = task("7102");
        // The backup URL is set on the very bean passed to stopOrStartDownloadInfoVideo, and the
        // restart fetches from it.
        failed.setBakUrl("http://videobak.api.test.learnhub.example/video/download?id=7102");

        helper.stopOrStartDownloadInfoVideo(failed, null, 0);
        MineTestSupport.waitFor("download finished", () -> finished.contains("7102"));

        assertEquals(5, task("7102").getStateInte());
        // After the restart the task finished in state 5 with current node 1, the backup.
        assertEquals(1, task("7102").getCurrentNode());
        assertEquals(1, videos(helper.getCacheVideo(0)).size());
    }

    @Test
    public void wifiOnlyKeepsTheTaskPausedUntilStarted() throws Exception {
        // The active network is made a connected mobile one, so the Wi-Fi-only rule comes into
        // play.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        // The leading true selects Wi-Fi only. On mobile the task is stored in state 2 without
        // starting, and it still counts as downloading.
        helper.addVideoDownloadList(true, 7103, 303, 43, "第三讲", NODE + "7103", "", "会计实务", 0, callback);
        DownloadInfoBean paused = task("7103");
        assertEquals(2, paused.getStateInte());
        assertEquals(1, helper.getDownloadingInfoCount());

        // An explicit start lets the paused task download over mobile anyway.
        helper.stopOrStartDownloadInfoVideo(paused, null, 0);
        MineTestSupport.waitFor("download finished", () -> finished.contains("7103"));
        assertEquals(5, task("7103").getStateInte());
    }

    @Test
    public void watchRecordsAreSyncedWithTheUsersHistory() throws Exception {
        // The login goes to the stub server. The finally block logs out and clears the server's
        // store even when an assertion fails.
        MineTestSupport.login("13800000001", "pass1234");
        Context app = RuntimeEnvironment.getApplication();
        try {
            // Saves a local watch record for 820 and 8202 with watch time 30 and progress 15000;
            // uploadVideoHistory sends it as one restVideoHistory entry.
            UploadServiceManager.getUploadManager(app).saveUploadVideoData(820, 8202L, 30, 15000, 0, 2, "会计要素", 0, "");
            VideoTransferHelper.getInstance().uploadVideoHistory();
            MineTestSupport.waitFor("history sent", () -> server.store().getArray("restVideoHistory").size() == 1);
            assertEquals(30, server.store().getArray("restVideoHistory").get(0).getAsJsonObject().get("watchTime").getAsInt());

            SharedPreferences prefs = app.getSharedPreferences(UploadServiceManager.PREFS, Context.MODE_PRIVATE);
            // Clearing the local prefs means the progress read at the end can only come from the
            // downloaded history.
            prefs.edit().clear().commit();
            List<Boolean> done = new ArrayList<>();
            VideoTransferHelper.getInstance().downloadVideoHistory(done::add);
            MineTestSupport.waitFor("history fetched", () -> !done.isEmpty());
            assertTrue(done.get(0));
            // Each record is stored as JSON under the key made of the two ids joined by an
            // underscore, here 820_8202.
            assertEquals(15000, new JSONObject(prefs.getString("820_8202", "{}")).getInt("progress"));
        } finally {
            duia.duiaapp.login.core.helper.LoginUserInfoHelper.getInstance().resetUserInfo();
            server.store().reset();
        }
    }
}
