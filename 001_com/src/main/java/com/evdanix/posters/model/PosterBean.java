/*
 * Serializable data holder for one poster with plain getters and setters. The banner, splash and
 * notice screens read imageUrl and title from it, and PosterManager reads jumpUrl when it is
 * tapped.
 */
package com.evdanix.posters.model;

import java.io.Serializable;

/**
 * One poster (ad) of an ad position: picture, title and where a tap leads (type 1 a web page at
 * jumpUrl).
 */
public class PosterBean implements Serializable {
    private long id;
    private String title;
    private String imageUrl;
    private int type;
    /**
     * A null or empty jumpUrl makes a tap do nothing; otherwise PosterManager opens a matching app
     * screen, or an http(s) page in the web screen.
     */
    private String jumpUrl;
    private int position;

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

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
