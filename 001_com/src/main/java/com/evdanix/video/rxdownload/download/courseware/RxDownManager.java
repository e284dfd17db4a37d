/*
 * startDown puts a stop flag in the tasks map and queues a job on a single-thread executor, so at
 * most one download runs and the rest wait in order. The job calls download, which streams the
 * body into the file and reports progress per chunk. pause and stopDown only set the flag, which
 * the loop checks before each chunk. Completion writes the task, course and video rows, while
 * failure writes state 3 or 4 through fail. Every listener call is posted to the main looper.
 */
package com.evdanix.video.rxdownload.download.courseware;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.evdanix.video.bean.DownLoadVideo;
import com.evdanix.video.bean.DownloadInfoBean;
import com.evdanix.video.bean.Lecture;
import com.evdanix.video.db.DownLoadVideoDao;
import com.evdanix.video.db.VideoListDao;
import com.evdanix.video.rxdownload.listener.HttpDownOnNextListener;
import com.evdanix.video.rxdownload.utils.DbDownUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import unnamed.AppContextHolder;

/**
 * Runs the video downloads one at a time. A task's state: 0 waiting, 1 downloading, 2 paused, 3 failed (the
 * connection broke), 4 its node (server) answered with an error, 5 done. A task resumes from the bytes it has
 * (Range request; a server that sends the whole file again starts it over). Progress, the record and, when a
 * task is done, the downloaded-video and course rows are stored; the task's listener and the finish callback
 * are told on the main thread. The chapter comes from the lesson list, else from the task's subject (the
 * chapter id it was added with).
 */
public class RxDownManager {
    private static RxDownManager instance;
    private final OkHttpClient client = new OkHttpClient();
    /**
     * With one thread, tasks run in the order they were started and never side by side.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());
    /** Queued or running tasks by video id, with their stop flag. */
    private final ConcurrentMap<String, boolean[]> tasks = new ConcurrentHashMap<>();
    private DownloadFinishCallback finishCallback;

    public interface DownloadFinishCallback {
        void onFinish(DownloadInfoBean bean);
    }

    public static synchronized RxDownManager getInstance() {
        if (instance == null) {
            instance = new RxDownManager();
        }
        return instance;
    }

    public void setVideoDownloadFinishCallback(DownloadFinishCallback callback) {
        finishCallback = callback;
    }

