package com.evdanix.video.bean;

import java.io.Serializable;

/**
 * A lesson (lecture) of a video course: its id, name, chapter and CC video id.
 */
public class Lecture implements Serializable {
    /** Id and name are also read as fields by the lesson list adapters. */
    public int id;
    public String lectureName;
    private int chapterId;
    private String ccVideoId;
    /** Learners who studied the lesson, and its length (read as fields by the download storage). */
    public int studyNum;
    public String videoLength;

    public int getId() { return id; }

    public void setId(int id) { this.id = id; }

    public String getLectureName() { return lectureName; }

    public void setLectureName(String lectureName) { this.lectureName = lectureName; }

    public int getChapterId() { return chapterId; }

    public void setChapterId(int chapterId) { this.chapterId = chapterId; }

    public String getCcVideoId() { return ccVideoId; }

    public void setCcVideoId(String ccVideoId) { this.ccVideoId = ccVideoId; }

    public int getStudyNum() { return studyNum; }

    public void setStudyNum(int studyNum) { this.studyNum = studyNum; }

    public String getVideoLength() { return videoLength; }

    public void setVideoLength(String videoLength) { this.videoLength = videoLength; }
}
