package com.evdanix.videotransfer.entity;

/**
 * A video watch record as the three-in-one card sends it (THREE_IN_ONE_VIDEO_WATCH_DATA JSON): the course and
 * the lecture last watched.
 */
public class UploadBean {
    private int courseId;
    private int lectureId;

    public int getCourseId() {
        return courseId;
    }

    public int getLectureId() {
        return lectureId;
    }
}
