/*
 * Gives the rest of the app one shared entry point to video download storage, and every public
 * method forwards its arguments unchanged to a single IVideoStorage. That storage is a
 * VideoStorage built from AppContextHolder.context() when getInstance is first called. Its methods
 * cover listing and deleting downloading and cached items, starting and stopping downloads, and
 * queueing new ones. It also converts between the com.evdanix.video.bean types and the
 * videotransfer entity types.
 */
package com.evdanix.video.download.api;

import unnamed.AppContextHolder;
import com.evdanix.videotransfer.entity.DownLoadCourse;
import com.evdanix.videotransfer.entity.DownLoadVideo;
import com.evdanix.videotransfer.entity.DownloadInfoBean;
import com.evdanix.videotransfer.entity.SDcardsize;

import java.util.List;

import unnamed.AddDownloadCallback;
import unnamed.DelDownloadingCallback;
import unnamed.DownloadFinishCallback;
import unnamed.DownloadUiCallback;

public class VideoStorageUtils
{

    /**
     * Null until the first getInstance call, then kept for the life of the process.
     */
    private static VideoStorageUtils instance;

    /**
     * The storage is created here, so AppContextHolder must already hold a context when
     * getInstance is first called.
     */
    private VideoStorageUtils() {
        iVideoStorage = new VideoStorage(AppContextHolder.context());
    }

    /**
     * Creates the instance only when it is still null, so later calls return the same object and
     * the same storage.
     */
    public static VideoStorageUtils getInstance() {
        if(instance == null)
            instance = new VideoStorageUtils();
        return instance;
    }

    /**
     * Assigned once in the constructor; every method below depends on it.
     */
    private IVideoStorage iVideoStorage;

    /**
     * Passes 0 as the type, so it returns the same list as getDownloadingVideoList(0).
     */
    public List<DownloadInfoBean> getDownloadingVideoList() {
        return iVideoStorage.getDownloadingVideoList(0);
    }

    public List<DownloadInfoBean> getDownloadingVideoList(int type) {
        return iVideoStorage.getDownloadingVideoList(type);
    }

    /**
     * The position is passed through without a bounds check, so an out-of-range value is handled
     * however the storage handles it.
     */
    public DownloadInfoBean getDownloadInfoByPosition(int position) {
        return iVideoStorage.getDownloadInfoByPosition(position);
    }

    /**
     * Registers the callback on the shared storage, so every caller of getInstance shares it.
     */
    public void setVideoDownloadingDelCallback(
            DelDownloadingCallback videoDownloadingDelCallback) {
        iVideoStorage.setVideoDownloadingDelCallback(videoDownloadingDelCallback);
    }

    public void setVideoDownloadFinishCallback(
            DownloadFinishCallback videoDownloadFinishCallback) {
        iVideoStorage.setVideoDownloadFinishCallback(videoDownloadFinishCallback);
    }

    /**
     * Passes 0 as lgId to getDownloadedCourse, whereas getCacheCourseByLG calls a separate storage
     * method, getDownloadedCourseByLG.
     */
    public List<DownLoadCourse> getCacheCourse() {
        return iVideoStorage.getDownloadedCourse(0);
    }

    public List<DownLoadCourse> getCacheCourse(int lgId) {
        return iVideoStorage.getDownloadedCourse(lgId);
    }

    public List<DownLoadCourse> getCacheCourseByLG(int lgId) {
        return iVideoStorage.getDownloadedCourseByLG(lgId);
    }

    public List<DownLoadVideo> getCacheVideo(int subjectId) {
        return iVideoStorage.getDownloadedVideo(subjectId);
    }

    public List<DownLoadVideo> getCacheVideo(int subjectId, int from) {
        return iVideoStorage.getDownloadedVideo(subjectId, from);
    }

    /**
     * Calls the storage's no-argument getDownloadedVideo rather than supplying a default
     * subjectId.
     */
    public List<DownLoadVideo> getCacheVideo() {
        return iVideoStorage.getDownloadedVideo();
    }

    public SDcardsize getSDcardSize() {
        return iVideoStorage.getSDcardSize();
    }

    /**
     * The overloads without from call the storage's matching overloads and supply no default value
     * themselves.
     */
    public void startAllDownloadingVideo(DownloadUiCallback callback) {
        iVideoStorage.startAllDownloadingVideo(callback);
    }

    public void startAllDownloadingVideo(DownloadUiCallback callback,int from) {
        iVideoStorage.startAllDownloadingVideo(callback,from);
    }

    public void stopAllDownloadingVideo() {
        iVideoStorage.stopAllDownloadingVideo();
    }

    public void stopAllDownloadingVideo(int from) {
        iVideoStorage.stopAllDownloadingVideo(from);
    }