    /** Queues the task (state 0) unless it is queued or running already. */
    public void startDown(final DownloadInfoBean bean) {
        // A second start of a queued or running video is ignored, so its job is never queued
        // twice.
        if (tasks.containsKey(bean.getVideoId())) {
            return;
        }
        // A one-element array lets the job and pause or stopDown share a mutable flag.
        final boolean[] stop = new boolean[1];
        tasks.put(bean.getVideoId(), stop);
        bean.setStateInte(0);
        DbDownUtil.getInstance().update(bean);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // A task paused or removed while still waiting never downloads.
                    if (!stop[0]) {
                        download(bean, stop);
                    }
                } finally {
                    // The entry is removed only if the map still holds this job's flag, so a newer
                    // start of the same video after a stop keeps its own entry.
                    tasks.remove(bean.getVideoId(), stop);
                }
            }
        });
    }

    /** Stops the task and stores it as paused (state 2). */
    public void pause(DownloadInfoBean bean) {
        // The flag is set before state 2 is stored, and the running loop then returns without
        // storing a state itself.
        stopDown(bean);
        bean.setStateInte(2);
        DbDownUtil.getInstance().update(bean);
        final HttpDownOnNextListener listener = bean.getListener();
        if (listener != null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onPuase();
                }
            });
        }
    }

    /** Stops the task without storing anything (it is being removed). */
    public void stopDown(DownloadInfoBean bean) {
        // Removing the entry also lets startDown queue the video again at once.
        boolean[] stop = tasks.remove(bean.getVideoId());
        if (stop != null) {
            stop[0] = true;
        }
    }

    private void download(final DownloadInfoBean bean, boolean[] stop) {
        final HttpDownOnNextListener listener = bean.getListener();
        File file = new File(bean.getFileSavePath());
        // The bytes already on disk set the resume point, and a missing file starts at 0.
        long have = file.exists() ? file.length() : 0;
        bean.setStateInte(1);
        DbDownUtil.getInstance().update(bean);
        if (listener != null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onStart();
                }
            });
        }
        Request.Builder request = new Request.Builder().url(bean.getDownloadUrl());
        if (have > 0) {
            // For example, with 1000 bytes present the request asks for bytes=1000- .
            request.header("Range", "bytes=" + have + "-");
        }
        try (Response response = client.newCall(request.build()).execute()) {
            // Any non-2xx answer or a missing body is state 4, and the try closes the response on
            // return.
            if (!response.isSuccessful() || response.body() == null) {
                Log.e("RxDownManager", "node failed " + response.code() + " " + bean.getDownloadUrl());
                fail(bean, 4, new IOException("HTTP " + response.code()));
                return;
            }
            // A 206 means the server sent only the rest, so the body is appended. A 200 resends
            // the whole file, which is then overwritten from 0. With 1000 bytes present, a 206 of
            // length 4000 gives read 1000 and count 5000, while a 200 of length 5000 gives read 0
            // and count 5000.
            boolean append = response.code() == 206;
            long read = append ? have : 0;
            long length = response.body().contentLength();
            // An unknown body length (-1) makes count -1, and progress then stays 0.
            long count = length >= 0 ? read + length : -1;
            bean.setCountLength(count);
            // Creates the parent directories in case they are gone.
            file.getParentFile().mkdirs();
            try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(file, append)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    // The flag is checked before each chunk is written. The position goes on the
                    // bean only, and the stored state is whatever pause set, or nothing after
                    // stopDown; the partial file is kept for a Range resume.
                    if (stop[0]) {
                        bean.setReadLength(read);
                        return;
                    }
                    out.write(buf, 0, n);
                    read += n;
                    progress(bean, read, count);
                }
            }
            // The final sizes are the bytes actually read, not the announced count.
            bean.setReadLength(read);
            bean.setFileLength(read);
            bean.setCountLength(read);
            bean.setProgress(100);
            bean.setStateInte(5);
            DbDownUtil.getInstance().update(bean);
            // The task is stored as done (5) before the course and video rows are added, and only
            // then are the listeners told.
            DbDownUtil.getInstance().addDownloadCourse(bean);
            DownLoadVideoDao.getInstance().add(toVideo(bean));
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onComplete();
                    }
                    if (finishCallback != null) {
                        finishCallback.onFinish(bean);
                    }
                }
            });
        } catch (IOException e) {
            Log.e("RxDownManager", "download failed " + bean.getDownloadUrl(), e);
            // A broken connection or a write error is state 3, and the partial file stays for a
            // later resume.
            fail(bean, 3, e);
        }
    }

    private void progress(DownloadInfoBean bean, final long read, final long count) {
        bean.setReadLength(read);
        // For example, read 2500 of count 5000 gives 50; the long product keeps large files from
        // overflowing int.
        bean.setProgress(count > 0 ? (int) (read * 100 / count) : 0);
        final HttpDownOnNextListener listener = bean.getListener();
        // Posts once per chunk of up to 8192 bytes.
        if (listener != null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.updateProgress(read, count);
                }
            });
        }
    }

    /**
     * Both failure paths share this: state 3 or 4 is stored, then the error goes to the listener.
     */
    private void fail(DownloadInfoBean bean, int state, final Throwable e) {
        bean.setStateInte(state);
        DbDownUtil.getInstance().update(bean);
        final HttpDownOnNextListener listener = bean.getListener();
        if (listener != null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(e);
                }
            });
        }
    }

    /** The downloaded-video row of a finished task; chapter, learners and length come from the lesson list. */
    private static DownLoadVideo toVideo(DownloadInfoBean bean) {
        DownLoadVideo video = new DownLoadVideo();
        // The video id must be decimal text, as VideoAddDownload sets it from the lecture id; it
        // becomes the row's id and the lesson lookup key.
        int duiaId = Integer.parseInt(bean.getVideoId());
        video.setDuiaId(duiaId);
        video.setCourseId(bean.getCourseId());
        video.setSkuId(bean.getSkuId());
        video.setVideoType(bean.getVideoType());
        video.setTitle(bean.getFileName());
        video.setFilePath(bean.getFileSavePath());
        video.setVideoPath(bean.getFileSavePath());
        video.setVideoSize(bean.getVideoSize());
        video.setFileLength(bean.getFileLength());
        video.setCoursePicPath(bean.getPicpath());
        video.setDiccodeId(bean.getDiccodeId());
        video.setDiccodeName(bean.getDiccodeName());
        // The state is stored as the text "true".
        video.setDownloadState(String.valueOf(true));
        Lecture lecture = VideoListDao.getInstence(AppContextHolder.context()).getLectureByLectureId(AppContextHolder.context(), duiaId);
        if (lecture != null) {
            video.setChapterId(lecture.getChapterId());
            video.setStudyNum(lecture.studyNum);
            video.setVideoLength(lecture.videoLength);
        } else if (bean.getVideoSubject() != null) {
            video.setChapterId(Integer.parseInt(bean.getVideoSubject()));
        }
        return video;
    }
}
