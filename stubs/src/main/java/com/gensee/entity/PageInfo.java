// Stand-in for the Gensee live/VOD SDK's PageInfo (com.gensee, vendor jar, not served): one page of a document in a recording.
package com.gensee.entity;

public class PageInfo {
    private final int timeStamp;
    private final String title;

    public PageInfo(int timeStamp, String title) {
        this.timeStamp = timeStamp;
        this.title = title;
    }

    public int getTimeStamp() { return timeStamp; }
    public String getTitle() { return title; }
}
