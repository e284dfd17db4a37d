package com.evdanix.bang.ui.home.bean;

import com.evdanix.openlive.bean.OpenLive;

import java.io.Serializable;

/**
 * A live public class as the bang lists show it: the open-live data plus the teacher's picture and
 * name, the replay's chat room and playback ids, the number of bookings and the red-packet notice.
 */
public class LiveBean extends OpenLive implements Serializable {
    private int redpackNotice;
    private String teacherOriImg;
    private String teacherName;
    private String recordRoomId;
    private String ccPlaybackId;

    public int getRedpackNotice() {
        return redpackNotice;
    }

    public void setRedpackNotice(int redpackNotice) {
        this.redpackNotice = redpackNotice;
    }

    public String getTeacherOriImg() {
        return teacherOriImg;
    }

    public void setTeacherOriImg(String teacherOriImg) {
        this.teacherOriImg = teacherOriImg;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getRecordRoomId() {
        return recordRoomId;
    }

    public String getCcPlaybackId() {
        return ccPlaybackId;
    }
}
