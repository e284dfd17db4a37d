/*
 * Screen actions pass through here to DbDownUtil for stored tasks and to RxDownManager for running
 * them. Starting a new task saves it and then queues it, while starting a stored one only queues
 * it. Pausing and deleting stop the running job first.
 */
package com.evdanix.video.rxdownload.utils;

import com.evdanix.video.bean.DownloadInfoBean;
import com.evdanix.video.rxdownload.download.courseware.RxDownManager;
import com.evdanix.video.utils.FileUtils;

import java.util.List;

import unnamed.DelDownloadingCallback;

/**
 * What the download screens do with tasks: list them (all, or the unfinished ones, by video type), start,
 * pause, delete.
 */
public class VideoDownloadUtils {
    private static VideoDownloadUtils instance;
    /**
     * The screen sets this, and it is told once after each clickDelete.
     */
    private DelDownloadingCallback delCallback;

    public static synchronized VideoDownloadUtils getInstance() {
        if (instance == null) {
            instance = new VideoDownloadUtils();
        }
        return instance;
    }

    public List<DownloadInfoBean> queryAllDowninfo(int videoType) {
        return DbDownUtil.getInstance().queryDownAll(videoType);
    }

    public List<DownloadInfoBean> queryAllDowninginfo() {
        return DbDownUtil.getInstance().queryDowningAll();
    }

    public List<DownloadInfoBean> queryAllDowninginfo(int videoType) {
        return DbDownUtil.getInstance().queryDowningAll(videoType);
    }

    /** Stores the task as it is now and (re)starts it. */
    public void clickAction(DownloadInfoBean bean) {
        // The task is saved first so the record holds its current fields before startDown updates
        // its state.
        DbDownUtil.getInstance().save(bean);
        RxDownManager.getInstance().startDown(bean);
    }

    public void clickStart(DownloadInfoBean bean) {
        // There is no save here, so this is for tasks already stored; startDown ignores one that
        // is queued or running.
        RxDownManager.getInstance().startDown(bean);
    }

    public void clickPuase(DownloadInfoBean bean) {
        // pause stores state 2 even for a task that was not running.
        RxDownManager.getInstance().pause(bean);
    }

    public void clickStartAll(List<DownloadInfoBean> beans) {
        for (DownloadInfoBean bean : beans) {
            clickStart(bean);
        }
    }

    public void clickPauseAll(List<DownloadInfoBean> beans) {
        for (DownloadInfoBean bean : beans) {
            clickPuase(bean);
        }
    }

    /** Stops the tasks, removes their records and partial files, then tells the delete callback. */
    public void clickDelete(List<DownloadInfoBean> beans) {
        for (DownloadInfoBean bean : beans) {
            // The task is stopped first so a running download quits at its next chunk.
            RxDownManager.getInstance().stopDown(bean);
            DownloadInfoBean stored = DbDownUtil.getInstance().queryDowningByFilepath(bean.getFileSavePath());
            // The stored record found by path is deleted, or the passed bean when none matches.
            DbDownUtil.getInstance().deleteDowninfo(stored != null ? stored : bean);
            FileUtils.deleteOneFile(bean.getFileSavePath());
        }
        // Called once for the whole list, even when it is empty.
        if (delCallback != null) {
            delCallback.delSuccess();
        }
    }

    public void setDelDownloadingVideoCallback(DelDownloadingCallback callback) {
        delCallback = callback;
    }
}
