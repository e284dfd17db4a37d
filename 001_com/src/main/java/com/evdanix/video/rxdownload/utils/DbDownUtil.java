/*
 * Persists and queries offline-download records through one shared greenDAO session: download
 * entries (DownloadInfoBean), the courses they belong to, and per-video download flags. Callers
 * reach it through getInstance, whose first call builds the session from the application context.
 * Read methods split entries by StateInte, equal to 5 versus any other value, and some also narrow
 * by VideoType. Single-result variants return the first row or null. Most reads wrap the query in
 * beginTransaction/endTransaction on the DAO's database, while writes call the DAO directly.
 */
package com.evdanix.video.rxdownload.utils;

import android.database.SQLException;
import android.text.TextUtils;
import android.util.Log;

import com.evdanix.video.bean.DaoSession;
import com.evdanix.video.bean.DownLoadCourse;
import com.evdanix.video.bean.DownLoadVideo;
import com.evdanix.video.bean.DownLoadVideoDao;
import com.evdanix.video.bean.DownloadInfoBean;
import com.evdanix.video.bean.DownloadInfoBeanDao;
import com.evdanix.video.db.SQLiteHelper;
import unnamed.AppContextHolder;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

public class DbDownUtil {
    /**
     * Volatile so that, under the double-checked locking in getInstance, a thread that sees a
     * non-null value also sees the constructed object with its session already set.
     */
    private static volatile DbDownUtil instance;

