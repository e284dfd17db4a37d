/*
 * Declares the host-facing download contract as bare signatures with no state. Most features come
 * as families of overloads, where a longer form adds parameters to a shorter one: a leading wifi
 * flag, the vu and ccvideoid pair, a definition, or an isNew type filter. Results are returned as
 * the entity types of the host's entity package.
 */
package com.evdanix.videotransfer;

import com.evdanix.videotransfer.entity.DownLoadCourse;
import com.evdanix.videotransfer.entity.DownLoadVideo;
import com.evdanix.videotransfer.entity.DownloadInfoBean;
import com.evdanix.videotransfer.entity.SDcardsize;

import java.util.List;

import unnamed.AddDownloadCallback;
import unnamed.DownloadUiCallback;

/**
 * What the video module offers the host for offline downloads: add a video to the queue, start and pause,
 * list and delete downloaded courses and videos, the storage figures, and the download screens. The isNew
 * variants take the video type the lists are filtered by.
 */
public interface VideoTransferApi {
    /**
     * VideoTransferHelper.init looks up, by reflection, a public method with exactly this name and
     * no parameters on the object it creates. Renaming it or adding parameters makes that lookup
     * throw, and init only logs the failure.
     */
    void initDB();

    /**
     * The six add overloads form three pairs that differ only by the leading wifi flag. From pair
     * to pair they grow by vu and ccvideoid, then by definition.
     */
    void addVideoDownloadList(int id, int courseId, int secondTitleId, String videoName, String videoSaveName, AddDownloadCallback callback);

    void addVideoDownloadList(boolean wifi, int id, int courseId, int secondTitleId, String videoName, String videoSaveName, AddDownloadCallback callback);

    void addVideoDownloadList(int id, int courseId, int secondTitleId, String videoName, String videoSaveName, String vu, String ccvideoid, AddDownloadCallback callback);

    void addVideoDownloadList(boolean wifi, int id, int courseId, int secondTitleId, String videoName, String videoSaveName, String vu, String ccvideoid, AddDownloadCallback callback);

    void addVideoDownloadList(int id, int courseId, int secondTitleId, String videoName, String videoSaveName, String vu, String ccvideoid, int definition, AddDownloadCallback callback);

    void addVideoDownloadList(boolean wifi, int id, int courseId, int secondTitleId, String videoName, String videoSaveName, String vu, String ccVideoId, int definition, AddDownloadCallback callback);

    void stopOrStartDownloadInfoVideo(DownloadInfoBean info, DownloadUiCallback callback, int type);

    void startAllDownloadingVideo(DownloadUiCallback callback);

    /**
     * Overloads taking isNew narrow the operation to the given video type; the forms without it
     * take no such filter.
     */
    void startAllDownloadingVideo(DownloadUiCallback callback, int isNew);

    void stopAllDownloadingVideo();

    void stopAllDownloadingVideo(int isNew);

    List<DownLoadCourse> getCacheCourse();

    List<DownLoadCourse> getCacheCourse(int isNew);

    List<DownLoadCourse> getDownloadedCourseByLG(int LG);

    List<DownLoadVideo> getCacheVideo();

    List<DownLoadVideo> getCacheVideo(int isNew);

    /**
     * Unlike the one-argument overload, the first int here is an id paired with a course id, not
     * an isNew type.
     */
    List<DownLoadVideo> getCacheVideo(int id, int courseId);

    void delDownloadedCourse(List<DownLoadCourse> delCourses);

    void delDownloadedVideo(List<DownLoadVideo> delVideos);

    void delDownloadingVideo(List<DownloadInfoBean> delVideos);

    DownloadInfoBean getDownloadInfoByPosition(int position);

    List<DownloadInfoBean> getDownloadingVideoList();

    List<DownloadInfoBean> getDownloadingVideoList(int isNew);

    int getDownloadingInfoCount();

    int getDownloadingInfoCount(int isNew);

    /**
     * The two card sizes come back as strings and the stored videos' size as a double.
     */
    SDcardsize getSDcardSize();

    void goToDownloadActivity();

    void goToHasCacheActivity(int type, int courseId, int taskType);
}
