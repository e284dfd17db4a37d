/*
 * Holds a paper and the user's progress on it, filled by Gson from a server reply. Each field is
 * bound to a short JSON key ("a" to "k", and "as" for the groups), so a Java field can be renamed
 * freely, but changing a SerializedName value stops that field from being read. The type parameter
 * lets one class carry either grouped or flat titles. Gson can only build T elements if the caller
 * gives it the full generic type, for example a TypeToken of Paper<TitleGroup>. Without that, the
 * elements come back as maps.
 */
package com.evdanix.qbankbase.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A paper as the server sends it: its groups of titles (T is TitleGroup, or Title for flat
 * lists) and the user's progress on it.
 */
public class Paper<T> implements Serializable {

    @SerializedName("a")
    private String paperId;
    @SerializedName("b")
    private String userPaperId;
    @SerializedName("c")
    private String paperName;
    @SerializedName("d")
    private int paperType;
    @SerializedName("e")
    private int paperState;
    @SerializedName("f")
    private int time;
    @SerializedName("g")
    private long usedTime;
    @SerializedName("h")
    private int titleSum;
    @SerializedName("i")
    private int didTitleNum;
    @SerializedName("j")
    private String rules;
    @SerializedName("k")
    private long createPaperTime;
    @SerializedName("as")
    private List<T> titleGroups;

    /**
     * Has no SerializedName, so Gson reads and writes it under the key "pageIndex". It is public
     * and has no accessors, so callers assign it directly. It defaults to 0 when the reply lacks
     * it.
     */
    public int pageIndex;

    /**
     * Gson creates instances through this no-argument constructor, so field initializers and
     * defaults apply before the JSON values are copied in.
     */
    public Paper() {
    }

    public String getPaperId() {
        return paperId;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public String getUserPaperId() {
        return userPaperId;
    }

    public void setUserPaperId(String userPaperId) {
        this.userPaperId = userPaperId;
    }

    public String getPaperName() {
        return paperName;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }

    public int getPaperType() {
        return paperType;
    }

    public void setPaperType(int paperType) {
        this.paperType = paperType;
    }

    public int getPaperState() {
        return paperState;
    }

    public void setPaperState(int paperState) {
        this.paperState = paperState;
    }

    /** Time allowed, in minutes; 0 means no limit. */
    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    /** Time used so far, in seconds. */
    public long getUsedTime() {
        return usedTime;
    }

    public void setUsedTime(long usedTime) {
        this.usedTime = usedTime;
    }

    public int getTitleSum() {
        return titleSum;
    }

    public void setTitleSum(int titleSum) {
        this.titleSum = titleSum;
    }

    public int getDidTitleNum() {
        return didTitleNum;
    }

    public void setDidTitleNum(int didTitleNum) {
        this.didTitleNum = didTitleNum;
    }

    public String getRules() {
        return rules;
    }

    public void setRules(String rules) {
        this.rules = rules;
    }

    public long getCreatePaperTime() {
        return createPaperTime;
    }

    public void setCreatePaperTime(long createPaperTime) {
        this.createPaperTime = createPaperTime;
    }

    public List<T> getTitleGroups() {
        return titleGroups;
    }

    /**
     * Stores the caller's list reference without copying it, so later changes to that list show up
     * through getTitleGroups.
     */
    public void setTitleGroups(List<T> titleGroups) {
        this.titleGroups = titleGroups;
    }
}
