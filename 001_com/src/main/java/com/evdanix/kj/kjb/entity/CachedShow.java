package com.evdanix.kj.kjb.entity;

import java.io.Serializable;

/**
 * A downloaded (cached) video of the old accounting module, as kept in table jsssx: its id in the video
 * list, title, video id, size, file paths of the video and its lecture notes, download state, user and
 * subject.
 */
public class CachedShow implements Serializable {
    private int db_video_id;
    private String title;
    private String videoId;
    private String size;
    private String videoPath;
    private String lecturePath;
    private String downloadState;
    private String userId;
    private String videoSubject;

    public int getDb_video_id() { return db_video_id; }

    public void setDb_video_id(int db_video_id) { this.db_video_id = db_video_id; }

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public String getVideoId() { return videoId; }

    public void setVideoId(String videoId) { this.videoId = videoId; }

    public String getSize() { return size; }

    public void setSize(String size) { this.size = size; }

    public String getVideoPath() { return videoPath; }

    public void setVideoPath(String videoPath) { this.videoPath = videoPath; }

    public String getLecturePath() { return lecturePath; }

    public void setLecturePath(String lecturePath) { this.lecturePath = lecturePath; }

    public String getDownloadState() { return downloadState; }

    public void setDownloadState(String downloadState) { this.downloadState = downloadState; }

    public String getUserId() { return userId; }

    public void setUserId(String userId) { this.userId = userId; }

    public String getVideoSubject() { return videoSubject; }

    public void setVideoSubject(String videoSubject) { this.videoSubject = videoSubject; }
}
