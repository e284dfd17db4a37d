/*
 * Holds one subject's figures for the current user. Gson maps keys "a" to "g". Only userTotalNum
 * and userCorrectRate have setters; the three exam dates, the target score and the page flag are
 * read-only after parsing.
 */
package com.evdanix.qbankbase.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The user's figures for one subject: answered count, correct rate, exam dates and target score.
 */
public class UserSubjectStatistics implements Serializable {

    @SerializedName("a")
    private int userTotalNum;
    /**
     * Kept as a String, so it is shown as the server formats it and is never computed here.
     */
    @SerializedName("b")
    private String userCorrectRate;
    @SerializedName("c")
    private long accurateExamDate;
    @SerializedName("d")
    private long userExamDate;
    @SerializedName("e")
    private long comExamDate;
    @SerializedName("f")
    private double targetScore;
    /**
     * Defaults to false when key "g" is absent.
     */
    @SerializedName("g")
    private boolean openDayAndScorePage;

    public int getUserTotalNum() {
        return userTotalNum;
    }

    public void setUserTotalNum(int userTotalNum) {
        this.userTotalNum = userTotalNum;
    }

    public String getUserCorrectRate() {
        return userCorrectRate;
    }

    public void setUserCorrectRate(String userCorrectRate) {
        this.userCorrectRate = userCorrectRate;
    }

    public long getAccurateExamDate() {
        return accurateExamDate;
    }

    public long getUserExamDate() {
        return userExamDate;
    }

    public long getComExamDate() {
        return comExamDate;
    }

    public double getTargetScore() {
        return targetScore;
    }

    public boolean isOpenDayAndScorePage() {
        return openDayAndScorePage;
    }
}
