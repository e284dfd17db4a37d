/*
 * setParams writes the fields that addVideoDownloadList reads, so the two must be called in that
 * order on the one shared instance. A later setParams replaces the lesson before it is added. The
 * add builds a DownloadInfoBean with a file path and asks DbDownUtil.queryExist whether to refuse
 * it. Otherwise it stores the bean paused, or passes it to VideoDownloadUtils.clickAction, which
 * saves it and queues it on RxDownManager.
 */
package com.evdanix.video.download.api;

import android.content.Context;

import com.evdanix.video.R;
import com.evdanix.video.bean.DownloadInfoBean;
import com.evdanix.video.rxdownload.utils.DbDownUtil;
import com.evdanix.video.rxdownload.utils.VideoDownloadUtils;
import com.evdanix.video.utils.GetSharesUtils;
import com.evdanix.video.utils.SDcardUtil;
import com.evdanix.video.utils.SSXPathUtils;
import com.evdanix.video.utils.SSXUtils;

import unnamed.AddDownloadCallback;

/**
 * Adds one lesson's video to the download queue. One shared instance: setParams gives the lesson, then
 * addVideoDownloadList stores the task and starts it. A lesson already in the queue, or one without an address,
 * is refused. With "Wi-Fi only" asked and no Wi-Fi, the task is stored paused.
 */
public class VideoAddDownload {
    private static VideoAddDownload instance;
    private final Context context;
    private AddDownloadCallback callback;
    private int lectureId;
    private int courseId;
    private int chapterId;
    private String title;
    private String downloadUrl;
    private String coursePicUrl;
    private String courseName;
    private int diccodeId;

    private VideoAddDownload(Context context) {
        // The application context is kept because the instance lives as long as the process, and
        // an Activity passed in would otherwise stay referenced.
        this.context = context.getApplicationContext();
    }

    public static synchronized VideoAddDownload getInstance(Context context) {
        if (instance == null) {
            instance = new VideoAddDownload(context);
        }
        return instance;
    }

    public void setParams(AddDownloadCallback callback, int lectureId, int courseId, int chapterId, String title, String downloadUrl) {
        // The shorter overloads pass a null picture, a null course name and diccode id 0.
        setParams(callback, lectureId, courseId, chapterId, title, downloadUrl, null, null, 0);
    }

    public void setParams(AddDownloadCallback callback, int lectureId, int courseId, int chapterId, String title, String downloadUrl, String coursePicUrl, String courseName) {
        setParams(callback, lectureId, courseId, chapterId, title, downloadUrl, coursePicUrl, courseName, 0);
    }

    public void setParams(AddDownloadCallback callback, int lectureId, int courseId, int chapterId, String title, String downloadUrl, String coursePicUrl, String courseName, int diccodeId) {
        this.callback = callback;
        this.lectureId = lectureId;
        this.courseId = courseId;
        this.chapterId = chapterId;
        this.title = title;
        this.downloadUrl = downloadUrl;
        this.coursePicUrl = coursePicUrl;
        this.courseName = courseName;
        this.diccodeId = diccodeId;
    }

    /** @param wifiOnly start only on Wi-Fi; otherwise the task waits paused */
    public void addVideoDownloadList(boolean wifiOnly) {
        DownloadInfoBean bean = new DownloadInfoBean();
        bean.setVideoId(String.valueOf(lectureId));
        bean.setCourseId(courseId);
        bean.setFileName(title);
        // The chapter id goes into the subject field as text, and RxDownManager parses it back as
        // the chapter when the lesson list lacks the lesson.
        bean.setVideoSubject(String.valueOf(chapterId));
        bean.setDownloadUrl(downloadUrl);
        bean.setPicpath(coursePicUrl);
        bean.setDiccodeName(courseName);
        bean.setDiccodeId(diccodeId);
        // The card is used only when one is present and the user chose it; otherwise the phone's
        // storage is used.
        boolean onCard = SDcardUtil.isSDCardExsit(context) && GetSharesUtils.getDownloadChoose(context);
        // The file is named by lesson id: lectureId 42 gives <video dir>/42.mp4, so adding lesson
        // 42 again with the same storage choice gives the same path.
        bean.setFileSavePath(SSXPathUtils.getVideoDir(context, onCard) + "/" + lectureId + ".mp4");
        int exist = DbDownUtil.getInstance().queryExist(bean);
        // queryExist results 2 and -1 are refused, each with its own message string; any other
        // result is added.
        if (exist == 2) {
            if (callback != null) {
                callback.addFailure(context.getString(R.string.video_download_exist));
            }
            return;
        }
        if (exist == -1) {
            if (callback != null) {
                callback.addFailure(context.getString(R.string.video_download_no_url));
            }
            return;
        }
        if (wifiOnly && !SSXUtils.isWifi(context)) {
            // State 2 is the paused state RxDownManager uses, and save only stores the task, so it
            // waits until it is started.
            bean.setStateInte(2);
            DbDownUtil.getInstance().save(bean);
        } else {
            VideoDownloadUtils.getInstance().clickAction(bean);
        }
        if (callback != null) {
            // Success is reported for a task stored paused as well.
            callback.addSuccess();
        }
    }
}
