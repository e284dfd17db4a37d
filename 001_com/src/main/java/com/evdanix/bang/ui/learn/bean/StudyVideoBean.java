/*
 * Holds one video course as a plain data object: id, title, cover image path, and the chapter,
 * lecture and learner counts shown in its row.
 */
package com.evdanix.bang.ui.learn.bean;

/**
 * A video course of the study tab.
 */
public class StudyVideoBean {
    /**
     * Handed to the video player, together with the title, when the row is tapped.
     */
    private int id;
    private String title;
    /**
     * A raw path; the video list turns it into a full URL through AppUtils.resolvImageUrl.
     */
    private String image;
    private int chapterNum;
    private int lectureNum;
    private int studentNum;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getChapterNum() {
        return chapterNum;
    }

    public void setChapterNum(int chapterNum) {
        this.chapterNum = chapterNum;
    }

    public int getLectureNum() {
        return lectureNum;
    }

    public void setLectureNum(int lectureNum) {
        this.lectureNum = lectureNum;
    }

    public int getStudentNum() {
        return studentNum;
    }

    public void setStudentNum(int studentNum) {
        this.studentNum = studentNum;
    }
}
