/*
 * Serves as the video-transfer entry point. Download-queue, cache-query, deletion and storage-size
 * calls pass their arguments through unchanged, and results come back exactly as the storage layer
 * produced them. History sync tasks queue on one background thread, so an upload and a download
 * submitted here never run at once. The user id is read when each task runs, not when it is
 * queued. Player and download screens are started from the application-wide context that
 * AppContextHolder returns.
 */
package com.evdanix.video.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.evdanix.duiavideomiddle.record.UploadServiceManager;
import com.evdanix.video.VideoPlayActivity;
import com.evdanix.video.download.api.VideoStorageUtils;
import com.evdanix.videotransfer.VideoTransferApi;
import com.evdanix.videotransfer.entity.DownLoadCourse;
import com.evdanix.videotransfer.entity.DownLoadVideo;
import com.evdanix.videotransfer.entity.DownloadInfoBean;
import com.evdanix.videotransfer.entity.SDcardsize;
import com.evdanix.videotransfer.entity.VideoCustomController;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import unnamed.AddDownloadCallback;
import unnamed.AppContextHolder;
import unnamed.DownloadUiCallback;
import unnamed.LoginStateHelper;
import unnamed.ResultListener;

/**
 * Implements VideoTransferApi by forwarding every call to the VideoStorageUtils singleton, or to
 * VideoUtils for navigation. It holds no state of its own. Handling of null lists, unknown ids or
 * out-of-range positions is left entirely to those singletons. It also opens the player and syncs the logged-in
 * user's watch history (UploadServiceManager's records) with the course site, one sync after the other.
 */
public class VideoDownHelper implements VideoTransferApi {
    /**
     * One worker thread runs history tasks in submission order, so a download queued during an
     * upload starts only after the upload returns. Because the executor is static, every instance
     * shares this queue.
     */
    private static final Executor HISTORY = Executors.newSingleThreadExecutor();

