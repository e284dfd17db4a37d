package com.evdanix.bang.entity.resentity;

/**
 * The exam countdown of the study tab: days left until the exam and its name; isHide 1 hides it.
 */
public class ResExamDateBean {
    private int isHide;
    private int examDaysInterval;
    private String examName;

    public int getIsHide() {
        return isHide;
    }

    public void setIsHide(int isHide) {
        this.isHide = isHide;
    }

    public int getExamDaysInterval() {
        return examDaysInterval;
    }

    public void setExamDaysInterval(int examDaysInterval) {
        this.examDaysInterval = examDaysInterval;
    }

    public String getExamName() {
        return examName;
    }

    public void setExamName(String examName) {
        this.examName = examName;
    }
}
