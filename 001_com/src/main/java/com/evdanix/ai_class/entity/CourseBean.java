/*
 * Holds one lesson of an AI class with plain getters and setters and no logic: the class and
 * course ids, the chapter and lesson names, and the lesson's courseware files.
 */
package com.evdanix.ai_class.entity;

import java.util.List;

/**
 * A lesson of an AI class with its courseware files.
 */
public class CourseBean {
    private int classId;
    private int courseId;
    private String chapterName;
    private String courseName;
    private List<CoursewareDownloadEntity> bigClassDataList;

    public int getClassId() { return classId; }
    public void setClassId(int classId) { this.classId = classId; }
    public int getCourseId() { return courseId; }
    public void setCourseId(int courseId) { this.courseId = courseId; }
    public String getChapterName() { return chapterName; }
    public void setChapterName(String chapterName) { this.chapterName = chapterName; }
    public String getCourseName() { return courseName; }
    public void setCourseName(String courseName) { this.courseName = courseName; }
    /**
     * Returns the stored list itself, not a copy. It is null when never set, so callers must check
     * before iterating.
     */
    public List<CoursewareDownloadEntity> getBigClassDataList() { return bigClassDataList; }
    public void setBigClassDataList(List<CoursewareDownloadEntity> bigClassDataList) { this.bigClassDataList = bigClassDataList; }
}
