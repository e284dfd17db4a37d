/*
 * Holds the reading record of one courseware PDF as twelve plain fields, each with a getter and a
 * setter. There are no checks, conversions or defaults beyond Java's zero and null. By id, the
 * record links a student, a class and a scheduled lesson, alongside the progress and total-length
 * counts and an upload marker.
 */
package com.evdanix.ai_class.frame;

/**
 * The reading record of a courseware PDF, as the ai_class module keeps it (Gson JSON across the module boundary).
 */
public class CoursewareRecordBean {
    private int id;
    /**
     * A long, but this class does not fix its unit or epoch.
     */
    private long updateTime;
    /**
     * Gson maps fields by their names, so renaming this field, spelled totalLenght, would change
     * the JSON key it reads and writes.
     */
    private int totalLenght;
    private String title;
    private int studentId;
    private int progress;
    /**
     * An int rather than a boolean; the class does not limit its values.
     */
    private int needUpload;
    private String courseName;
    private int classScheduleCourseId;
    private String classNo;
    private int classId;
    private String chapterName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getTotalLenght() {
        return totalLenght;
    }

    public void setTotalLenght(int totalLenght) {
        this.totalLenght = totalLenght;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getStudentId() {
        return studentId;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getNeedUpload() {
        return needUpload;
    }

    public void setNeedUpload(int needUpload) {
        this.needUpload = needUpload;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public int getClassScheduleCourseId() {
        return classScheduleCourseId;
    }

    public void setClassScheduleCourseId(int classScheduleCourseId) {
        this.classScheduleCourseId = classScheduleCourseId;
    }

    public String getClassNo() {
        return classNo;
    }

    public void setClassNo(String classNo) {
        this.classNo = classNo;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }
}
