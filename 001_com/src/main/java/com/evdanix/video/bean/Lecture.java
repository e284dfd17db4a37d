package com.evdanix.video.bean;

import java.io.Serializable;

/**
 * A lesson (lecture) of a video course: its id, name, chapter and CC video id.
 */
public class Lecture implements Serializable {
    private int id;
    private String lectureName;
    private int chapterId;
    private String ccVideoId;

    public int getId() { return id; }

    public void setId(int id) { this.id = id; }

    public String getLectureName() { return lectureName; }

    public void setLectureName(String lectureName) { this.lectureName = lectureName; }

    public int getChapterId() { return chapterId; }

    public void setChapterId(int chapterId) { this.chapterId = chapterId; }

    public String getCcVideoId() { return ccVideoId; }

    public void setCcVideoId(String ccVideoId) { this.ccVideoId = ccVideoId; }
}