    public static DbDownUtil getInstance() {
        if (null == instance) {
            synchronized (DbDownUtil.class) {
                // Checked again inside the lock because two threads can both pass the first null
                // test; only the first to take the lock creates the instance.
                if (null == instance) {
                    instance = new DbDownUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Opened once, when the singleton is constructed; every method below shares this session, and
     * nothing in this class closes it.
     */
    DaoSession daoSession = SQLiteHelper.getHelper(AppContextHolder.context()).getDaoSession();

    /**
     * 保存下载视频所属的课程
     */
    public void addDownloadCourse(DownloadInfoBean downloadInfoBean) {
        DownLoadCourse downLoadCourse = new DownLoadCourse();
        downLoadCourse.setPicpath(downloadInfoBean.getPicpath());
        downLoadCourse.setDiccodeName(downloadInfoBean.getDiccodeName());
        downLoadCourse.setDiccodeId(downloadInfoBean.getDiccodeId());
        downLoadCourse.setSkuId(downloadInfoBean.getSkuId());
        downLoadCourse.setCourseId(downloadInfoBean.getCourseId());
        // The row key is the course id, so insertOrReplace keeps one course row per course,
        // overwritten with the latest picture and names each time a video of that course is saved.
        downLoadCourse.setId(downloadInfoBean.getCourseId());
        daoSession.getDownLoadCourseDao().insertOrReplace(downLoadCourse);
    }

    /**
     * 将下载的视频改为已下载
     */
    public void changeVideoDownloadState(DownloadInfoBean downloadInfoBean) {
        // Matches DuiaId against the entry's videoId; unique() gives null when no row matches, in
        // which case nothing is updated.
        try {
            //根据id查找对象
            DownLoadVideo videoInfo=daoSession.getDownLoadVideoDao().queryBuilder()
                    .where(DownLoadVideoDao.Properties.DuiaId.eq(downloadInfoBean.getVideoId()))
                    .unique();
            if(videoInfo!=null){
                // The flag column holds text, so the stored value is the string "true".
                videoInfo.setDownloadState(String.valueOf(true));
                daoSession.getDownLoadVideoDao().update(videoInfo);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     * 删除指定视频数据
     */
    public void deleteDowninfo(DownloadInfoBean downloadInfoBean) {
        // greenDAO deletes by the entity's key, so the bean must carry the id of an existing row.
        daoSession.getDownloadInfoBeanDao().delete(downloadInfoBean);
    }

    /**
     * 获取下好的所有课程
     */
    public List<DownLoadCourse> getAllDownloadCourse() {
        return daoSession.getDownLoadCourseDao().loadAll();
    }

    public List<DownloadInfoBean> queryDownAll() {
        AbstractDao downInfoDAO = daoSession.getDownloadInfoBeanDao();
        // The transaction is begun and ended without being marked successful, so it rolls back on
        // end; for a pure read this leaves the data unchanged.
        downInfoDAO.getDatabase().beginTransaction();
        QueryBuilder bean = downInfoDAO.queryBuilder();
        List<DownloadInfoBean> list = bean.list();
        downInfoDAO.getDatabase().endTransaction();
        return list;
    }

    public DownloadInfoBean queryDownBy(long downId) {
        AbstractDao downInfoDAO = daoSession.getDownloadInfoBeanDao();
        downInfoDAO.getDatabase().beginTransaction();
        QueryBuilder bean = downInfoDAO.queryBuilder();
        bean.where(DownloadInfoBeanDao.Properties.Id.eq(downId));
        List<DownloadInfoBean> list = bean.list();
        downInfoDAO.getDatabase().endTransaction();
        // Id is the key, so at most one row matches; an unknown downId gives an empty list and
        // therefore null.
        if (list.isEmpty()) {
            return null;
        } else {
            return list.get(0);
        }
    }

    public List<DownloadInfoBean> queryDownedAll() {
        AbstractDao downInfoDAO = daoSession.getDownloadInfoBeanDao();
        downInfoDAO.getDatabase().beginTransaction();
        QueryBuilder bean = downInfoDAO.queryBuilder();
        // Only entries whose StateInte is exactly 5; queryDowningAll returns the complementary
        // set.
        bean.where(DownloadInfoBeanDao.Properties.StateInte.eq(5));
        downInfoDAO.getDatabase().endTransaction();
        return bean.list();
    }

    public List<DownloadInfoBean> queryDownedAll0and2() {
        AbstractDao downInfoDAO = daoSession.getDownloadInfoBeanDao();
        downInfoDAO.getDatabase().beginTransaction();
        QueryBuilder bean = downInfoDAO.queryBuilder();
        // Both conditions must hold: StateInte equal to 5, and VideoType either 2 or 0; entries of
        // any other type are left out.
        bean.where(DownloadInfoBeanDao.Properties.StateInte.eq(5), bean.or(DownloadInfoBeanDao.Properties.VideoType.eq(2), DownloadInfoBeanDao.Properties.VideoType.eq(0)));

        List<DownloadInfoBean> list = bean.list();
        downInfoDAO.getDatabase().endTransaction();

        return list;
    }

    public DownloadInfoBean queryDowning() {
        AbstractDao downInfoDAO = daoSession.getDownloadInfoBeanDao();
        downInfoDAO.getDatabase().beginTransaction();
        QueryBuilder bean = downInfoDAO.queryBuilder();
        // With no orderBy, the returned row is whichever non-5 entry the database lists first; the
        // result is null when every entry has StateInte 5 or the table is empty.
        bean.where(DownloadInfoBeanDao.Properties.StateInte.notEq(5));
        List<DownloadInfoBean> list = bean.list();
        downInfoDAO.getDatabase().endTransaction();
        if (list.isEmpty()) {
            return null;
        } else {
            return list.get(0);
        }
    }

    public List<DownloadInfoBean> queryDowningAll() {
        AbstractDao downInfoDAO = daoSession.getDownloadInfoBeanDao();
        downInfoDAO.getDatabase().beginTransaction();
        QueryBuilder bean = downInfoDAO.queryBuilder();
        // Every entry whose StateInte is not 5, regardless of VideoType.
        bean.where(DownloadInfoBeanDao.Properties.StateInte.notEq(5));
        List<DownloadInfoBean> list = bean.list();
        downInfoDAO.getDatabase().endTransaction();
        return list;
    }

    public List<DownloadInfoBean> queryDowningAll0and2() {
        AbstractDao downInfoDAO = daoSession.getDownloadInfoBeanDao();
        downInfoDAO.getDatabase().beginTransaction();
        QueryBuilder bean = downInfoDAO.queryBuilder();
        // Same VideoType 2-or-0 narrowing as queryDownedAll0and2, but for StateInte values other
        // than 5.
        bean.where(DownloadInfoBeanDao.Properties.StateInte.notEq(5), bean.or(DownloadInfoBeanDao.Properties.VideoType.eq(2), DownloadInfoBeanDao.Properties.VideoType.eq(0)));
        List<DownloadInfoBean> list = bean.list();
        downInfoDAO.getDatabase().endTransaction();
        return list;
    }

    public DownloadInfoBean queryDowningByFilepath(String filePath) {
        AbstractDao downInfoDAO = daoSession.getDownloadInfoBeanDao();
        downInfoDAO.getDatabase().beginTransaction();
        QueryBuilder builder = downInfoDAO.queryBuilder();
        builder.where(DownloadInfoBeanDao.Properties.FileSavePath.eq(filePath));
        DownloadInfoBean downloadInfoBean = null;
        // Returns the first entry saved under that exact path, or null when none matches.
        if (builder.list().size() > 0) {
            downloadInfoBean = (DownloadInfoBean)builder.list().get(0);
        }
        downInfoDAO.getDatabase().endTransaction();
        return downloadInfoBean;
    }

    /**
     * Three-way result keyed on VideoId: 2 when a row with that id already exists; otherwise 1 if
     * the bean has a download URL and -1 if the URL is null or empty. For example, a new video
     * with an empty URL gives -1, and the same video after saving gives 2 whatever its URL.
     */
    public int queryExist(DownloadInfoBean bean) {
        QueryBuilder<DownloadInfoBean> queryBuilder = daoSession.getDownloadInfoBeanDao().queryBuilder();
        queryBuilder.where(DownloadInfoBeanDao.Properties.VideoId.eq(bean.getVideoId()));
        if (queryBuilder.list().isEmpty()) {
            if (TextUtils.isEmpty(bean.getDownloadUrl())) {
                return -1;
            }
            return 1;
        }
        return 2;
    }

    public void save(DownloadInfoBean bean) {
        AbstractDao downInfoDAO = daoSession.getDownloadInfoBeanDao();
        // Replaces any row with the same key, so saving an entry again updates it rather than
        // adding a duplicate.
        downInfoDAO.insertOrReplace(bean);
        // Reloads the whole table only to log its row count under the tag "dddd".
        List list = downInfoDAO.loadAll();
        if (list != null) {
            Log.e("dddd", list.size() + "");
        }

    }

    public void update(DownloadInfoBean downloadInfoBean) {
        // A null entry is ignored; otherwise the row with the bean's key is overwritten with the
        // bean's fields.
        if (downloadInfoBean != null) {
            daoSession.getDownloadInfoBeanDao().update(downloadInfoBean);
        }
    }

    //按视频类型查询全部下载记录
    public List<DownloadInfoBean> queryDownAll(int type) {
        AbstractDao downInfoDAO = daoSession.getDownloadInfoBeanDao();
        downInfoDAO.getDatabase().beginTransaction();
        QueryBuilder bean = downInfoDAO.queryBuilder();
        // Filters on VideoType alone, so entries with any StateInte are included.
        bean.where(DownloadInfoBeanDao.Properties.VideoType.eq(type));
        List<DownloadInfoBean> list = bean.list();
        downInfoDAO.getDatabase().endTransaction();
        return list;
    }

    //按视频类型查询下载完成的记录
    public List<DownloadInfoBean> queryDownedAll(int type) {
        AbstractDao downInfoDAO = daoSession.getDownloadInfoBeanDao();
        downInfoDAO.getDatabase().beginTransaction();
        QueryBuilder bean = downInfoDAO.queryBuilder();
        // The two where conditions are joined with AND: StateInte equal to 5 and the given
        // VideoType.
        bean.where(DownloadInfoBeanDao.Properties.StateInte.eq(5), DownloadInfoBeanDao.Properties.VideoType.eq(type));
        List<DownloadInfoBean> list = bean.list();
        downInfoDAO.getDatabase().endTransaction();
        return list;
    }

    //按视频类型查询未下载完成的记录
    public List<DownloadInfoBean> queryDowningAll(int type) {
        AbstractDao downInfoDAO = daoSession.getDownloadInfoBeanDao();
        downInfoDAO.getDatabase().beginTransaction();
        QueryBuilder bean = downInfoDAO.queryBuilder();
        // Complement of queryDownedAll(type) within the same VideoType.
        bean.where(DownloadInfoBeanDao.Properties.StateInte.notEq(5), DownloadInfoBeanDao.Properties.VideoType.eq(type));
        List<DownloadInfoBean> list = bean.list();
        downInfoDAO.getDatabase().endTransaction();
        return list;
    }

    //按视频类型查询第一条未下载完成的记录
    public DownloadInfoBean queryDowning(int type) {
        AbstractDao downInfoDAO = daoSession.getDownloadInfoBeanDao();
        downInfoDAO.getDatabase().beginTransaction();
        QueryBuilder bean = downInfoDAO.queryBuilder();
        bean.where(DownloadInfoBeanDao.Properties.StateInte.notEq(5), DownloadInfoBeanDao.Properties.VideoType.eq(type));
        List<DownloadInfoBean> list = bean.list();
        downInfoDAO.getDatabase().endTransaction();
        // Typed counterpart of queryDowning(): the first unordered match, or null when none exist.
        if (list.isEmpty()) {
            return null;
        } else {
            return list.get(0);
        }
    }
}
