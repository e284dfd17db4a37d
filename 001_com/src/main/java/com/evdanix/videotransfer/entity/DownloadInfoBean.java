package com.evdanix.videotransfer.entity;

/**
 * A download task as the host sees it (copied field by field from the video module's own task row, whose fields
 * it shares; the host reads the two auto flags under its own accessor names).
 */
public class DownloadInfoBean extends com.evdanix.video.bean.DownloadInfoBean {
    public boolean isAutoRename() {
        return getAutoRename();
    }

    public boolean isAutoResume() {
        return getAutoResume();
    }
}
