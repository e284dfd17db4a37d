/*
 * Drives the DbDownUtil singleton against its greenDAO tables under Robolectric. Each task's state
 * decides whether the queries with 3 list it as downloading or downloaded, and calling update
 * after changing the state moves it between the two lists. queryExist tells stored, new and
 * address-less tasks apart. The course table is filled by addDownloadCourse and emptied through
 * DownLoadCourseDao, and a file stamped with a higher schema version still opens. Each test uses
 * its own video ids.
 */
package com.evdanix.video.rxdownload.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.database.sqlite.SQLiteDatabase;

import com.evdanix.video.bean.DaoMaster;
import com.evdanix.video.bean.DownLoadCourse;
import com.evdanix.video.bean.DownloadInfoBean;
import com.evdanix.video.db.DownLoadCourseDao;

import org.greenrobot.greendao.database.StandardDatabase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The old video module's download tables; a task counts as downloaded once its state is 5. */
@RunWith(RobolectricTestRunner.class)
public class DbDownUtilTest {

    /**
     * Every task gets video type 3 and course 77, and its save path is built from the id:
     * task("502", …) saves to /sdcard/video/502.mp4, which queryDowningByFilepath looks up later.
     */
    private static DownloadInfoBean task(String videoId, int state, String url) {
        DownloadInfoBean task = new DownloadInfoBean();
        task.setVideoId(videoId);
        task.setVideoType(3);
        task.setStateInte(state);
        task.setCourseId(77);
        task.setDownloadUrl(url);
        task.setFileSavePath("/sdcard/video/" + videoId + ".mp4");
        return task;
    }

    @Test
    public void aFinishedTaskLeavesTheDownloadingListForTheDownloadedOne() {
        DbDownUtil db = DbDownUtil.getInstance();
        DownloadInfoBean paused = task("501", 2, "http://video.example/501.mp4");
        DownloadInfoBean running = task("502", 1, "http://video.example/502.mp4");
        db.save(paused);
        db.save(running);
        // Before the update, the tasks in states 2 and 1 both count as downloading and none as
        // downloaded.
        assertEquals(2, db.queryDowningAll(3).size());
        assertEquals(0, db.queryDownedAll(3).size());

        running.setStateInte(5);
        // update writes back the changed state 5, after which only 501 is downloading and 502 is
        // downloaded.
        db.update(running);

        assertEquals(1, db.queryDowningAll(3).size());
        assertEquals("501", db.queryDowningAll(3).get(0).getVideoId());
        assertEquals("502", db.queryDownedAll(3).get(0).getVideoId());
        // The lookup by saved file path still finds 502 after it has left the downloading list.
        assertEquals("502", db.queryDowningByFilepath("/sdcard/video/502.mp4").getVideoId());
    }

    @Test
    public void aTaskIsNewOnlyWithAUrlAndNotStoredYet() {
        DbDownUtil db = DbDownUtil.getInstance();
        DownloadInfoBean stored = task("601", 0, "http://video.example/601.mp4");
        stored.setVideoType(4);
        db.save(stored);

        // queryExist answers 2 for a stored id even though the stored task has type 4 and the
        // probe type 3, answers 1 for an id not stored yet, and answers -1 when the download URL
        // is empty.
        assertEquals(2, db.queryExist(task("601", 0, "http://video.example/601.mp4")));
        assertEquals(1, db.queryExist(task("602", 0, "http://video.example/602.mp4")));
        assertEquals(-1, db.queryExist(task("603", 0, "")));
    }

    @Test
    public void aDownloadedCourseIsListedUntilDeleted() {
        DownloadInfoBean task = task("701", 5, "http://video.example/701.mp4");
        task.setCourseId(88);
        task.setSkuId(1);
        task.setDiccodeName("初级会计实务");
        // The course row is created from the task, and the course name read back through
        // DownLoadCourseDao shows the copied field.
        DbDownUtil.getInstance().addDownloadCourse(task);

        DownLoadCourse course = DownLoadCourseDao.getInstance().findByCourseId(88);
        assertNotNull(course);
        assertEquals("初级会计实务", course.getDiccodeName());

        DownLoadCourseDao.getInstance().deletebyCourseId(88);
        assertNull(DownLoadCourseDao.getInstance().findByCourseId(88));
    }

    @Test
    public void aDatabaseOfANewerVersionStillOpens() {
        // As left behind by a newer app version before an older one was installed.
        File file = RuntimeEnvironment.getApplication().getDatabasePath("video.db");
        // openOrCreateDatabase cannot create the file inside a databases folder that does not
        // exist yet.
        file.getParentFile().mkdirs();
        SQLiteDatabase newer = SQLiteDatabase.openOrCreateDatabase(file, null);
        // The tables are created only if absent, then the stored version is raised one above
        // DaoMaster.SCHEMA_VERSION, so DbDownUtil must open a file whose version is ahead of its
        // own schema.
        DaoMaster.createAllTables(new StandardDatabase(newer), true);
        newer.setVersion(DaoMaster.SCHEMA_VERSION + 1);
        newer.close();

        DbDownUtil db = DbDownUtil.getInstance();
        db.save(task("801", 2, "http://video.example/801.mp4"));
        assertEquals(1, db.queryDowningAll(3).size());
    }
}
