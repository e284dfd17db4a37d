package com.evdanix.video.bean;

import java.io.Serializable;

/**
 * The lecture notes of a lesson: saved by the user and/or cached for offline reading. (greenDAO entity, table LECTURE_NOTES).
 */
public class LectureNotes implements Serializable {
    private Long id;
    private int courseId;
    private boolean isSave;
    private boolean isCache;

    public LectureNotes() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public boolean getIsSave() {
        return isSave;
    }

    public void setIsSave(boolean isSave) {
        this.isSave = isSave;
    }

    public boolean getIsCache() {
        return isCache;
    }

    public void setIsCache(boolean isCache) {
        this.isCache = isCache;
    }
}
