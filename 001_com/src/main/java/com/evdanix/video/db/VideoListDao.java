package com.evdanix.video.db;

import android.content.Context;

import com.evdanix.video.bean.Lecture;

/**
 * The video module's lesson list (table LECTURE).
 */
public class VideoListDao {
    private static VideoListDao instence;
    private VideoListDao() {
    }

    public static synchronized VideoListDao getInstence(Context context) {
        if (instence == null) {
            instence = new VideoListDao();
        }
        return instence;
    }

    /** The lesson with this id, or null when it is not in the list. */
    public Lecture getLectureByLectureId(Context ctx, int lectureId) {
        return SQLiteHelper.getHelper(ctx).getDaoSession().getLectureDao().load((long) lectureId);
    }
}
