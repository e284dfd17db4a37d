package com.evdanix.bang.ui.home.bean;

import java.io.Serializable;

/**
 * An album (compilation) of radios or exam posts; passed to the detail screens as a Serializable
 * extra.
 */
public class CompilationBean implements Serializable {
    private long id;
    private String title;
    private String description;
    private String listImgUrl;
    private String detailImgUrl;
    private int listenNum;
    private String listenNumStr;
    private String label;
    private int topicNum;
    private String beginDate;
    private String endDate;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getListImgUrl() {
        return listImgUrl;
    }

    public void setListImgUrl(String listImgUrl) {
        this.listImgUrl = listImgUrl;
    }

    public String getDetailImgUrl() {
        return detailImgUrl;
    }

    public void setDetailImgUrl(String detailImgUrl) {
        this.detailImgUrl = detailImgUrl;
    }

    public int getListenNum() {
        return listenNum;
    }

    public void setListenNum(int listenNum) {
        this.listenNum = listenNum;
    }

    public String getListenNumStr() {
        return listenNumStr;
    }

    public void setListenNumStr(String listenNumStr) {
        this.listenNumStr = listenNumStr;
    }

    /** The tag shown on the card (e.g. "必看"); none when empty. */
    public String getLabel() {
        return label;
    }

    /** How many topics the compilation holds. */
    public int getTopicNum() {
        return topicNum;
    }

    /** First and last day of a weekly selection, as epoch milliseconds in text. */
    public String getBeginDate() {
        return beginDate;
    }

    public String getEndDate() {
        return endDate;
    }
}
