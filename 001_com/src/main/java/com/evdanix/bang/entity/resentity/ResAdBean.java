/*
 * Carries one ad record as plain fields, each with a getter and setter. Nothing is checked or
 * converted, so a number missing from the data stays 0 and missing text stays null. Serializable
 * lets the bean be written with Java serialization.
 */
package com.evdanix.bang.entity.resentity;

import java.io.Serializable;

/**
 * An ad of the bang pages (server bean). adType picks what a tap opens and adVal is its target.
 */
public class ResAdBean implements Serializable {
    private int id;
    private int groupId;
    private int adType;
    private String adImgUrl;
    /**
     * adVal is kept as text whatever adType is; reading it as a number or link is left to the
     * caller.
     */
    private String adVal;
    private String slogan;
    /**
     * sort is text, so any ordering by it compares strings: "10" sorts before "9".
     */
    private String sort;
    private String originalId;
    private String title;
    private String contentParam;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public String getAdImgUrl() {
        return adImgUrl;
    }

    public void setAdImgUrl(String adImgUrl) {
        this.adImgUrl = adImgUrl;
    }

    public String getAdVal() {
        return adVal;
    }

    public void setAdVal(String adVal) {
        this.adVal = adVal;
    }

    public String getSlogan() {
        return slogan;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getOriginalId() {
        return originalId;
    }

    public void setOriginalId(String originalId) {
        this.originalId = originalId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContentParam() {
        return contentParam;
    }

    public void setContentParam(String contentParam) {
        this.contentParam = contentParam;
    }
}
