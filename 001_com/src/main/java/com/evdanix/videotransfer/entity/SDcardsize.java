package com.evdanix.videotransfer.entity;

import java.io.Serializable;

/**
 * Storage figures for the cache screen: total and free space of the chosen card, and the size of the stored videos.
 */
public class SDcardsize implements Serializable {
    private String sdTotalSize;
    private String sdAvailableSize;
    private double videoSize;

    public String getSdTotalSize() {
        return sdTotalSize;
    }

    public void setSdTotalSize(String sdTotalSize) {
        this.sdTotalSize = sdTotalSize;
    }

    public String getSdAvailableSize() {
        return sdAvailableSize;
    }

    public void setSdAvailableSize(String sdAvailableSize) {
        this.sdAvailableSize = sdAvailableSize;
    }

    public double getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(double videoSize) {
        this.videoSize = videoSize;
    }
}
