/*
 * A plain serializable bean for one ad entry. Every field has a getter and setter that store or
 * return the value unchanged, with no checks, so a field never set keeps its Java default of 0 or
 * null.
 */
package com.example.ad_banner;

import java.io.Serializable;

/**
 * One ad of an ad position, as the ad server lists it.
 */
public class ADBanner implements Serializable {
    /**
     * No constructor sets these fields, so callers must allow for an int reading 0 and a String
     * reading null until a setter or deserialization fills them.
     */
    private int id;
    private int type;
    private String image;
    private String typeContent;
    private String title;
    /**
     * This is the only long field, and its getter and setter pass the value through with no
     * conversion.
     */
    private long publishTime;
    private int originalId;
    private String contentParam;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTypeContent() {
        return typeContent;
    }

    public void setTypeContent(String typeContent) {
        this.typeContent = typeContent;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public int getOriginalId() {
        return originalId;
    }

    public void setOriginalId(int originalId) {
        this.originalId = originalId;
    }

    public String getContentParam() {
        return contentParam;
    }

    public void setContentParam(String contentParam) {
        this.contentParam = contentParam;
    }
}
