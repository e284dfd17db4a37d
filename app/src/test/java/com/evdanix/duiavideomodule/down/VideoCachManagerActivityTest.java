/*
 * Checks the cache manager screen on top of a real download run: each content test first drives
 * the lesson picker through "download all" and waits for three stored lessons and one failed task.
 * It then builds the manager from the intent the picker's manager button recorded. Robolectric
 * records started activities instead of launching them, so the test builds each next screen itself
 * from that intent. Download records and files live in the shared storage singleton, so setUp and
 * tearDown clear them, and tearDown destroys both activities.
 */
package com.evdanix.duiavideomodule.down;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.duiabang.MineTestSupport;
import com.evdanix.duiavideomiddle.bean.DownCourse;
import com.evdanix.duiavideomiddle.utils.VideoDownUtils;
import com.evdanix.duiavideomodule.R;
import com.evdanix.duiavideomodule.activity.DownloadPopActivity;
import com.evdanix.duiavideomodule.activity.DownloadPopActivityTest;
import com.evdanix.duiavideomodule.adapter.VideoCacheManagerAdapter;
import com.evdanix.video.download.api.VideoStorageUtils;
import com.evdanix.videotransfer.entity.DownLoadVideo;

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
 * The cache manager, opened from the lesson picker's manager button: it lists the downloaded course and shows
 * the lesson left in the queue (its file is not on the node, so it failed); edit, select all and delete remove
 * the course's files; with nothing downloaded the empty view shows and editing is off.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoCachManagerActivityTest {
    private static final int COURSE = 820;
    private static StubServer server;
    /**
     * Kept in a field so tearDown can destroy the picker too, since it stays alive while the
     * manager is tested.
     */
    private ActivityController<DownloadPopActivity> picker;
    private ActivityController<VideoCachManagerActivity> controller;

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
        if (picker != null) picker.pause().stop().destroy();
        clearDownloads();
    }

    private static void clearDownloads() {
        // Same cleanup as the picker test: downloaded courses by id, then every queued task in one
        // call.
        for (DownCourse c : VideoDownUtils.Companion.getNormalVideoDownCourse()) {
            VideoDownUtils.Companion.deleteDownloadedVideo(c.getCourseId());
        }
        List<com.evdanix.videotransfer.entity.DownloadInfoBean> mine = new ArrayList<>(VideoDownUtils.Companion.getNormalVideoTasks());
        VideoStorageUtils.getInstance().delDownloadingVideo(mine);
    }

    private static List<DownLoadVideo> videos() {
        List<DownLoadVideo> mine = new ArrayList<>();
        // Only rows of COURSE count, so records of any other course do not change the sizes
        // compared below.
        for (DownLoadVideo v : VideoStorageUtils.getInstance().getCacheVideo(0)) {
            if (v.getCourseId() == COURSE) mine.add(v);
        }
        return mine;
    }

    /** The lesson picker as the player starts it; "download all", then its manager button's intent. */
    private Intent downloadAllAndOpenManager() throws InterruptedException {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), DownloadPopActivity.class)
                .putExtra("courseId", COURSE).putExtra("currentChapterId", 8210L)
                .putExtra("lectureId", 8201L).putExtra("courseType", 1);
        picker = Robolectric.buildActivity(DownloadPopActivity.class, start).setup();
        picker.get().findViewById(R.id.tv_downpop_all).performClick();
        // Polls the stored rows, not the course record; three rows means the three lessons whose
        // files the node has.
        MineTestSupport.waitFor("three lessons downloaded", () -> videos().size() == 3);
        MineTestSupport.waitFor("the fourth failed", () -> VideoDownUtils.Companion.getCurrentDownloading() != null
                && VideoDownUtils.Companion.getCurrentDownloading().getStatus() == 500);
        picker.get().findViewById(R.id.tv_downpop_manager).performClick();
        // Returns the recorded intent so the caller can build the manager from exactly what the
        // picker sent.
        return MineTestSupport.started(VideoCachManagerActivity.class.getName());
    }

    private TextView text(int id) {
        return controller.get().findViewById(id);
    }

    @Test
    public void theDownloadedCourseIsListedAndDeleted() throws Exception {
        Intent open = downloadAllAndOpenManager();
        controller = Robolectric.buildActivity(VideoCachManagerActivity.class, open).setup();

        RecyclerView rv = controller.get().findViewById(R.id.video_rv_mc_cachelist);
        VideoCacheManagerAdapter adapter = (VideoCacheManagerAdapter) rv.getAdapter();
        // One entry: the three lessons are grouped under their single course.
        assertEquals(1, adapter.getData().size());
        DownCourse course = adapter.getData().get(0);
        assertEquals("初级会计实务精讲", course.getCourseName());
        assertEquals(3, course.getVideoNum());
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.video_cl_mc_downloading).getVisibility());
        // The queue card shows the remaining lesson with the failure text in place of a size, and
        // a queue count of one.
        assertEquals("缓存失败", text(R.id.video_tv_mc_size).getText().toString());
        assertEquals("1", text(R.id.video_tv_mc_downloadingnum).getText().toString());
        assertEquals(View.GONE, text(R.id.video_tv_mc_nodata).getVisibility());

        // File paths are collected before deleting, because the records that hold them are gone
        // afterwards.
        List<File> files = new ArrayList<>();
        for (DownLoadVideo v : videos()) files.add(new File(v.getFilePath()));
        text(R.id.video_tv_mc_edit).performClick();
        text(R.id.video_tv_mc_all).performClick();
        // The delete label counts selected courses, so one selected course shows 1 although it
        // holds three lessons.
        assertEquals("删除(1)", text(R.id.video_tv_mc_del).getText().toString());
        text(R.id.video_tv_mc_del).performClick();

        assertTrue(adapter.getData().isEmpty());
        assertTrue(videos().isEmpty());
        for (File f : files) assertFalse(f.exists());
        // After the delete, the edit button's text is back to its idle label.
        assertEquals("编辑", text(R.id.video_tv_mc_edit).getText().toString());
    }

    @Test
    public void aCourseOpensItsLessonsAndTheCardOpensTheQueue() throws Exception {
        Intent open = downloadAllAndOpenManager();
        controller = Robolectric.buildActivity(VideoCachManagerActivity.class, open).setup();
        RecyclerView rv = controller.get().findViewById(R.id.video_rv_mc_cachelist);
        // An exact 1080 by 1920 measure and layout make the RecyclerView bind its rows; without a
        // layout pass it has no view holder for position 0.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);

        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent lessons = MineTestSupport.started(VideoDownloadedActivity.class.getName());
        assertNotNull(lessons);
        // courseId is read as a long here and compared with the int 820 widened to long.
        assertEquals(COURSE, lessons.getLongExtra("courseId", 0));
        assertEquals("初级会计实务精讲", lessons.getStringExtra("courseName"));
        assertEquals(1, lessons.getIntExtra("courseType", 0));

        // The queue card itself opens the downloading screen.
        controller.get().findViewById(R.id.video_cl_mc_downloading).performClick();
        assertNotNull(MineTestSupport.started(VideoDownloadingActivity.class.getName()));
    }

    @Test
    public void withNothingDownloadedTheEmptyViewShowsAndEditIsOff() {
        // An intent with no extras; setUp has already cleared all downloads, so there is nothing
        // to list.
        controller = Robolectric.buildActivity(VideoCachManagerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoCachManagerActivity.class)).setup();

        assertEquals(View.VISIBLE, text(R.id.video_tv_mc_nodata).getVisibility());
        assertFalse(text(R.id.video_tv_mc_edit).isEnabled());
        assertEquals(View.GONE, controller.get().findViewById(R.id.video_cl_mc_downloading).getVisibility());
        // Nothing was queued in this test, so the engine reports no current task.
        assertNull(VideoDownUtils.Companion.getCurrentDownloading());
    }
}
