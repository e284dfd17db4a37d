/*
 * A data holder for one radio entry: id, title, cover and file addresses, and its listen count in
 * two forms, each field with a plain getter and setter.
 */
package com.evdanix.bang.entity.resentity;

/**
 * One radio (audio topic) of the radio tab's lists.
 */
public class ResRadioBean {
    private int id;
    private String title;
    private String coverUrl;
    private String fileUrl;
    /**
     * listenNum is the raw count and listenNumStr a separate text value. Neither is derived from
     * the other here, so they can disagree if only one is set.
     */
    private int listenNum;
    private String listenNumStr;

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

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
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
}
