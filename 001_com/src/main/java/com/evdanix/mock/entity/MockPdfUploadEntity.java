/*
 * Carries the nine values of one PDF progress upload as mutable int fields with plain getters and
 * setters, all 0 until set. MockCallBack.uploadRecord receives it together with a url string and a
 * type string.
 */
package com.evdanix.mock.entity;

/**
 * The reading progress of a mock-exam courseware PDF to upload.
 */
public class MockPdfUploadEntity {
    private int classId;
    private int classScheduleCourseId;
    private int id;
    /**
     * isFinish, platform and source have no counterpart in MockPdfRecordBean. The other six fields
     * share its names and int types.
     */
    private int isFinish;
    private int platform;
    /**
     * An int with no range check; any value that is set is kept.
     */
    private int progress;
    private int source;
    private int studentId;
    private int totalLenght;

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public int getClassScheduleCourseId() {
        return classScheduleCourseId;
    }

    public void setClassScheduleCourseId(int classScheduleCourseId) {
        this.classScheduleCourseId = classScheduleCourseId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIsFinish() {
        return isFinish;
    }

    public void setIsFinish(int isFinish) {
        this.isFinish = isFinish;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getStudentId() {
        return studentId;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

    public int getTotalLenght() {
        return totalLenght;
    }

    public void setTotalLenght(int totalLenght) {
        this.totalLenght = totalLenght;
    }
}
