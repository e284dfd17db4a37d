package com.evdanix.zhibo.bean;

/**
 * An advert message of the live list: its title, picture and the page it opens.
 */
public class Msgdesc {
    private String title;
    private String picUrl;
    private String url;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getPicUrl() { return picUrl; }
    public void setPicUrl(String picUrl) { this.picUrl = picUrl; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
}
