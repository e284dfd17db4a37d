package com.evdanix.bang.ui.home.bean;

import com.evdanix.openlive.bean.OpenLive;

import java.io.Serializable;

/**
 * A live public class as the bang lists show it: the open-live data plus the teacher's picture,
 * the number of bookings and the red-packet notice.
 */
public class LiveBean extends OpenLive implements Serializable {
    private int redpackNotice;
    private String teacherOriImg;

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
}