    /** Opens the player screen on the controller's course and lesson. */
    public void gotoVideoPlay(VideoCustomController controller) {
        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity; the controller
        // travels as the "controller" extra.
        Context context = AppContextHolder.context();
        context.startActivity(new Intent(context, VideoPlayActivity.class).putExtra("controller", controller)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** Sends the watch records kept on the phone as the user's history. */
    public void uploadVideoHistory() {
        // getUserId() is evaluated on the worker when the task runs, so a login change between
        // queuing and running changes whose records are sent. Nothing is reported back to the
        // caller.
        HISTORY.execute(() -> UploadServiceManager.getUploadManager(AppContextHolder.context()).uploadVideoHistory(LoginStateHelper.getUserId()));
    }

    /** Takes the user's history from the site; the listener, when given, hears on the main thread whether it worked. */
    public void downloadVideoHistory(ResultListener<Boolean> listener) {
        HISTORY.execute(() -> {
            // Blocks the worker until the manager returns; its boolean becomes the listener's
            // argument.
            boolean done = UploadServiceManager.getUploadManager(AppContextHolder.context()).downloadVideoHistory(LoginStateHelper.getUserId());
            // onSuccess fires for both outcomes, with false on failure, and a null listener drops
            // the result. A fresh main-looper Handler delivers it, so UI code may run in the
            // callback.
            if (listener != null) new Handler(Looper.getMainLooper()).post(() -> listener.onSuccess(done));
        });
    }

    @Override
    public void initDB() {
        VideoStorageUtils.getInstance().initDB();
    }

    @Override
    public void addVideoDownloadList(int id, int courseId, int secondTitleId, String videoName, String videoSaveName, AddDownloadCallback callback) {
        // The addVideoDownloadList overloads differ only by an optional wifi flag, a vu/ccvideoid
        // pair and a definition. Each passes its arguments on in the same order and hands callback
        // to the storage layer.
        VideoStorageUtils.getInstance().addVideoDownloadList(id, courseId, secondTitleId, videoName, videoSaveName, callback);
    }

    @Override
    public void addVideoDownloadList(boolean wifi, int id, int courseId, int secondTitleId, String videoName, String videoSaveName, AddDownloadCallback callback) {
        VideoStorageUtils.getInstance().addVideoDownloadList(wifi, id, courseId, secondTitleId, videoName, videoSaveName, callback);
    }

    @Override
    public void addVideoDownloadList(int id, int courseId, int secondTitleId, String videoName, String videoSaveName, String vu, String ccvideoid, AddDownloadCallback callback) {
        VideoStorageUtils.getInstance().addVideoDownloadList(id, courseId, secondTitleId, videoName, videoSaveName, vu, ccvideoid, callback);
    }

    @Override
    public void addVideoDownloadList(boolean wifi, int id, int courseId, int secondTitleId, String videoName, String videoSaveName, String vu, String ccvideoid, AddDownloadCallback callback) {
        VideoStorageUtils.getInstance().addVideoDownloadList(wifi, id, courseId, secondTitleId, videoName, videoSaveName, vu, ccvideoid, callback);
    }

    @Override
    public void addVideoDownloadList(int id, int courseId, int secondTitleId, String videoName, String videoSaveName, String vu, String ccvideoid, int definition, AddDownloadCallback callback) {
        VideoStorageUtils.getInstance().addVideoDownloadList(id, courseId, secondTitleId, videoName, videoSaveName, vu, ccvideoid, definition, callback);
    }

    @Override
    public void stopOrStartDownloadInfoVideo(DownloadInfoBean info, DownloadUiCallback callback, int type) {
        // info, callback and type are forwarded as given; what each type value means is decided by
        // VideoStorageUtils.
        VideoStorageUtils.getInstance().stopOrStartDownloadInfoVideo(info, callback, type);
    }

    @Override
    public void startAllDownloadingVideo(DownloadUiCallback callback) {
        VideoStorageUtils.getInstance().startAllDownloadingVideo(callback);
    }

    @Override
    public void stopAllDownloadingVideo() {
        VideoStorageUtils.getInstance().stopAllDownloadingVideo();
    }

    @Override
    public List<DownLoadCourse> getCacheCourse() {
        return VideoStorageUtils.getInstance().getCacheCourse();
    }

    @Override
    public List<DownLoadCourse> getDownloadedCourseByLG(int LG) {
        // The interface name and the storage name differ: this maps onto getCacheCourseByLG with
        // LG unchanged.
        return VideoStorageUtils.getInstance().getCacheCourseByLG(LG);
    }

    @Override
    public List<DownLoadVideo> getCacheVideo(int id, int courseId) {
        return VideoStorageUtils.getInstance().getCacheVideo(id, courseId);
    }

    @Override
    public void delDownloadedCourse(List<DownLoadCourse> delCourses) {
        VideoStorageUtils.getInstance().delDownloadedCourse(delCourses);
    }

    @Override
    public void delDownloadedVideo(List<DownLoadVideo> delVideos) {
        VideoStorageUtils.getInstance().delDownloadedVideo(delVideos);
    }

    @Override
    public void delDownloadingVideo(List<DownloadInfoBean> delVideos) {
        VideoStorageUtils.getInstance().delDownloadingVideo(delVideos);
    }

    @Override
    public DownloadInfoBean getDownloadInfoByPosition(int position) {
        return VideoStorageUtils.getInstance().getDownloadInfoByPosition(position);
    }

    @Override
    public List<DownloadInfoBean> getDownloadingVideoList() {
        return VideoStorageUtils.getInstance().getDownloadingVideoList();
    }

    @Override
    public int getDownloadingInfoCount() {
        return VideoStorageUtils.getInstance().getDownloadingInfoCount();
    }

    @Override
    public SDcardsize getSDcardSize() {
        return VideoStorageUtils.getInstance().getSDcardSize();
    }

    /**
     * Fullest overload: the wifi flag, named b here, along with vu, ccVideoId and definition, is
     * forwarded.
     */
    @Override
    public void addVideoDownloadList(boolean b, int id, int courseId, int secondTitleId, String videoName, String videoSaveName, String vu, String ccVideoId, int definition, AddDownloadCallback addDownloadCallback) {
        VideoStorageUtils.getInstance().addVideoDownloadList(b, id, courseId, secondTitleId, videoName, videoSaveName, vu, ccVideoId, definition, addDownloadCallback);
    }

    @Override
    public void goToDownloadActivity() {
        VideoUtils.getInstence().goToDownloadActivity();
    }

    @Override
    public void goToHasCacheActivity(int type, int courseId, int taskType) {
        // type, courseId and taskType pass to VideoUtils unchanged; getInstence is its accessor as
        // named.
        VideoUtils.getInstence().goToHasCacheActivity( type,  courseId,  taskType);
    }

    /**
     * Each isNew overload mirrors the one without it, adding isNew as the only extra argument
     * passed through.
     */
    @Override
    public void stopAllDownloadingVideo(int isNew) {
        VideoStorageUtils.getInstance().stopAllDownloadingVideo(isNew);
    }

    @Override
    public void startAllDownloadingVideo(DownloadUiCallback callback, int isNew) {
        VideoStorageUtils.getInstance().startAllDownloadingVideo(callback, isNew);
    }

    @Override
    public List<DownloadInfoBean> getDownloadingVideoList(int isNew) {
        return VideoStorageUtils.getInstance().getDownloadingVideoList(isNew);
    }

    @Override
    public int getDownloadingInfoCount(int isNew) {
        return VideoStorageUtils.getInstance().getDownloadingInfoCount(isNew);
    }

    @Override
    public List<DownLoadCourse> getCacheCourse(int isNew) {
        return VideoStorageUtils.getInstance().getCacheCourse(isNew);
    }

    @Override
    public List<DownLoadVideo> getCacheVideo() {
        // Unlike getCacheVideo(id, courseId), this asks the storage layer without any course
        // filter.
        return VideoStorageUtils.getInstance().getCacheVideo();
    }

    @Override
    public List<DownLoadVideo> getCacheVideo(int isNew) {
        return VideoStorageUtils.getInstance().getCacheVideo(isNew);
    }
}
