/*
 * Holds one cached lesson row as plain fields: its key, chapter name, the dicCodeId and courseId
 * it belongs to, and whether its download finished. ChaptersLectureDao copies each field to and
 * from its own column.
 */
package com.evdanix.video.bean;

import java.io.Serializable;

/**
 * A lesson row of a course's chapter list, as cached by the video module. (greenDAO entity, table CHAPTERS_LECTURE).
 */
public class ChaptersLecture implements Serializable {
    /**
     * Null until the row is inserted; the DAO then sets it from the new row id.
     */
    private Long id;
    private String chapterName;
    private int dicCodeId;
    private int courseId;
    /**
     * Stored as 1 or 0 in IS_DOWNLOAD_FINISH.
     */
    private boolean isDownloadFinish;

    public ChaptersLecture() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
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

    public boolean getIsDownloadFinish() {
        return isDownloadFinish;
    }

    public void setIsDownloadFinish(boolean isDownloadFinish) {
        this.isDownloadFinish = isDownloadFinish;
    }
}
