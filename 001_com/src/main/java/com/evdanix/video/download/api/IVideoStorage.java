/*
 * Declares, without a body, what callers working in the videotransfer entity types need from the
 * video module's download storage: queueing a lesson, listing and deleting downloaded courses,
 * downloaded videos and unfinished tasks, starting and stopping unfinished tasks, counts, card
 * size, and conversions between the module's own beans and the transfer beans. An add reports its
 * result through AddDownloadCallback rather than a return value, and finish and delete events come
 * through callbacks registered beforehand.
 */
package com.evdanix.video.download.api;

import com.evdanix.videotransfer.entity.DownLoadCourse;
import com.evdanix.videotransfer.entity.DownLoadVideo;
import com.evdanix.videotransfer.entity.DownloadInfoBean;
import com.evdanix.videotransfer.entity.SDcardsize;

import java.util.List;

import unnamed.AddDownloadCallback;
import unnamed.DelDownloadingCallback;
import unnamed.DownloadUiCallback;
import unnamed.VideoDownloadFinishCallback;

/**
 * The video module's download storage (VideoStorage): the queue, the downloaded courses and videos, and the
 * conversions between the module's beans and the host's transfer beans.
 */
public interface IVideoStorage {
    void initDB();

    /**
     * The six overloads differ only in which of the offline-tip flag, course picture, course name
     * and diccode id the caller passes, and each reports through the AddDownloadCallback.
     */
    void addVideoDownloadList(boolean fromOfflineTip, int subjectId, int skuId, int controlTblId, String headTitle, String downloadUrl, AddDownloadCallback addDownloadCallback);

    void addVideoDownloadList(int subjectId, int skuId, int controlTblId, String headTitle, String downloadUrl, AddDownloadCallback addDownloadCallback);

    void addVideoDownloadList(int subjectId, int skuId, int controlTblId, String headTitle, String downloadUrl, String coursePicUrl, String courseName, AddDownloadCallback addDownloadCallback);

    void addVideoDownloadList(int subjectId, int skuId, int controlTblId, String headTitle, String downloadUrl, String coursePicUrl, String courseName, int diccodeId, AddDownloadCallback addDownloadCallback);

    void addVideoDownloadList(boolean fromOfflineTip, int subjectId, int skuId, int controlTblId, String headTitle, String downloadUrl, String coursePicUrl, String courseName, AddDownloadCallback addDownloadCallback);

    void addVideoDownloadList(boolean fromOfflineTip, int subjectId, int skuId, int controlTblId, String headTitle, String downloadUrl, String courseImageUrl, String courseName, int diccodeId, AddDownloadCallback addDownloadCallback);

    List<DownLoadCourse> getDownloadedCourse();

    /**
     * The no-argument forms of the course, task and video lists sit beside forms filtered by video
     * type.
     */
    List<DownLoadCourse> getDownloadedCourse(int videoType);

    List<DownLoadCourse> getDownloadedCourseByLG(int videoType);

    List<DownloadInfoBean> getDownloadingVideoList();

    List<DownloadInfoBean> getDownloadingVideoList(int videoType);

    List<DownLoadVideo> getDownloadedVideo();

    List<DownLoadVideo> getDownloadedVideo(int videoType);

    /**
     * Narrows the downloaded videos to one course and chapter, where the other overloads take no
     * filter or a video type.
     */
    List<DownLoadVideo> getDownloadedVideo(int courseId, int chapterId);

    void delDownloadedCourse(List<DownLoadCourse> transferDownLoadCourses);

    void delDownloadedVideo(List<DownLoadVideo> transferDownLoadVideos);

    void delDownloadingVideo(List<DownloadInfoBean> downloadInfoBeans);

    void startAllDownloadingVideo(DownloadUiCallback callback);

    void startAllDownloadingVideo(DownloadUiCallback callback, int videoType);

    void stopAllDownloadingVideo();

    void stopAllDownloadingVideo(int videoType);

    /**
     * Acts on one task, unlike the start-all and stop-all pairs above, with the UI callback and a
     * count passed along.
     */
    void stopOrStartDownloadInfoVideo(DownloadInfoBean bean, DownloadUiCallback callback, int count);

    void setVideoDownloadFinishCallback(VideoDownloadFinishCallback callback);

    void setVideoDownloadingDelCallback(DelDownloadingCallback callback);

    int getDownloadingInfoCount();

    int getDownloadingInfoCount(int videoType);

    DownloadInfoBean getDownloadInfoByPosition(int position);

    SDcardsize getSDcardSize();

    /**
     * These four convert between the module's com.evdanix.video.bean types and the
     * videotransfer.entity types of the same names, as lists or as one bean.
     */
    List<DownLoadVideo> downloadVideoToTransferList(List<com.evdanix.video.bean.DownLoadVideo> videos);

    List<com.evdanix.video.bean.DownLoadVideo> transferToDownloadVideoList(List<DownLoadVideo> transferDownLoadVideos);

    DownloadInfoBean videoTotrasnferBean(com.evdanix.video.bean.DownloadInfoBean downloadInfoBean);

    List<DownloadInfoBean> videoTotrasnferList(List<com.evdanix.video.bean.DownloadInfoBean> downloadInfoBeans);
}
