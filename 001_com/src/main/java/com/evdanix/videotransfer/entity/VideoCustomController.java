/*
 * Serializable holder of the three ints that VideoTransferHelper.gotoVideoPlay passes, by
 * reflection, to the video module.
 */
package com.evdanix.videotransfer.entity;

import java.io.Serializable;

/**
 * Which video to play: the course, its type and the lecture.
 */
public class VideoCustomController implements Serializable {
    private int courseId;
    private int courseType;
    private int lectureId;

    /**
     * The no-argument form leaves all three ids at 0, so set them before handing the object over.
     */
    public VideoCustomController() {
    }

    /**
     * All three parameters are ints, so swapped arguments compile without any warning.
     */
    public VideoCustomController(int courseId, int courseType, int lectureId) {
        this.courseId = courseId;
        this.courseType = courseType;
        this.lectureId = lectureId;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getCourseType() {
        return courseType;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public int getLectureId() {
        return lectureId;
    }

    public void setLectureId(int lectureId) {
        this.lectureId = lectureId;
    }
}
