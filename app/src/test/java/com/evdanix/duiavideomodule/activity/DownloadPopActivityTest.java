/*
 * Exercises the lesson-picker sheet end to end against the test server: the activity is built from
 * the extras the player sends, and tests poll the download engine's stores until a course record
 * or a failed task appears. The engine's state outlives each activity, so every test starts and
 * ends by clearing downloaded courses and queued tasks. The one test that listens for play events
 * registers on the default EventBus, and tearDown unregisters it.
 */
package com.evdanix.duiavideomodule.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.evdanix.duiabang.MineTestSupport;
import com.evdanix.duiavideomiddle.bean.DownCourse;
import com.evdanix.duiavideomiddle.bean.VideoPlayBean;
import com.evdanix.duiavideomiddle.utils.VideoDownUtils;
import com.evdanix.duiavideomodule.R;
import com.evdanix.duiavideomodule.down.VideoCachManagerActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * The "choose lessons to cache" sheet, started as the player starts it (courseId, currentChapterId, lectureId,
 * courseType): the course's lessons come from the stand-in; a tapped lesson is queued and fetched from the video
 * node; "download all" queues the rest (a lesson whose file the node lacks fails and stays counted); a
 * downloaded lesson is handed to the player; the manager button opens the cache manager.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadPopActivityTest {
    /**
     * Course id used in the start extras and to pick this course out of the engine's records.
     */
    static final int COURSE = 820;
    /**
     * One server for the whole class, started before the first test and stopped after the last.
     */
    private static StubServer server;
    private ActivityController<DownloadPopActivity> controller;
    /**
     * Filled by onPlay while this test instance is registered on the EventBus.
     */
    private final List<VideoPlayBean> played = new ArrayList<>();

    @BeforeClass
    public static void startServer() {
        server = MineTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() throws Exception {
        clearDownloads();
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) controller.pause().stop().destroy();
        // The default bus is process-wide, so a registration left behind would keep this instance
        // receiving events in later tests.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        clearDownloads();
    }

    /** Drops what earlier tests left in the download engine: downloaded courses and queued tasks. */
    static void clearDownloads() {
        for (DownCourse c : VideoDownUtils.Companion.getNormalVideoDownCourse()) {
            // Downloaded courses are removed by id first; queued tasks go afterwards in one batch
            // call.
            VideoDownUtils.Companion.deleteDownloadedVideo(c.getCourseId());
        }
        List<com.evdanix.videotransfer.entity.DownloadInfoBean> mine = new ArrayList<>(VideoDownUtils.Companion.getNormalVideoTasks());
        com.evdanix.video.download.api.VideoStorageUtils.getInstance().delDownloadingVideo(mine);
    }

    static Intent startIntent() {
        // courseId is put as an int, the chapter and lecture ids as longs; courseType 1 is later
        // expected on the cache manager's intent.
        return new Intent(RuntimeEnvironment.getApplication(), DownloadPopActivity.class)
                .putExtra("courseId", COURSE)
                .putExtra("currentChapterId", 8210L)
                .putExtra("lectureId", 8201L)
                .putExtra("courseType", 1);
    }

    @Subscribe
    public void onPlay(VideoPlayBean bean) {
        played.add(bean);
    }

    static DownCourse downloaded() {
        for (DownCourse c : VideoDownUtils.Companion.getNormalVideoDownCourse()) {
            // Null when the engine holds no downloaded course with this id, which the waits below
            // poll for.
            if (c.getCourseId() == COURSE) return c;
        }
        return null;
    }

    private ExpandableListView list() {
        return controller.get().findViewById(R.id.exlt_downpop_listview);
    }

    /** Clicks the lesson at flat position pos of the opened list. */
    private void clickRow(int pos) {
        ExpandableListView list = list();
        // Flat position 0 is the first group header, so with that group open, position 1 is its
        // first lesson, the child at (0, 0).
        list.performItemClick(null, pos, list.getItemIdAtPosition(pos));
    }

    @Test
    public void aTappedLessonIsFetchedAndThenPlayed() throws Exception {
        controller = Robolectric.buildActivity(DownloadPopActivity.class, startIntent()).setup();
        ExpandableListView list = list();
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        assertEquals("会计概念", ((com.evdanix.duiavideomiddle.bean.Lecture) list.getExpandableListAdapter().getChild(0, 0)).getLectureName());

        // The first tap on a lesson not yet cached queues it; waitFor polls until the engine
        // stores the course.
        clickRow(1);
        MineTestSupport.waitFor("lesson downloaded", () -> downloaded() != null);
        DownCourse course = downloaded();
        assertEquals("初级会计实务精讲", course.getCourseName());
        assertEquals(1, course.getVideoNum());
        // The course size is expected to equal the byte count of this ASCII text, one character
        // per byte.
        assertEquals("MP4-8201-new-module-lesson-one-content".length(), course.getSize());
        // downState 2 is the value taken as downloaded; the adapter is fetched again through
        // list() on each poll.
        MineTestSupport.waitFor("marked downloaded", () -> ((com.evdanix.duiavideomiddle.bean.Lecture)
                list().getExpandableListAdapter().getChild(0, 0)).getDownState() == 2);

        // Registered only now, so played holds only what the second tap posts.
        EventBus.getDefault().register(this);
        clickRow(1);
        // The count is checked straight after the click, so the event is expected to be delivered
        // on the posting thread.
        assertEquals(1, played.size());
        assertEquals(8210L, played.get(0).getChapterId());
        assertEquals(8201L, played.get(0).getLectureId());
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void downloadAllQueuesEveryLessonAndAMissingFileStaysCounted() throws Exception {
        controller = Robolectric.buildActivity(DownloadPopActivity.class, startIntent()).setup();
        TextView badge = controller.get().findViewById(R.id.tv_downpop_managernum);
        assertEquals(View.GONE, badge.getVisibility());

        controller.get().findViewById(R.id.tv_downpop_all).performClick();
        // Two waits: one for three lessons stored in a single course record, and one for the
        // engine's current task to reach status 500, the failed fourth lesson.
        MineTestSupport.waitFor("three lessons downloaded", () -> downloaded() != null && downloaded().getVideoNum() == 3);
        MineTestSupport.waitFor("the fourth failed", () -> VideoDownUtils.Companion.getCurrentDownloading() != null
                && VideoDownUtils.Companion.getCurrentDownloading().getStatus() == 500);

        // the third lesson's finish refreshes the badge from the main looper, after its row is stored
        MineTestSupport.waitFor("the badge counts the failed lesson", () -> "1".contentEquals(badge.getText()));
        assertEquals(View.VISIBLE, badge.getVisibility());
        for (com.evdanix.videotransfer.entity.DownLoadVideo v : com.evdanix.video.download.api.VideoStorageUtils.getInstance().getCacheVideo(0)) {
            // Only this course's cached rows are checked; each must point at a file present on
            // disk.
            if (v.getCourseId() == COURSE) assertTrue(new File(v.getFilePath()).exists());
        }
    }

    @Test
    public void theManagerButtonOpensTheCacheManager() {
        controller = Robolectric.buildActivity(DownloadPopActivity.class, startIntent()).setup();
        controller.get().findViewById(R.id.tv_downpop_manager).performClick();

        Intent next = MineTestSupport.started(VideoCachManagerActivity.class.getName());
        assertNotNull(next);
        // courseType 1 from the start intent is forwarded to the manager.
        assertEquals(1, next.getIntExtra("courseType", 0));
    }
}