    public void initDB() {
        iVideoStorage.initDB();
    }

    /**
     * Like getDownloadingVideoList, the count variants differ only in whether from is forwarded.
     */
    public int getDownloadingInfoCount() {
        return iVideoStorage.getDownloadingInfoCount();
    }

    public int getDownloadingInfoCount(int from) {
        return iVideoStorage.getDownloadingInfoCount(from);
    }

    /**
     * The given lists go straight to the storage, so what happens with an empty or null list
     * depends on it.
     */
    public void delDownloadedCourse(List<DownLoadCourse> courses) {
        iVideoStorage.delDownloadedCourse(courses);
    }

    public void delDownloadedVideo(List<DownLoadVideo> videos) {
        iVideoStorage.delDownloadedVideo(videos);
    }

    public void delDownloadingVideo(List<DownloadInfoBean> list) {
        iVideoStorage.delDownloadingVideo(list);
    }

    /**
     * pos is passed along with the bean and callback unchanged.
     */
    public void stopOrStartDownloadInfoVideo(DownloadInfoBean bean, DownloadUiCallback downloadUiCallback, int pos) {
        iVideoStorage.stopOrStartDownloadInfoVideo(bean, downloadUiCallback, pos);
    }

    /**
     * Each addVideoDownloadList overload keeps the storage's parameter order exactly, so a new
     * overload must match the storage signature argument for argument.
     */
    public void addVideoDownloadList(int isVideo, int caId, int subjectId, String url, String md5, AddDownloadCallback callback) {
        iVideoStorage.addVideoDownloadList(isVideo, caId, subjectId, url, md5, callback);
    }

    public void addVideoDownloadList(int isVideo, int caId, int subjectId, String url, String md5, String videoTitle, String courseImage, AddDownloadCallback callback) {
        iVideoStorage.addVideoDownloadList(isVideo, caId, subjectId, url, md5, videoTitle,courseImage,callback);
    }

    /**
     * Differs from the overload before it only by the leading isDownloadWifiNet flag.
     */
    public void addVideoDownloadList(boolean isDownloadWifiNet,int isVideo, int caId, int subjectId, String url, String md5, String videoTitle, String courseImage, AddDownloadCallback callback) {
        iVideoStorage.addVideoDownloadList(isDownloadWifiNet,isVideo, caId, subjectId, url, md5, videoTitle,courseImage,callback);
    }

    public void addVideoDownloadList(boolean isDownloadWifiNet,int isVideo, int caId, int subjectId, String url, String md5, AddDownloadCallback callback) {
        iVideoStorage.addVideoDownloadList(isDownloadWifiNet,isVideo, caId, subjectId, url, md5,callback);
    }

    public void addVideoDownloadList(int isVideo, int caId, int subjectId, String url, String md5, String videoTitle, String courseImage, int from, AddDownloadCallback callback) {
        iVideoStorage.addVideoDownloadList(isVideo, caId, subjectId, url, md5, videoTitle, courseImage, from, callback);
    }

    public void addVideoDownloadList(boolean isDownloadWifiNet, int isVideo, int caId, int subjectId, String url, String md5, String videoTitle, String courseImage, int from, AddDownloadCallback callback) {
        iVideoStorage.addVideoDownloadList(isDownloadWifiNet, isVideo, caId, subjectId, url, md5, videoTitle, courseImage, from, callback);
    }

    /**
     * Converts from the com.evdanix.video.bean type to the videotransfer entity type;
     * transferToDownloadVideoList goes the other way.
     */
    public DownloadInfoBean videoTotrasnferBean(com.evdanix.video.bean.DownloadInfoBean downloadInfoBean) {
        return iVideoStorage.videoTotrasnferBean(downloadInfoBean);
    }

    /**
     * The list form of videoTotrasnferBean.
     */
    public List<DownloadInfoBean> videoTotrasnferList(List<com.evdanix.video.bean.DownloadInfoBean> downloadInfoBeens) {
        return iVideoStorage.videoTotrasnferList(downloadInfoBeens);
    }

    public List<com.evdanix.video.bean.DownLoadVideo> transferToDownloadVideoList(List<DownLoadVideo> downLoadVideos) {
        return iVideoStorage.transferToDownloadVideoList(downLoadVideos);
    }

    /**
     * The reverse of transferToDownloadVideoList; the storage method it calls is spelled
     * downloadVideoToTransferList.
     */
    public List<DownLoadVideo> downloadVideoTotransferList(List<com.evdanix.video.bean.DownLoadVideo> downLoadVideos) {
        return iVideoStorage.downloadVideoToTransferList(downLoadVideos);
    }
}
