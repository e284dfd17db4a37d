/*
 * Both entry points list a course's video rows, by diccode id or by course id. For each video they
 * delete its file, its task record found by file path, and its row, and only then the course row.
 */
package com.evdanix.video.download.api;

import android.content.Context;

import com.evdanix.video.bean.DownLoadVideo;
import com.evdanix.video.bean.DownloadInfoBean;
import com.evdanix.video.db.DownLoadCourseDao;
import com.evdanix.video.db.DownLoadVideoDao;
import com.evdanix.video.rxdownload.utils.DbDownUtil;
import com.evdanix.video.utils.FileUtils;

import java.util.List;

/**
 * Deletes a downloaded course: its video files, their video rows and finished task records, and the course row.
 */
public class VideoDownloaded {
    public static void deleteFileAndDBbyDicId(Context context, DownLoadVideoDao videoDao, DownLoadCourseDao courseDao, int diccodeId) {
        // The rows are listed before anything is deleted, since the file paths come from them.
        deleteVideos(videoDao, videoDao.findAllDownLoadByDiccodeId(diccodeId));
        courseDao.deletebyDiccodeId(diccodeId);
    }

    public static void deleteFileAndDBbyCourseId(Context context, DownLoadVideoDao videoDao, DownLoadCourseDao courseDao, int courseId) {
        deleteVideos(videoDao, videoDao.findAllDownLoadSortByCourseId(courseId));
        courseDao.deletebyCourseId(courseId);
    }

    private static void deleteVideos(DownLoadVideoDao videoDao, List<DownLoadVideo> videos) {
        for (DownLoadVideo video : videos) {
            FileUtils.deleteOneFile(video.getFilePath());
            // The lookup is by path because the video row holds the path; a video with no task
            // record is still deleted.
            DownloadInfoBean task = DbDownUtil.getInstance().queryDowningByFilepath(video.getFilePath());
            if (task != null) {
                DbDownUtil.getInstance().deleteDowninfo(task);
            }
            videoDao.deleteOneById(video.getDuiaId());
        }
    }
}
