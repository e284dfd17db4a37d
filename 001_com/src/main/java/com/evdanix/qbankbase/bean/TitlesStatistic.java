/*
 * Holds the per-title results of a submitted paper. Gson maps keys "a" to "g" and "as". The list
 * holds TitleGroup elements when the paper is grouped and Title elements when it is flat. As with
 * Paper<T>, Gson needs the full generic type to build those elements as objects.
 */
package com.evdanix.qbankbase.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Per-title results of a submitted paper (T is TitleGroup when grouped, Title when flat).
 */
public class TitlesStatistic<T> implements Serializable {

    @SerializedName("a")
    private String paperNumber;
    @SerializedName("b")
    private String userPaperNumber;
    @SerializedName("c")
    private int rightNumber;
    @SerializedName("d")
    private int wrongNumber;
    @SerializedName("e")
    private int titleSum;
    @SerializedName("f")
    private int scoreStatus;
    @SerializedName("g")
    private String g;
    /**
     * Key "as"; stays null when the reply lacks it.
     */
    @SerializedName("as")
    private List<T> as;

    public String getPaperNumber() {
        return paperNumber;
    }

    public void setPaperNumber(String paperNumber) {
        this.paperNumber = paperNumber;
    }

    public String getUserPaperNumber() {
        return userPaperNumber;
    }

    public void setUserPaperNumber(String userPaperNumber) {
        this.userPaperNumber = userPaperNumber;
    }

    public int getRightNumber() {
        return rightNumber;
    }

    public void setRightNumber(int rightNumber) {
        this.rightNumber = rightNumber;
    }

    public int getWrongNumber() {
        return wrongNumber;
    }

    public void setWrongNumber(int wrongNumber) {
        this.wrongNumber = wrongNumber;
    }

    public int getTitleSum() {
        return titleSum;
    }

    public void setTitleSum(int titleSum) {
        this.titleSum = titleSum;
    }

    public int getScoreStatus() {
        return scoreStatus;
    }

    public void setScoreStatus(int scoreStatus) {
        this.scoreStatus = scoreStatus;
    }

    public String getG() {
        return g;
    }

    public void setG(String g) {
        this.g = g;
    }

    public List<T> getAs() {
        return as;
    }

    /** Takes the list as it comes (grouped or flat titles). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void setAs(List as) {
        // The raw parameter skips the element-type check, so the caller must pass elements that
        // match T. A mismatch, such as Title elements in a TitlesStatistic<TitleGroup>, raises
        // ClassCastException only where an element is later used as T.
        this.as = as;
    }
}
