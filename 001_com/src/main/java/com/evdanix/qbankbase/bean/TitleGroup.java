/*
 * Holds one group of a paper and the titles in it; Paper<TitleGroup> nests a list of these. Gson
 * maps keys "a" to "d" and "as". Because titles is declared with the concrete type Title, Gson can
 * build its elements without the extra generic type information that Paper<T> needs.
 */
package com.evdanix.qbankbase.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One group of a paper (a title type such as single choice), with its titles.
 */
public class TitleGroup implements Serializable {

    @SerializedName("a")
    private int titleGroupId;
    @SerializedName("b")
    private String titleGroupName;
    @SerializedName("c")
    private String titleGroupRules;
    @SerializedName("d")
    private int titleGroupType;
    @SerializedName("as")
    private List<Title> titles;

    public int getTitleGroupId() {
        return titleGroupId;
    }

    public void setTitleGroupId(int titleGroupId) {
        this.titleGroupId = titleGroupId;
    }

    public String getTitleGroupName() {
        return titleGroupName;
    }

    public void setTitleGroupName(String titleGroupName) {
        this.titleGroupName = titleGroupName;
    }

    public String getTitleGroupRules() {
        return titleGroupRules;
    }

    public void setTitleGroupRules(String titleGroupRules) {
        this.titleGroupRules = titleGroupRules;
    }

    public int getTitleGroupType() {
        return titleGroupType;
    }

    public void setTitleGroupType(int titleGroupType) {
        this.titleGroupType = titleGroupType;
    }

    /**
     * Returns the stored list itself, not a copy. It is null when the group had no "as" key.
     */
    public List<Title> getTitles() {
        return titles;
    }

    public void setTitles(List<Title> titles) {
        this.titles = titles;
    }
}
