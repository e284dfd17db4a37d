package com.evdanix.videotransfer.entity;

/**
 * A downloaded video, as the host sees it (copied field by field from the video module's own row, whose fields
 * it shares; the host reads the saved-on-SD flag under its own accessor names).
 */
public class DownLoadVideo extends com.evdanix.video.bean.DownLoadVideo {
    public boolean isSavedSD() {
        return getIsSavedSD();
    }

    public void setSavedSD(boolean savedSD) {
        setIsSavedSD(savedSD);
    }
}
