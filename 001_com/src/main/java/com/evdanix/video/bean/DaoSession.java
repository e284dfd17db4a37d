/*
 * Builds one database session that owns a data-access object for each of thirteen entity tables
 * and hands them out through getters. The constructor takes the per-DAO configuration templates
 * from the map, copies each one and gives each copy its own identity scope of the requested type.
 * It then builds every DAO on its copied config with this session as owner, and registers each DAO
 * under its entity class so the inherited generic session methods can find the right DAO for an
 * object. The config copies stay held so clear() can empty all the identity caches together.
 */
package com.evdanix.video.bean;

import com.evdanix.video.rxdownload.http.cookie.CookieResulte;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of each DAO's table configuration; each one also carries the identity
     * scope that caches entities loaded through that DAO, so clearing it here affects only this
     * session.
     */
    private final DaoConfig chaptersLectureDaoConfig;
    private final DaoConfig lectureNotesDaoConfig;
    private final DaoConfig lectureDaoConfig;
    private final DaoConfig playStateLectureByUserDaoConfig;
    private final DaoConfig downLoadCourseDaoConfig;
    private final DaoConfig chaptersDaoConfig;
    private final DaoConfig downloadInfoBeanDaoConfig;
    private final DaoConfig userVideoInfoDaoConfig;
    private final DaoConfig uploadBeanDaoConfig;
    private final DaoConfig downLoadVideoDaoConfig;
    private final DaoConfig courseDaoConfig;
    private final DaoConfig playStateChapterByUserDaoConfig;
    private final DaoConfig cookieResulteDaoConfig;

    /**
     * One DAO per entity table, built once in the constructor and returned as is by the getters,
     * so every caller of a given getter shares the same instance.
     */
    private final ChaptersLectureDao chaptersLectureDao;
    private final LectureNotesDao lectureNotesDao;
    private final LectureDao lectureDao;
    private final PlayStateLectureByUserDao playStateLectureByUserDao;
    private final DownLoadCourseDao downLoadCourseDao;
    private final ChaptersDao chaptersDao;
    private final DownloadInfoBeanDao downloadInfoBeanDao;
    private final UserVideoInfoDao userVideoInfoDao;
    private final UploadBeanDao uploadBeanDao;
    private final DownLoadVideoDao downLoadVideoDao;
    private final CourseDao courseDao;
    private final PlayStateChapterByUserDao playStateChapterByUserDao;
    private final CookieResulteDao cookieResulteDao;

    /**
     * The map must hold an entry for each of the thirteen DAO classes; a missing one makes get
     * return null and the clone call throws, so the session is never partly built.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning before initIdentityScope keeps the shared template in the map unchanged, so two
        // sessions built from the same map do not share an identity cache.
        chaptersLectureDaoConfig = daoConfigMap.get(ChaptersLectureDao.class).clone();
        chaptersLectureDaoConfig.initIdentityScope(type);

        lectureNotesDaoConfig = daoConfigMap.get(LectureNotesDao.class).clone();
        lectureNotesDaoConfig.initIdentityScope(type);

        lectureDaoConfig = daoConfigMap.get(LectureDao.class).clone();
        lectureDaoConfig.initIdentityScope(type);

        playStateLectureByUserDaoConfig = daoConfigMap.get(PlayStateLectureByUserDao.class).clone();
        playStateLectureByUserDaoConfig.initIdentityScope(type);

        downLoadCourseDaoConfig = daoConfigMap.get(DownLoadCourseDao.class).clone();
        downLoadCourseDaoConfig.initIdentityScope(type);

        chaptersDaoConfig = daoConfigMap.get(ChaptersDao.class).clone();
        chaptersDaoConfig.initIdentityScope(type);

        downloadInfoBeanDaoConfig = daoConfigMap.get(DownloadInfoBeanDao.class).clone();
        downloadInfoBeanDaoConfig.initIdentityScope(type);

        userVideoInfoDaoConfig = daoConfigMap.get(UserVideoInfoDao.class).clone();
        userVideoInfoDaoConfig.initIdentityScope(type);

        uploadBeanDaoConfig = daoConfigMap.get(UploadBeanDao.class).clone();
        uploadBeanDaoConfig.initIdentityScope(type);

        downLoadVideoDaoConfig = daoConfigMap.get(DownLoadVideoDao.class).clone();
        downLoadVideoDaoConfig.initIdentityScope(type);

        courseDaoConfig = daoConfigMap.get(CourseDao.class).clone();
        courseDaoConfig.initIdentityScope(type);

        playStateChapterByUserDaoConfig = daoConfigMap.get(PlayStateChapterByUserDao.class).clone();
        playStateChapterByUserDaoConfig.initIdentityScope(type);

        cookieResulteDaoConfig = daoConfigMap.get(CookieResulteDao.class).clone();
        cookieResulteDaoConfig.initIdentityScope(type);

        // DAOs are created only after every config has its identity scope, because each DAO takes
        // its config at construction and reads from that scope.
        chaptersLectureDao = new ChaptersLectureDao(chaptersLectureDaoConfig, this);
        lectureNotesDao = new LectureNotesDao(lectureNotesDaoConfig, this);
        lectureDao = new LectureDao(lectureDaoConfig, this);
        playStateLectureByUserDao = new PlayStateLectureByUserDao(playStateLectureByUserDaoConfig, this);
        downLoadCourseDao = new DownLoadCourseDao(downLoadCourseDaoConfig, this);
        chaptersDao = new ChaptersDao(chaptersDaoConfig, this);
        downloadInfoBeanDao = new DownloadInfoBeanDao(downloadInfoBeanDaoConfig, this);
        userVideoInfoDao = new UserVideoInfoDao(userVideoInfoDaoConfig, this);
        uploadBeanDao = new UploadBeanDao(uploadBeanDaoConfig, this);
        downLoadVideoDao = new DownLoadVideoDao(downLoadVideoDaoConfig, this);
        courseDao = new CourseDao(courseDaoConfig, this);
        playStateChapterByUserDao = new PlayStateChapterByUserDao(playStateChapterByUserDaoConfig, this);
        cookieResulteDao = new CookieResulteDao(cookieResulteDaoConfig, this);

        // Registration maps each entity class to its DAO; an entity class left out here could not
        // be passed to the session's generic insert, update or load methods.
        registerDao(ChaptersLecture.class, chaptersLectureDao);
        registerDao(LectureNotes.class, lectureNotesDao);
        registerDao(Lecture.class, lectureDao);
        registerDao(PlayStateLectureByUser.class, playStateLectureByUserDao);
        registerDao(DownLoadCourse.class, downLoadCourseDao);
        registerDao(Chapters.class, chaptersDao);
        registerDao(DownloadInfoBean.class, downloadInfoBeanDao);
        registerDao(UserVideoInfo.class, userVideoInfoDao);
        registerDao(UploadBean.class, uploadBeanDao);
        registerDao(DownLoadVideo.class, downLoadVideoDao);
        registerDao(Course.class, courseDao);
        registerDao(PlayStateChapterByUser.class, playStateChapterByUserDao);
        registerDao(CookieResulte.class, cookieResulteDao);
    }
    
    /**
     * Empties the identity cache of every DAO, so later loads go back to the database rather than
     * returning objects cached earlier in this session.
     */
    public void clear() {
        chaptersLectureDaoConfig.clearIdentityScope();
        lectureNotesDaoConfig.clearIdentityScope();
        lectureDaoConfig.clearIdentityScope();
        playStateLectureByUserDaoConfig.clearIdentityScope();
        downLoadCourseDaoConfig.clearIdentityScope();
        chaptersDaoConfig.clearIdentityScope();
        downloadInfoBeanDaoConfig.clearIdentityScope();
        userVideoInfoDaoConfig.clearIdentityScope();
        uploadBeanDaoConfig.clearIdentityScope();
        downLoadVideoDaoConfig.clearIdentityScope();
        courseDaoConfig.clearIdentityScope();
        playStateChapterByUserDaoConfig.clearIdentityScope();
        cookieResulteDaoConfig.clearIdentityScope();
    }

    /**
     * These getters only return the DAOs built in the constructor; none of them creates a DAO or
     * touches the database.
     */
    public ChaptersDao getChaptersDao() {
        return chaptersDao;
    }

    public ChaptersLectureDao getChaptersLectureDao() {
        return chaptersLectureDao;
    }

    public CookieResulteDao getCookieResulteDao() {
        return cookieResulteDao;
    }

    public CourseDao getCourseDao() {
        return courseDao;
    }

    public DownLoadCourseDao getDownLoadCourseDao() {
        return downLoadCourseDao;
    }

    public DownLoadVideoDao getDownLoadVideoDao() {
        return downLoadVideoDao;
    }

    public DownloadInfoBeanDao getDownloadInfoBeanDao() {
        return downloadInfoBeanDao;
    }

    public LectureDao getLectureDao() {
        return lectureDao;
    }

    public LectureNotesDao getLectureNotesDao() {
        return lectureNotesDao;
    }

    public PlayStateChapterByUserDao getPlayStateChapterByUserDao() {
        return playStateChapterByUserDao;
    }

    public PlayStateLectureByUserDao getPlayStateLectureByUserDao() {
        return playStateLectureByUserDao;
    }

    public UploadBeanDao getUploadBeanDao() {
        return uploadBeanDao;
    }

    public UserVideoInfoDao getUserVideoInfoDao() {
        return userVideoInfoDao;
    }

}
