package com.evdanix.videotransfer.entity;

/**
 * A course that has downloaded videos, as the host sees it (copied from the video module's own course row,
 * whose fields and accessors it shares).
 */
public class DownLoadCourse extends com.evdanix.video.bean.DownLoadCourse {
}
