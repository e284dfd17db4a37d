/*
 * Holds one advert's fields with a getter and a setter for each, and no other logic. Being
 * Serializable, the whole object can be put into an Intent extra or a Bundle.
 */
package com.evdanix.bang.ui.home.bean;

import java.io.Serializable;

/**
 * An advert of the new bang home page (server bean). adType picks what a tap opens and adVal is its target.
 */
public class NewBangHottestAdvertiseInfo implements Serializable {
    private int id;
    private int groupId;
    private int adType;
    private String adImgUrl;
    private String adVal;
    private String slogan;
    /**
     * Held as text, not as a number.
     */
    private String sort;
    private String originalId;
    /**
     * The field and both accessors are spelled titile. Renaming any of them changes the bean's
     * property name.
     */
    private String titile;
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

    public String getTitile() {
        return titile;
    }

    public void setTitile(String titile) {
        this.titile = titile;
    }

    public String getContentParam() {
        return contentParam;
    }

    public void setContentParam(String contentParam) {
        this.contentParam = contentParam;
    }
}
