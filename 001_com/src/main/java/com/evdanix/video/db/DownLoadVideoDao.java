package com.evdanix.video.db;

import com.evdanix.video.bean.DownLoadVideo;
import com.evdanix.video.bean.Lecture;

import java.util.List;

import unnamed.AppContextHolder;

/**
 * The downloaded videos (table DOWN_LOAD_VIDEO), keyed for the callers by the lesson id (duiaId). Lists come
 * in chapter order, then lesson order; a list is never null.
 */
public class DownLoadVideoDao {
    private static DownLoadVideoDao instance;
    private final com.evdanix.video.bean.DownLoadVideoDao dao;

    private DownLoadVideoDao() {
        dao = SQLiteHelper.getHelper(AppContextHolder.context()).getDaoSession().getDownLoadVideoDao();
    }

    public static synchronized DownLoadVideoDao getInstance() {
        if (instance == null) {
            instance = new DownLoadVideoDao();
        }
        return instance;
    }

    /** Stores the video, replacing an earlier row of the same lesson. */
    public void add(DownLoadVideo video) {
        DownLoadVideo old = findByDuiaId(video.getDuiaId());
        if (old != null) {
            video.setId(old.getId());
        }
        dao.insertOrReplace(video);
    }

    public DownLoadVideo findByDuiaId(int duiaId) {
        List<DownLoadVideo> list = dao.queryBuilder()
                .where(com.evdanix.video.bean.DownLoadVideoDao.Properties.DuiaId.eq(duiaId)).list();
        return list.isEmpty() ? null : list.get(0);
    }

    /** Whether the lesson (its id) is in the cache table, cached or not yet. */
    public boolean findBoolean(Long lectureId) {
        return findByDuiaId(lectureId.intValue()) != null;
    }

    /** The lesson's cache state: "true" once its video is cached; null when the lesson is not in the table. */
    public String find(Long lectureId) {
        DownLoadVideo video = findByDuiaId(lectureId.intValue());
        return video == null ? null : video.getDownloadState();
    }

    public List<DownLoadVideo> findAllDownLoad() {
        return dao.queryBuilder()
                .orderAsc(com.evdanix.video.bean.DownLoadVideoDao.Properties.ChapterId, com.evdanix.video.bean.DownLoadVideoDao.Properties.DuiaId)
                .list();
    }

    public List<DownLoadVideo> findAllDownLoadByVideoType(int videoType) {
        return dao.queryBuilder()
                .where(com.evdanix.video.bean.DownLoadVideoDao.Properties.VideoType.eq(videoType))
                .orderAsc(com.evdanix.video.bean.DownLoadVideoDao.Properties.ChapterId, com.evdanix.video.bean.DownLoadVideoDao.Properties.DuiaId)
                .list();
    }

    public List<DownLoadVideo> findAllDownLoadSortByCourseId(int courseId) {
        return dao.queryBuilder()
                .where(com.evdanix.video.bean.DownLoadVideoDao.Properties.CourseId.eq(courseId))
                .orderAsc(com.evdanix.video.bean.DownLoadVideoDao.Properties.ChapterId, com.evdanix.video.bean.DownLoadVideoDao.Properties.DuiaId)
                .list();
    }

    public List<DownLoadVideo> findAllDownLoadSortByChapter(int chapterId, int courseId) {
        return dao.queryBuilder()
                .where(com.evdanix.video.bean.DownLoadVideoDao.Properties.ChapterId.eq(chapterId),
                        com.evdanix.video.bean.DownLoadVideoDao.Properties.CourseId.eq(courseId))
                .orderAsc(com.evdanix.video.bean.DownLoadVideoDao.Properties.DuiaId)
                .list();
    }

    public List<DownLoadVideo> findAllDownLoadByDiccodeId(int diccodeId) {
        return dao.queryBuilder()
                .where(com.evdanix.video.bean.DownLoadVideoDao.Properties.DiccodeId.eq(diccodeId))
                .orderAsc(com.evdanix.video.bean.DownLoadVideoDao.Properties.ChapterId, com.evdanix.video.bean.DownLoadVideoDao.Properties.DuiaId)
                .list();
    }

    /** Copies the lesson's current learner count and length onto its downloaded video. */
    public void updateStudyNumAndLength(int duiaId, Lecture lecture) {
        DownLoadVideo video = findByDuiaId(duiaId);
        if (video != null) {
            video.setStudyNum(lecture.studyNum);
            video.setVideoLength(lecture.videoLength);
            dao.update(video);
        }
    }

    /** Records where the lesson's file is now kept, and whether that is on the external card. */
    public void updateVideoPath(int duiaId, String path, boolean savedSD) {
        DownLoadVideo video = findByDuiaId(duiaId);
        if (video != null) {
            video.setFilePath(path);
            video.setIsSavedSD(savedSD);
            dao.update(video);
        }
    }

    public void deleteOneById(int duiaId) {
        DownLoadVideo video = findByDuiaId(duiaId);
        if (video != null) {
            dao.delete(video);
        }
    }
}
