package com.evdanix.video.bean;

import java.io.Serializable;

/**
 * The video module's current user and the course (dicCodeId / courseId) being watched. (greenDAO entity, table USER_VIDEO_INFO).
 */
public class UserVideoInfo implements Serializable {
    private Long id;
    private int userId;
    private int dicCodeId;
    private int courseId;
    /** The user's setting: chapter titles shown between the lessons of the lesson list. */
    private boolean showChapterName;

    public UserVideoInfo() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getDicCodeId() {
        return dicCodeId;
    }

    public void setDicCodeId(int dicCodeId) {
        this.dicCodeId = dicCodeId;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public boolean isShowChapterName() {
        return showChapterName;
    }

    public void setShowChapterName(boolean showChapterName) {
        this.showChapterName = showChapterName;
    }
}
